/*
 * Declares the PROCESS_RESPONSE intent action string alongside DownloadManager and Context fields.
 */
package com.briverel.mHRMv85.services;

import android.app.DownloadManager;
import android.content.Context;

public class UpdateService {
	public static final String PROCESS_RESPONSE = "com.briverel.mHRM.intent.action.PROCESS_RESPONSE";
	private DownloadManager downloadManager;
	private Context currentContext;

}
