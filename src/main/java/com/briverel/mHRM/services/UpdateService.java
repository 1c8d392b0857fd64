/*
 * Holds a context, a DownloadManager reference and a broadcast action name; the constructor sets
 * neither field.
 */
package com.briverel.mHRM.services;

import android.app.DownloadManager;
import android.content.Context;

public class UpdateService {

	
	
	private Context currentContext;

	private DownloadManager downloadManager;
	
	public static final String PROCESS_RESPONSE = "com.briverel.mHRM.intent.action.PROCESS_RESPONSE";


	public UpdateService() {
	}
}
