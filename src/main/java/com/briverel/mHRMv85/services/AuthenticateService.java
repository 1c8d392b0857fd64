/*
 * Talks to the security SOAP service to log users in, authorize devices, register mobile users,
 * look up employee numbers and load menu ids, keeping results such as emp_number, user_id,
 * AuthToken, app_timeout and update details in session values. validateUserUpdate is the fullest
 * path: it checks credentials, copies extra reply fields into the session, then calls
 * validateUpdate to compare the offered version with the installed one. getMenuDetailsLoop reads
 * user_id from the session, so it relies on a login having stored it first. Most failures surface
 * through message, hasException or fixed return texts; testConnection and getEmployeeNumber let
 * exceptions through.
 */
package com.briverel.mHRMv85.services;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.briverel.mHRMv85.ExternalPagerActivity;
import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRMv85.communicater.Communicater;
import com.briverel.mHRMv85.communicater.Ksoap2Communicater;
import com.briverel.mHRMv85.model.MenuItems;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.xmlpull.v1.XmlPullParserException;

public class AuthenticateService {

	public String message;
	private static final String TAG = "AuthenticateService";
	public static final String PREFS_NAME = "HRM_pref";
	private static final String CONNECTIVITY_SERVICE = "connectivity";
	private Context currentContext;
	private Ksoap2Communicater ksoap2Comm = Communicater.getSingletonObject();
	/**
	 * Reset at the start of getMenuDetailsLoop and set on each of its failure paths, so it
	 * describes only the latest menu load.
	 */
	public boolean hasException;
	
	public AuthenticateService(Context  currentContext) {
		this.currentContext = currentContext;
	}

	public String validateUser(String userName, String psw) throws Exception{
		String result = "Mobile service is not online, Please contact service Admin.";
		
		try	{
			SoapObject ValidateUser = ksoap2Comm.createRequest("ValidateUser");
			ValidateUser.addProperty("userName", userName);
			ValidateUser.addProperty("psw", psw);
			
			SoapPrimitive response = ksoap2Comm.invokeWebMethodPrimitive(ValidateUser, "ValidateUser", SessionData.getValue("serviceUrl", currentContext).concat("/Security/MobileServices.asmx"));
			result = response.toString();
			
		} catch (Exception e) {
			// the default "not online" message is returned
		}
		
		return result;
	}
	
	public String validateUserUpdate(String userName, String psw) throws Exception{
		
		String result = "Mobile service is not online, Please contact service Admin.";
		try{
			SoapObject ValidateUser = ksoap2Comm.createRequest("ValidateUserUpdate");
			ValidateUser.addProperty("userName", userName);
			ValidateUser.addProperty("psw", psw);
			SoapObject response = ksoap2Comm.invokeWebMethod(ValidateUser, "ValidateUserUpdate", SessionData.getValue("serviceUrl", currentContext).concat("/Security/MobileServices.asmx"));
			
			// Position 0 is the status; an empty element becomes N/A, and only the exact text ok
			// goes on to read the other fields.
			if(response.getProperty(0).toString().equals("anyType{}")){
	    		result = "N/A"; // no message
	    	} else {
	    		result = response.getProperty(0).toString();
	    	}
			
			if(result.equals("ok")){

				String UpdateURL;
				String Version;
				
		    	if(response.getProperty(1).toString().equals("anyType{}")){
		    		UpdateURL = "N/A";
		    	} else {
		    		UpdateURL = response.getProperty(1).toString();
		    	}
		    	
		    	if(response.getProperty(2).toString().equals("anyType{}")){
		    		Version = "N/A";
		    	} else {
		    		Version = response.getProperty(2).toString();
		    	}
		    	
		    	// Positions 5 to 7 are optional and are read only when the reply is long enough to
		    	// hold them.
		    	if (response.getPropertyCount() > 5){
		    		String token = "";
		    		if(response.getProperty(5).toString().equals("anyType{}")){
		    			token = "N/A";
			    	} else {
			    		token = response.getProperty(5).toString();
			    	}
		    		
		    		// Keeps the text before the first semicolon and drops everything up to the
		    		// first equals sign, so "key=abc; path=x" stores abc.
		    		SessionData.setValue("AuthToken", token.split(";")[0].replaceFirst("^[^=]*=", ""), currentContext);
		    	}
		    	
		    	// user_id defaults to the login name and is overwritten by position 6 unless that
		    	// value is -1; an empty position 6 also leaves the login name.
		    	SessionData.setValue("user_id", userName, currentContext);
		    	if (response.getPropertyCount() > 6){
		    		String sap = "";
		    		if(response.getProperty(6).toString().equals("anyType{}")){
		    			sap = userName;
			    	} else {
			    		sap = response.getProperty(6).toString();
			    	}
		    		
		    		if(!sap.equals("-1")){
		    			SessionData.setValue("user_id", sap, currentContext);
		    		}
		    	}
		    	
		    	// A reply without position 7, or with it empty, stores app_timeout as -1.
		    	if(response.getPropertyCount() > 7){
		    		String timeout = "";
		    		if(response.getProperty(7).toString().equals("anyType{}")){
		    			timeout = "-1";
			    	} else {
			    		timeout = response.getProperty(7).toString();
			    	}
		    		
		    		SessionData.setValue("app_timeout", timeout, currentContext);
		    		System.out.println("App Timeout: " + timeout);
		    	}else{
		    		SessionData.setValue("app_timeout", "-1", currentContext);
		    	}
		    	
		    	// Runs only after an ok status, so the update details are refreshed on each
		    	// successful login.
		    	validateUpdate(UpdateURL, Version);
		      }

		}catch(Exception e) {
			// Any failure during the call or while reading positions replaces even an earlier ok
			// status with the not-online text.
			result = "Mobile service is not online, Please contact service Admin.";
		}
		
		return result;
	}	
	
