/*
 * Provides a connectivity check on the Context given to its constructor, and a static parser that
 * pulls the values out of the inner list of a nested ksoap2 string, turning empty entries into
 * N/A. isOnline writes only this object's message, and prettify keeps no state between calls.
 */
package com.briverel.mHRM.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRMv85.communicater.Communicater;
import com.briverel.mHRMv85.communicater.Ksoap2Communicater;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExternalPagerService {
	
	
	public static final int CROP_PIC_REQUEST_CODE = 1;
	
    public static final String PREFS_NAME = "MyPrefsFile";
	private SessionData sessionData;
	private String []menu_details_loop = null;
	private Ksoap2Communicater ksoap2Comm = Communicater
			.getSingletonObject();
	
	private Context currentContext;
	public String message;
	public boolean hasException;
	private static final String TAG = "ExternalPagerService";

	
    
	private static final String CONNECTIVITY_SERVICE = "connectivity";
	/**
	 * With this constructor currentContext stays null, so isOnline needs the Context constructor.
	 */
	public ExternalPagerService() {
		
	}


	public ExternalPagerService(Context appContext) {
		this.currentContext = appContext;
	}

	/**
	 * Always returns null
	 * 
	 * @param requestURL
	 */
	public String[] getPageAuthorization(String requestURL) {
		return null;
		
	}

	/**
	 * Checks if the network is available
	 * 
	 * @return true if internet is available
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
	

	public static String[] prettify(String s) { 
		String [] whereClause;
		try {
			// The inner indexOf finds the first opening brace and the outer one the next brace
			// after it, so parsing starts at the second brace. With no second brace indexOf gives
			// -1, substring throws, and the catch returns an empty array; a null s ends the same
			// way.
			String inputStr = s.substring(s.indexOf('{', s.indexOf('{')+1));
	          int nullIterator = 0;
	        	// Matches values after any key, not only string=. Example:
	        	// "anyType{row=anyType{a=1; b=anyType{}; }; }" is cut to "{a=1; b=anyType{}; }; }"
	        	// and yields ["1", "N/A"].
	        	Pattern p = Pattern.compile("=(.*?);");
	            List<String> ary = new ArrayList<String>();
	            Matcher m = p.matcher(inputStr);
	            while(m.find()) {
	                if(m.group(1).equals("anyType{}"))  {
	                	nullIterator++;
	                	ary.add("N/A");

	                	continue;
	                }
	                ary.add(m.group(1));
	            }
	            whereClause = ary.toArray(new String[ary.size()]);
	            
	            // An empty match list also passes this test, 0 equal to 0, so it too returns an
	            // empty array.
	            if (nullIterator == whereClause.length) // if every item is "N/A"
	            	return new String[0];
	            
	            return whereClause;
	    } catch(Exception e) {
	            System.out.println(e.getMessage());
	    }
		return new String[0];
	}

}
