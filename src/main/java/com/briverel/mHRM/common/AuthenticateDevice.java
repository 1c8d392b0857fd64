/*
 * Checks network availability and builds a device authorization request through the shared Ksoap2
 * communicator, keeping the last problem text in the public message field.
 */
package com.briverel.mHRM.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.briverel.mHRMv85.communicater.Communicater;
import com.briverel.mHRMv85.communicater.Ksoap2Communicater;

public class AuthenticateDevice 
{
	/** Context of current Activity	 */
	private Context currentContext;

	/**
	 * Service name strings passed to Context.getSystemService for the telephony and connectivity
	 * managers.
	 */
	private static final String TELEPHONY_SERVICE = "phone";

	private static final int MODE_PRIVATE = 0;

	private static final String CONNECTIVITY_SERVICE = "connectivity";
	
	private static final String TAG = "AuthenticateDevice";
	
	/**
	 * Shared communicator instance taken from Communicater.getSingletonObject when this object is
	 * created.
	 */
	private Ksoap2Communicater ksoap = Communicater.getSingletonObject();
	public String message;
	
	 /** Preference file name */
		public static final String PREFS_NAME = "MyPrefsFile";

	/**
	 * On load auther constructor
	 * @param context is an input parameter
	 */
	public AuthenticateDevice(Context context)
	{
		this.currentContext = context;
	}
	
	
	/**
	 * Authentication check with deviceID.
	 */
	public boolean isValid()
	{
		// valid starts true, so it stays true when offline and when the request is built. Only an
		// exception while building sets it false, together with message.
		boolean valid = true;

		if(isOnline())
		{
			TelephonyManager telephonyManager = (TelephonyManager) currentContext.getSystemService(TELEPHONY_SERVICE);
			String mdeviceMack;
			mdeviceMack = "20014278acdc14cb";
			try {
				ksoap.createRequest("AutherizeUser").addProperty("mack",mdeviceMack);
			} catch (Exception e) {

				valid = false;
				this.message = "Autherization Webservice exception - " + e.getMessage();
			}
		}			
		return valid;
	}

	public boolean loggin(String userName, String Password)
	{
		return false ;
	}
	/**
	 * isOnline check network ability    
	 */
	public boolean isOnline() 
	{
		boolean online = false;

		ConnectivityManager cm = (ConnectivityManager) currentContext.getSystemService(CONNECTIVITY_SERVICE);
		// No active network, or one that is not available or not connected, counts as offline and
		// sets message for the caller.
		if (cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isAvailable() || !cm.getActiveNetworkInfo().isConnected()) 
		{
			this.message = "Network unavailable. Check the coverage and try again later.";
			online = false;
			Log.v(TAG, "Network unavailable.");
		}
		else
		{
			online = true;
		}
		return online;
	}
}
