/*
 * Handles sign-in against the security web service: credential checks, an update-aware login that
 * stores an auth token, device authorization, employee lookup and registration, and loading the
 * menu codes a user may open. Requests go through the shared ksoap2 communicator to the serviceUrl
 * session value plus the security service path, and results are written back into SessionData keys
 * such as AuthToken, user_id, emp_number, update_url and update_version. Most failures are
 * reported through return values and the public message and hasException fields rather than
 * exceptions. getMenuDetailsLoop parses menu rows with prettifyNormal and hands items that carry a
 * URL to ExternalPagerActivity.
 */
package com.briverel.mHRM.services;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import com.briverel.mHRM.ExternalPagerActivity;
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

public class  AuthenticateService {
	
	private static final String TAG = "AuthenticateService";
	private Ksoap2Communicater ksoap2Comm = null;
	/**
	 * Used by getMenuDetailsLoop: reset to false at its start and set to true on any failure, with
	 * message holding the reason.
	 */
	public boolean hasException;
	/**
	 * Failure text written by deviseAutherizeUser and getMenuDetailsLoop.
	 */
	public String message;
	private Context currentContext;
	public static final String PREFS_NAME = "HRM_pref";
	private static final String CONNECTIVITY_SERVICE = "connectivity";
	
	public AuthenticateService(Context context){
		ksoap2Comm = Communicater.getSingletonObject();
		currentContext = context;
	}
	
	/**
	 * Returns the service's reply text unchanged, or the fixed offline text when the call fails,
	 * since the catch keeps the initial value; nothing here interprets the reply.
	 */
	public String validateUser(String userName, String psw) throws Exception{
		String result = "Mobile service is not online, Please contact service Admin.";
		try {
			SoapObject request=ksoap2Comm.createRequest("ValidateUser");
			request.addProperty("userName", userName);
			request.addProperty("psw", psw);
			SoapPrimitive response= ksoap2Comm.invokeWebMethodPrimitive(request, "ValidateUser", SessionData.getValue("serviceUrl", currentContext).concat("/Security/MobileServices.asmx"));
			result = response.toString(); 
		}catch(Exception e){
			
		}
		return result;
	}
	
	/**
	 * Returns property 0 of the reply, N/A if it is empty, or the offline text on any failure.
	 * When it is "ok", property 1 is used as the update URL and property 2 as the version, a token
	 * is saved when the reply has more than five properties, and then validateUpdate runs.
	 */
	public String validateUserUpdate(String userName, String psw) throws Exception{
		String result = "";
		String msg = "";
		try {
			SoapObject request=ksoap2Comm.createRequest("ValidateUserUpdate");
			request.addProperty("userName", userName);
			request.addProperty("psw", psw);
			SoapObject response= ksoap2Comm.invokeWebMethod(request, "ValidateUserUpdate", SessionData.getValue("serviceUrl", currentContext).concat("/Security/MobileServices.asmx"));
			result = response.getProperty(0).toString().equals("anyType{}") ? "N/A" : response.getProperty(0).toString();
			if(result.equals("ok")){
				msg = response.getProperty(1).toString().equals("anyType{}") ? "N/A" : response.getProperty(1).toString();
				String version = response.getProperty(2).toString().equals("anyType{}") ? "N/A" : response.getProperty(2).toString();
				if(response.getPropertyCount()>5){
					String token = response.getProperty(5).toString().equals("anyType{}") ? "N/A" : response.getProperty(5).toString();
					// The token is cut at the first ';' and then split on '='; e.g. "t=abc;path=/"
					// gives s1[0] "t=abc" and stores "abc". Text with no '=', such as "N/A",
					// stores an empty token.
					String[] s1 = token.split(";");
					String[] s2 = s1[0].split("=");
					System.out.println("Authenticated Token (Recieved)");
					SessionData.setValue("AuthToken", s2.length > 1 ? s2[1] : "", currentContext);
					// user_id is cleared every time a token is stored; getMenuDetailsLoop later
					// sends this value as userid.
					SessionData.setValue("user_id", "" , currentContext);
				}
				validateUpdate(msg, version);
			} 

			}catch(Exception e){

				result ="Mobile service is not online, Please contact service Admin.";
					
			}
		return result;		
	}

	
	/**
	 * Any reply other than "-1" is stored as emp_number and returns true. A reply of "-1" or an
	 * exception returns false, with message giving the reason and, for "-1", the device code.
	 */
	public boolean deviseAutherizeUser(String mack) throws Exception
	{
		try{

		SoapObject request=ksoap2Comm.createRequest("AutherizeUser");
		request.addProperty("mack", mack);
		SoapPrimitive response = (SoapPrimitive)ksoap2Comm.invokeWebMethodPrimitive(request, "AutherizeUser", SessionData.getValue("serviceUrl", currentContext).concat("/Security/MobileServices.asmx"));
		if( response.toString().equals("-1"))
		{
			message = "Your device is not registered with the ehrm system, Code - "+mack;
		}
		else
		{
			SessionData.setValue("emp_number", response.toString(), currentContext);
			return true;
		}
		}
		catch(Exception e)
		{
			message = "Autherization Webservice exception - "+e.getMessage();
		}
		return false;
	}
	
