package com.briverel.mHRMv85.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.briverel.mHRMv85.model.MenuItems;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *Class for save the information and running the session
 */

public class SessionData {
	
	
	//security-userstatus
	public final static String SECURITY = "/Security/MobileServices.asmx";
	//security-userstatus
	public final static String USERSTATUS =  "/Security/MobileServices.asmx";
	//leave-leave
	public final static String LEAVE = "/absence/MobileServices.asmx";
	//workflow-workflow
	public final static String WORKFLOW =  "/WorkFlowV5/MobileServices.asmx";;
	//tna-attendence
	public final static String ATTENDENCE = "/attendence/MobileService.asmx";;
	//dashboard-dashboard
	public final static String DASHBOARD = "/dashboard/MobileServices.asmx";;
	//payroll
	public final static String PAYROLL = "/gp/MobileServices.asmx";
	//eim
	public final static String EIM = "/eimv6/MobileServices.asmx";
	//elc
	public final static String ELC = "/elc/MobileServices.asmx";
	//tna-checkin
	public final static String CHECKIN= "/TNA/Services/TNAMobileService.asmx";
	

	
	/**
	 * Every preference helper in this class shares this one file, so ClearSession wipes all of
	 * their keys together.
	 */
	public final static String PREFS_NAME = "HRM_pref";
	
	/**
	 * retrieving form sharedpreference
	 * 
	 * @param name
	 *            String
	 * @param context 
	 *            Context
	 * @return String to return element of the shared preference
	 */
	public static String getValue(String name, Context context) {
		
		// Mode 0 equals MODE_PRIVATE. A key that was never set reads as "", not null.
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		String value = settings.getString(name, "");
	    return value;
		
	}
	
	/**
	 *save as key value pair
	 * 
	 * @param key 
	 *            String
	 * @param value
	 *            String
	 * @param context
	 *            Context
	 * @return void
	 */
	public static void setValue(String key, String value,Context context) {
		
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit() writes to disk before returning, so a value read right after this call sees it.
        editor.commit();	
        	
	}
	
	/**
	 *clear the preference
	 * 
	 * @param context 
	 *            Context
	 * @return void
	 */
	public static void ClearSession(Context context){
		
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        // This removes every key in HRM_pref, including string arrays and menu lists, but leaves
        // the files written by ObjectCacher and setObjectCache.
        editor.commit();
	}
	
	/**
	 * Save data in object form
	 * 
	 * @exception IOException
	 *                On input error.
	 *                
	 * @param key 
	 * 			String
	 * @param object
	 *            Object
	 * @param context
	 *            Context  
	 * @return void
	 */
	public void setObjectCache(String key, Object object,Context context) throws IOException {
		
		// The key is used as a file name in the app files directory, so it must not contain path
		// separators. Each call overwrites the previous object.
		FileOutputStream fos = context.openFileOutput(key,Context.MODE_PRIVATE);
		ObjectOutputStream oos = new ObjectOutputStream(fos);
		// The object graph must be Serializable; otherwise NotSerializableException reaches the
		// caller.
		try {
			oos.writeObject(object);
		} finally {
			oos.close();
		}
	}
	
	/**
	 * retrieve datya which are save in object form
	 * 
	 * @exception IOException
	 *                On input error.
	 *                
	 * @param key 
	 * 			String
	 * @param context
	 *            Context  
	 * @return Object, or null if the class of the stored object is not found
	 */
	public Object getObjectCache(String key,Context context) throws IOException{
		
		ObjectInputStream ois = null;
		FileInputStream fin = null;
		try {
			// A missing file throws FileNotFoundException, which reaches the caller as an
			// IOException.
			fin = context.openFileInput(key);
			ois = new ObjectInputStream(fin);
			return ois.readObject();
		} catch (ClassNotFoundException e) {
			// null also comes back when the stored object was itself null, so callers cannot tell
			// the two cases apart.
			return null;
			}finally{
				if (ois != null)
					ois.close();
				else if (fin != null)
					fin.close();
		}
	}
    
	
	/**
	 * Save a list of strings as a JSON array
	 *                
	 * @param key 
	 * 			String       
	 * @param context
	 *            Context  
	 * @return void
	 */
	static public void setStringArrayPref(Context context, String key, ArrayList<String> values) {
		
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		JSONArray a = new JSONArray();
		for (int i = 0; i < values.size(); i++) {
		    a.put(values.get(i));
		}
		if (!values.isEmpty()) {
		    editor.putString(key, a.toString());
		} else {
		    // A null value removes the key, so an empty list and a never-saved key both read back
		    // as an empty list.
		    editor.putString(key, null);
		}
		editor.commit();
	}
	