	public boolean deviseAutherizeUser(String mack) throws Exception{
		
		boolean valid = false;

		try	{
			SoapObject AutherizeUser = ksoap2Comm.createRequest("AutherizeUser");
			AutherizeUser.addProperty("mack", mack);
			SoapPrimitive responseXML = ksoap2Comm.invokeWebMethodPrimitive(AutherizeUser, "AutherizeUser", SessionData.getValue("serviceUrl", currentContext).concat("/Security/MobileServices.asmx"));
			
			// -1 means the device code is unknown; otherwise the reply is the employee number and
			// is saved as emp_number.
			if(responseXML.toString().equals("-1")){
				message = "Your device is not registered with the ehrm system, Code - "+mack;
			}else{
				valid = true;
				SessionData.setValue("emp_number", responseXML.toString(), currentContext);
			}
			
		} catch (Exception e){
			// A failed call leaves valid false and puts the exception text in message.
			message = "Autherization Webservice exception - " + e.getMessage();
		}
		return valid;
	}
	
	public boolean testConnection(String url) throws Exception{
		boolean result = false;
		SoapObject testObj = ksoap2Comm.createRequest("Hello");
		// Unlike the other calls here, this one uses the given url rather than the session
		// serviceUrl, and its failures are not caught.
		SoapPrimitive response = ksoap2Comm.invokeWebMethodPrimitive(testObj, "Hello", url.concat("/Security/MobileServices.asmx"));
		System.out.println(response.toString());
		result = response.toString().equals("Hi");
		
		return result;
	}
	
	public boolean getEmployeeNumber(String userName) throws Exception{
		boolean result = false;
		
		SoapObject testObj = ksoap2Comm.createRequest("GetEmployeeNumber");
		testObj.addProperty("userName", userName);
		try{
			SoapPrimitive responseXML = ksoap2Comm.invokeWebMethodPrimitive(testObj, "GetEmployeeNumber", SessionData.getValue("serviceUrl", currentContext).concat("/Security/MobileServices.asmx"));
			if(responseXML.toString().equals("-1")){
				result = false;
			}else{
				SessionData.setValue("emp_number", responseXML.toString(), currentContext);
				result = true;
			}
		}catch (Exception e){
			// Failures are rethrown unchanged, unlike the message-based handling elsewhere in this
			// class.
			throw e;
		}
		
		return result;
	}
	