	/**
	 * True only if the Hello call at the given base URL answers exactly "Hi"; the reply is
	 * printed, and exceptions reach the caller.
	 */
	public boolean testConnection(String url) throws Exception{

		SoapObject request=ksoap2Comm.createRequest("Hello");
		SoapPrimitive response= ksoap2Comm.invokeWebMethodPrimitive(request, "Hello", url.concat("/Security/MobileServices.asmx"));
		System.out.println(response.toString());
		return response.toString().equals("Hi") ? true : false;
	}
	
	/**
	 * Same lookup as in AttendanceService: "-1" returns false, any other reply is saved as
	 * emp_number, and errors are rethrown.
	 */
	public boolean getEmployeeNumber(String userName) throws Exception
	{
		SoapObject request=ksoap2Comm.createRequest("GetEmployeeNumber");
		request.addProperty("userName", userName);

		try {
			SoapPrimitive response= ksoap2Comm.invokeWebMethodPrimitive(request, "GetEmployeeNumber", SessionData.getValue("serviceUrl", currentContext).concat("/Security/MobileServices.asmx"));

			if(response.toString().equals("-1"))
			{
				return false;
			}
			else
			{
				SessionData.setValue("emp_number", response.toString(), currentContext);
				return true;
			}

		} catch (Exception e) {
			throw e;
		}

	}
	
	/**
	 * Returns true unless the reply is "-1" or the call throws; failures are only printed, and no
	 * message is set.
	 */
	public boolean setEmployeeStatus(String user_id) {
		boolean suscess_reg = false;
		SoapObject request = ksoap2Comm.createRequest("RegisterMobileUser");
		request.addProperty("empno", user_id);

		try {
			SoapPrimitive response = ksoap2Comm
					.invokeWebMethodPrimitive(request, "RegisterMobileUser",
							SessionData.getValue("serviceUrl",
									currentContext)
									.concat("/Security/MobileServices.asmx"));

			if (!(response.toString().equals("-1"))) {

				suscess_reg = true;

			} else {
				suscess_reg = false;
			}

		} catch (Exception e) {
			suscess_reg = false;
			e.printStackTrace();

		}

		return suscess_reg;
	}