	/**
	 * Retrieve a list of strings saved as a JSON array
	 *                
	 * @param key 
	 * 			String       
	 * @param context
	 *            Context  
	 * @return ArrayList<String>
	 */
	static public ArrayList<String> getStringArrayPref(Context context, String key) {
		
	    SharedPreferences prefs =  context.getSharedPreferences(PREFS_NAME, 0);
	    String json = prefs.getString(key, null);
	    ArrayList<String> urls = new ArrayList<String>();
	    
	    try {
	    	
	        if (json != null) {
	        	
	            // Malformed JSON throws here, before any element is added, so the result is an
	            // empty list.
	            JSONArray a = new JSONArray(json);
	            
	            for (int i = 0; i < a.length(); i++) {
	                String url = a.optString(i);
	                urls.add(url);
	            }
	            
	        }
	    } catch (JSONException e) {
	    	 e.printStackTrace();
	    }
	    return urls;

	}

	/**
	 * set the external menu json array to shared preference
	 *
	 * @param context Context
	 * @param key String
	 * @param values ArrayList<MenuItems> 
	 * @return void
	 */
	public static void setStringArrayPrefExternal(Context context, String key, ArrayList<MenuItems> values) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();
		ArrayList<HashMap<String,String>> parentList = new ArrayList<HashMap<String,String>>();
		HashMap<String, String> child;
		if(values != null){
			if (!values.isEmpty()) {
				for (int i = 0; i < values.size(); i++) {
					child = new HashMap<String,String>();
					child.put("MenuItemCode", values.get(i).getMenuItemCode());
					child.put("MenuItemName", values.get(i).getMenuItemName());
					child.put("MenuItemURL", values.get(i).getMenuItemURL());
					
				    parentList.add(child);
				}
				GsonBuilder gsonBuilder = new GsonBuilder();
				  // create a Gson object
				Gson gson = gsonBuilder.create();
				
				// Gson leaves out map entries whose value is null. The reader's getString then
				// fails on that item, which drops it and every item after it.
				String JSONObject = gson.toJson(parentList);

				editor.putString(key, JSONObject);
			} else {
				// Storing null removes the key, so a null or empty list reads back as an empty
				// list.
				editor.putString(key, null);
		}
		}else {
			editor.putString(key, null);
		}
		
		editor.commit();
	}
	

	/**
	 * get the external menu json array from the shared preference
	 *
	 * @param context Context
	 * @param key String 
	 * @return List<MenuItems> 
	 */
	static public List<MenuItems> getStringArrayPrefExternal(Context context, String key) {
		
		
		SharedPreferences prefs =  context.getSharedPreferences(PREFS_NAME, 0);
	    String json = prefs.getString(key, null);
	    List<MenuItems> menu_external = new ArrayList<MenuItems>();
	    
	    // A missing key returns an empty list, never null.
	    if (json != null) {
	        
	        try {
					JSONArray jsonArray = new JSONArray(json);			
					for (int i=0; i < jsonArray.length(); i++) 
					{
						MenuItems data =  new MenuItems();
						 // getJSONObject and getString throw if an element is not an object or a
						 // field is absent. Items parsed before that point remain in the returned
						 // list.
						 JSONObject json_data = jsonArray.getJSONObject(i);						
						 data.MenuItemCode = json_data.getString("MenuItemCode");
						 data.MenuItemName = json_data.getString("MenuItemName");
						 data.MenuItemURL = json_data.getString("MenuItemURL");
	
						 menu_external.add(data);
	
				}
			
			} catch (JSONException e) {
			
			e.printStackTrace();
			}
	    }
	    	
	    return menu_external;

	}
}
