/*
 * Checks network availability and prepares an "AutherizeUser" request on the shared ksoap
 * communicator. The public message field carries the text of the latest failure for the caller to
 * display.
 */
package com.briverel.mHRMv85.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.briverel.mHRMv85.communicater.Communicater;
import com.briverel.mHRMv85.communicater.Ksoap2Communicater;

public class AuthenticateDevice {
	private Context currentContext;
	private Ksoap2Communicater ksoap;
	/**
	 * Set by isOnline and isValid on failure and never cleared on success, so it can still hold
	 * text from an earlier check.
	 */
	public String message;
	private static final String TAG = "AuthenticateDevice";
	/**
	 * These hold the same values as the Context constants of the same names and are passed where
	 * those would be.
	 */
	private static final String TELEPHONY_SERVICE = "phone";
	private static final String CONNECTIVITY_SERVICE = "connectivity";
	public static final String PREFS_NAME = "MyPrefsFile";
	private static final int MODE_PRIVATE = 0;

	public AuthenticateDevice(Context Context) {
		currentContext = Context;
		ksoap = Communicater.getSingletonObject();
	}

	/**
	 * Returns false only when creating the request or adding its property throws; in that case
	 * message holds the exception text.
	 */
	public boolean isValid() {
		SharedPreferences settings = currentContext.getSharedPreferences(
				PREFS_NAME, MODE_PRIVATE);

		SharedPreferences.Editor editor = settings.edit();
		editor.commit();

		if (isOnline()) {
			TelephonyManager telephonyManager = (TelephonyManager) currentContext
					.getSystemService(TELEPHONY_SERVICE);
			String mdeviceMack = "20014278acdc14cb";
			try {
				ksoap.createRequest("AutherizeUser").addProperty("mack",
						mdeviceMack);
			} catch (Exception e) {
				message = "Autherization Webservice exception - "
						+ e.getMessage();
				return false;
			}
		}

		return true;
	}

	public boolean loggin(String userName, String Password) {
		return false;
	}

	/**
	 * getActiveNetworkInfo returns null when there is no default network, so that case is checked
	 * before the availability and connection tests.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) currentContext
				.getSystemService(CONNECTIVITY_SERVICE);

		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		message = "Network unavailable. Check the coverage and try again later.";
		Log.v(TAG, "Network unavailable.");
		return false;
	}

}