	public boolean setEmployeeStatus(String user_id){
		
		boolean result = false;
		SoapObject testObj = ksoap2Comm.createRequest("RegisterMobileUser");
		testObj.addProperty("empno", user_id);
		
		try {
			SoapPrimitive responseXML = ksoap2Comm.invokeWebMethodPrimitive(testObj, "RegisterMobileUser", SessionData.getValue("serviceUrl", currentContext).concat("/Security/MobileServices.asmx"));
			
			// Any reply other than -1 counts as registered; a failed call prints the stack trace
			// and returns false.
			result = !responseXML.toString().equals("-1");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	public ArrayList<String> getMenuDetailsLoop(){
		
		hasException = false;
		ArrayList<String> menuIds = null;
		ArrayList<MenuItems> menuItems;
		Boolean customPagesEnabled = false;
		
		// Checked before any request, so an offline device gets a clear message instead of a
		// transport error.
		if(!isOnline()){
			hasException = true;
			message = "Network connectivity not available";
			return null;
		}		
		try{
			SoapObject menuItemsReq = ksoap2Comm.createRequest("GetMobileMenus");
			menuItemsReq.addProperty("userid", SessionData.getValue("user_id", currentContext));
			SoapObject menuItemsRes = ksoap2Comm.invokeWebMethod(menuItemsReq, "GetMobileMenus", SessionData.getValue("serviceUrl", currentContext).concat("/Security/MobileServices.asmx"));
			
			menuIds = new ArrayList<String>();
			menuItems = new ArrayList<MenuItems>(); 
			// Each reply child is flattened by prettifyNormal and its first field is taken as the
			// menu id; an item without a brace gives null and ends in the generic catch.
			String[][] res = new String[menuItemsRes.getPropertyCount()][];
	        for(int i=0 ; i< res.length ; i++){
	        	res[i] = prettifyNormal(menuItemsRes.getPropertyAsString(i));
	        	menuIds.add(res[i][0]);
	        	
	        	// Items with a third field other than N/A carry a URL and become web menu entries
	        	// with code, name and URL.
	        	if ((res[i].length > 2)&&(res[i][2]!="N/A")){
					MenuItems menuItem = new MenuItems();
					
					menuItem.setMenuItemCode(res[i][0]);
					menuItem.setMenuItemName(res[i][1]);
					menuItem.setMenuItemURL(res[i][2]);
					
					menuItems.add(menuItem);
					customPagesEnabled = true;
				}
	        	
	        }
	        
	        // The static list is replaced on each successful top-level fetch and set to null when
	        // no item had a URL.
	        if (customPagesEnabled){
	        	ExternalPagerActivity.WebMenuItems = menuItems;
			}else{
				ExternalPagerActivity.WebMenuItems = null;
			}
	        
			menuItemsReq = ksoap2Comm.createRequest("GetMobileSubMenus");
			menuItemsReq.addProperty("userid", SessionData.getValue("user_id", currentContext));
			// Submenus are fetched for the fixed parent id 105000, and their ids are appended
			// after the top-level ids in the same list.
			menuItemsReq.addProperty("submenuid", "105000");
			menuItemsRes = ksoap2Comm.invokeWebMethod(menuItemsReq, "GetMobileSubMenus", SessionData.getValue("serviceUrl", currentContext).concat("/Security/MobileServices.asmx"));
			
			res = new String[menuItemsRes.getPropertyCount()][];
	        for(int i=0 ; i< res.length ; i++){
	        	res[i] = prettifyNormal(menuItemsRes.getPropertyAsString(i));
	        	menuIds.add(res[i][0]);
	        	
	        }
			
		} catch (IOException e) {
			hasException = true;
			message = "Error in response";
			return null;
		} catch (XmlPullParserException e) {
			hasException = true;
			message = "Error reading the response";
			return null;
		}catch (Exception e){
			hasException = true;
			// Other failures reuse whatever text the communicator left in its message field.
			message = ksoap2Comm.message;
			return null;
		}
	
		return menuIds;
	}
	
	public static String[] prettifyNormal(String original){
		try{
			// Parsing starts at the first brace so the type name before it is skipped; with no
			// brace the substring call throws and null is returned.
			String modified = original.substring(original.indexOf('{'));
			// Each value runs from an equals sign to the next semicolon, so "Menu{code=101;
			// name=Leave; url=anyType{}; }" gives [101, Leave, N/A].
			Pattern regex = Pattern.compile("=(.*?);");
			List<String> ary = new ArrayList<String>();
			Matcher mt = regex.matcher(modified);
			
	        while (mt.find()) {
	        	if(mt.group(1).equals("anyType{}")){
	        		ary.add("N/A");
	        	}else{
	        		ary.add(mt.group(1));
	        	}
	        	
	        }	
			return ary.toArray(new String[ary.size()]);
		}catch (Exception ex){
			System.out.println(ex.getMessage());
			return null;
		}
	}	
	
	public boolean isOnline() {
	    ConnectivityManager cm = (ConnectivityManager)currentContext.getSystemService(CONNECTIVITY_SERVICE);
	    return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
	}	 
	
	public void validateUpdate(String updateURL, String version){
		PackageManager manager = currentContext.getPackageManager(); 
		PackageInfo pInfo;
		try {
			// N/A means the service offered no update, so any stored update details are cleared.
			if (updateURL.equals("N/A")){
				SessionData.setValue("update_url", "", currentContext);
				SessionData.setValue("update_version", "", currentContext);
			} else {
				
				pInfo = manager.getPackageInfo(currentContext.getPackageName(), 0);
				// The installed versionCode and the offered version are compared as doubles:
				// offered 12 against installed 11 stores the URL and update_version 12.0, while 11
				// or lower clears both values.
				Double currentVersion = (double) pInfo.versionCode;
				Double newVersion = Double.parseDouble(version);
				
				if (newVersion > currentVersion){
					// store the newer version's details
					if (updateURL!= null){
						SessionData.setValue("update_url", updateURL, currentContext);
						SessionData.setValue("update_version", newVersion.toString(), currentContext);
					}
				}else{
					SessionData.setValue("update_url", "", currentContext);
					SessionData.setValue("update_version", "", currentContext);
				}
			
			}
		} catch (PackageManager.NameNotFoundException | NumberFormatException e) {
			// A version that is not a number, or a missing package entry, only prints the trace
			// and leaves the session values as they were.
			e.printStackTrace();
		}
	}
	
}
