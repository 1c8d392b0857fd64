/*
 * Provides a connectivity check that records a message when offline, and a static parser that
 * extracts the values from the text form of a nested SOAP object, mapping empty entries to N/A.
 */
package com.briverel.mHRMv85.services;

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

	private Context currentContext;
    private String[] menu_details_loop = null;
    private static final String CONNECTIVITY_SERVICE = "connectivity";
    public static final int CROP_PIC_REQUEST_CODE = 1;
    private static final String TAG = "ExternalPagerService";
    public String message;
    private Ksoap2Communicater ksoap2Comm = Communicater.getSingletonObject();
    public boolean hasException;
    public static final String PREFS_NAME = "MyPrefsFile";
    private SessionData sessionData;
    
    
    
    public ExternalPagerService()
    {
    }
    public ExternalPagerService(Context context)
    {
        this.currentContext = context;
    }
   

    /**
     * Requires the Context given to the second constructor. With the no-argument constructor,
     * currentContext is null and the getSystemService call throws a NullPointerException.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
            (ConnectivityManager) this.currentContext.getSystemService(CONNECTIVITY_SERVICE);
        if(cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() &&
                cm.getActiveNetworkInfo().isConnected()) {
            return true;
        }else {
        	message = "Network unavailable. Check the coverage and try again later.";
            Log.v(TAG, "Network unavailable.");
            return false;
        }
    }
    
  /**
   * Skips to the second opening brace, then collects every value between = and the next semicolon,
   * replacing anyType{} with N/A. For example, anyType{row=anyType{a=5; b=anyType{}; }; } is cut
   * to {a=5; b=anyType{}; }; } and gives [5, N/A].
   */
  public static String[] prettify(String str) {
	    	try {
	    		
	    		int start = str.indexOf('{');
		    	int end = str.indexOf('{', start+1);
		    	
		    	// With fewer than two braces, end is -1 and substring throws; a null string also
		    	// throws. Both cases end in the catch, which returns an empty array.
		    	String ChunkString = str.substring(end);

			    Pattern p = Pattern.compile("=(.*?);");
			    List<String> ary = new ArrayList<String>();
			    Matcher m = p.matcher(ChunkString);
			    int count = 0;
			    while (m.find()) {
			    	if(m.group(1).equals("anyType{}")){			    		
			    		ary.add("N/A");
			    		++count;
			    	}else
			    		ary.add(m.group(1));
			    }

			    String ElementsList[] = ary.toArray(new String[ary.size()]);
			    // When every value was anyType{}, or nothing matched at all, an empty array is
			    // returned instead of a list of N/A entries.
			    if (count == ElementsList.length){
			    	ElementsList = new String[0];
			    	return ElementsList;
			    }else
			    	return ElementsList;
		    	
		    	
		    } catch (Exception e) {
		    	System.out.println(e.getMessage());
		    }
		    return new String[0];
   }
    
    public String[] getPageAuthorization(String requestURL)
    { 
    	return null;
    }
    	
    	
}