	/**
	 * Returns the codes of the top-level menus followed by the codes of the sub-menus under the
	 * fixed submenuid, or null on failure with hasException and message set. The network check
	 * runs first, so no request is sent while offline.
	 */
	public ArrayList<String> getMenuDetailsLoop(){

		hasException = false;
		SoapObject res;
		String[][]menuDetails;
		ArrayList<MenuItems> webMenuItems;
		Boolean externalPageRegistered = false;

		if (!isOnline()) {
			hasException = true;
			message="Network connectivity not available";
			return null;
		}
		else {
			try {
				SoapObject request = ksoap2Comm.createRequest("GetMobileMenus");
				request.addProperty("userid",   SessionData.getValue("user_id", currentContext));
				res = ksoap2Comm.invokeWebMethod(request,"GetMobileMenus", SessionData.getValue("serviceUrl", currentContext).concat("/Security/MobileServices.asmx"));
			
				ArrayList<String> retArray1 = new ArrayList<String>();
				webMenuItems = new ArrayList<MenuItems>();

				// Each child is flattened by prettifyNormal: element 0 is the code, 1 the name,
				// and 2, when present and not N/A, an external page URL.
				menuDetails = new String[res.getPropertyCount()][];
				for (int i = 0; i < menuDetails.length; i++) {
					menuDetails[i] = prettifyNormal(res.getPropertyAsString(i));
					// A null or empty row from prettifyNormal throws here, and the generic handler
					// below turns that into a null result.
					retArray1.add(menuDetails[i][0]);
					if(menuDetails[i].length > 2){
						if(!menuDetails[i][2].equals("N/A")) {
							MenuItems temp = new MenuItems();
							temp.setMenuItemCode(menuDetails[i][0]);
							temp.setMenuItemName(menuDetails[i][1]);
							temp.setMenuItemURL(menuDetails[i][2]);
							webMenuItems.add(temp);
							externalPageRegistered = true;

						}
					}
				}

				// menus with an external page URL are handed to the external pager
				if (externalPageRegistered){
					// The static list is replaced only when at least one row has a URL; otherwise
					// whatever it held before stays in place.
					ExternalPagerActivity.WebMenuItems = webMenuItems;
				}
			
				request = ksoap2Comm.createRequest("GetMobileSubMenus");
				request.addProperty("userid", SessionData.getValue("user_id", currentContext));
				request.addProperty("submenuid", "105000");
				res = ksoap2Comm.invokeWebMethod(request,"GetMobileSubMenus", SessionData.getValue("serviceUrl", currentContext).concat("/Security/MobileServices.asmx"));         

				menuDetails = new String[res.getPropertyCount()][];
				for (int i = 0; i < menuDetails.length; i++) {
					menuDetails[i] = prettifyNormal(res.getPropertyAsString(i));
					// Sub-menu codes are appended after the top-level codes in the same list, and
					// their URLs are not examined.
					retArray1.add(menuDetails[i][0]);
				}

				return retArray1;

			} catch (IOException e) {
				hasException = true;
				message = "Error in response";
			} catch (XmlPullParserException e) {
				hasException = true;
				message = "Error reading the response";
			} catch (Exception e) {
				hasException = true;
				// Any other failure reuses the communicator's own message text.
				message = ksoap2Comm.message;
			}
			return null;
		}
	}
	
	/**
	 * Skips to the first '{', then lazily collects each value between '=' and the next ';',
	 * mapping anyType{} to N/A; e.g. "Menu{code=A1; name=Home; url=anyType{}; }" gives ["A1",
	 * "Home", "N/A"]. Input without '{' makes substring throw, and the method returns null.
	 */
	public static String[] prettifyNormal(String unformatted)
	{
		
		try {
			String arrayResult = unformatted.substring(unformatted.indexOf('{'));
			// pattern of regular expression
			Pattern MY_PATTERN = Pattern.compile("=(.*?);");

			List<String> ary = new ArrayList<String>();
			//Using matcher to construct an array
			Matcher m = MY_PATTERN.matcher(arrayResult);
			while (m.find()) {
				String req = "anyType{}";
				if(m.group(1).equals(req)){
					ary.add("N/A");
				} else {
					ary.add(m.group(1));
				}
			}
			
			String[] aryArray = ary.toArray(new String[ary.size()]);
			return aryArray;
			
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return null;
		}
	
	}
	
	public boolean isOnline() {
        ConnectivityManager cm =
            (ConnectivityManager)currentContext.getSystemService(CONNECTIVITY_SERVICE);       

        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
    }
	
	/**
	 * Compares the server version with the installed versionCode as doubles and saves the URL and
	 * version only when the server's is higher; e.g. version "12" against versionCode 11 stores
	 * "12.0". An N/A URL, or a version that is not higher, clears both keys.
	 */
	public void validateUpdate(String updateURL, String version) {
        try {

            if (updateURL.equals("N/A")) {
                SessionData.setValue("update_url", "", currentContext);
                SessionData.setValue("update_version", "",
                        currentContext);
            } else {
                PackageInfo pInfo = currentContext.getPackageManager()
                        .getPackageInfo(currentContext.getPackageName(), 0);
                Double crrVersion = (double) pInfo.versionCode;
                // A non-numeric version throws NumberFormatException, which this catch does not
                // handle; it reaches validateUserUpdate, which then returns the offline text.
                Double vrsion = Double.parseDouble(version);
                if (vrsion > crrVersion) {
                    if (updateURL != null) {
                        SessionData
                                .setValue("update_url", updateURL, currentContext);
                        SessionData.setValue("update_version", vrsion.toString(), currentContext);
                    }
                } else {
                    SessionData.setValue("update_url", "", currentContext);
                    SessionData.setValue("update_version", "",currentContext);
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
