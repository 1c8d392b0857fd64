/*
 * Wraps SOAP calls to the attendance and security web services for subordinate lists, monthly
 * attendance, check-in swipes, connection tests and employee-number lookup. Each call builds a
 * request with the shared ksoap2 communicator, posts it to an endpoint formed from the serviceUrl
 * session value plus a service path, and maps response properties by position into model objects.
 * The data methods catch failures, set the public message field and return null, so callers test
 * for null and then read message. testConnection and getEmployeeNumber let exceptions reach the
 * caller instead, and getEmployeeNumber stores the found number in session data.
 */
package com.briverel.mHRM.services;

import android.content.Context;
import android.net.ConnectivityManager;

import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRMv85.communicater.Communicater;
import com.briverel.mHRMv85.communicater.Ksoap2Communicater;
import com.briverel.mHRM.model.attendence.AttendanceEmployee;
import com.briverel.mHRM.model.attendence.AttendanceInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class AttendanceService{
	
	private static final String TAG = "AttendanceService";
	/**
	 * Singleton communicator fetched in the constructor; every request in this class is sent
	 * through it.
	 */
	private Ksoap2Communicater ksoap2Comm = null;
	private Context currentContext;
	public static final String PREFS_NAME = "HRM_pref";
	private static final String CONNECTIVITY_SERVICE = "connectivity";
	/**
	 * Set to the fixed offline text whenever a catching method fails and never cleared on success,
	 * so it can still hold an earlier failure.
	 */
	public String message;
	public AttendanceService(Context context){
		ksoap2Comm = Communicater.getSingletonObject();
		currentContext = context;
	}
	
	/**
	 * Each response child is read as a SoapObject whose property 0 becomes the employee number and
	 * property 1 the display name.
	 */
	public AttendanceEmployee[] getEmployeeSubordinates(String exSupervisor, String fromDT, String toDT){
		AttendanceEmployee[] empArray = null;
		try {
			SoapObject request=ksoap2Comm.createRequest("GetMySubordinates");
			request.addProperty("Supervisor", exSupervisor);
			SoapObject response= ksoap2Comm.invokeWebMethod(request, "GetMySubordinates", SessionData.getValue("serviceUrl", currentContext).concat("/TNA/Services/TNAMobileService.asmx"));
			System.out.println(response.toString());
			// The array is sized by the response's child count, so an empty response yields an
			// empty array rather than null.
			empArray = new  AttendanceEmployee[response.getPropertyCount()];
			for (int i = 0; i < empArray.length; i++) {
				AttendanceEmployee obj = new AttendanceEmployee();
				SoapObject info=(SoapObject) response.getProperty(i);				
				obj.empNo = info.getPropertyAsString(0);
				obj.empDisplayName = info.getPropertyAsString(1);
				empArray[i] = obj; 
			}
			
		} catch (Exception e) {
			System.out.println("ERROR " + e.getMessage());
			message ="Mobile service is not online, Please contact service Admin.";
			empArray = null;
		}	
		return empArray;
	}
	
	/**
	 * Going by the code, fromDT carries the month number (1 to 12) and toDT the year; together
	 * they pick one calendar month whose whole range is requested.
	 */
	public AttendanceInfo[] getEmployeeAttendance(String empNo, String fromDT, String toDT){
		AttendanceInfo[] attendanceArray = null;
		try {
			SoapObject request=ksoap2Comm.createRequest("GetMyAttendance");
			request.addProperty("empNumber", empNo);
			// GregorianCalendar months are zero-based, hence the minus one: fromDT "2" selects
			// month index 1, February. Non-numeric input throws NumberFormatException, which the
			// catch below turns into a null result.
			Calendar month = new GregorianCalendar(Integer.parseInt(toDT), Integer.parseInt(fromDT) - 1, 1);
			request.addProperty("fromDate", String.format("%tY/%<tm/01", month));
			// %<tm reuses the calendar argument, and %d takes the month's last day from
			// getActualMaximum, which allows for leap years; for February the toDate ends in 28 or
			// 29.
			request.addProperty("toDate", String.format("%tY/%<tm/%d", month, month.getActualMaximum(Calendar.DAY_OF_MONTH)));
			SoapObject response= ksoap2Comm.invokeWebMethod(request, "GetMyAttendance", SessionData.getValue("serviceUrl", currentContext).concat("/TNA/Services/TNAMobileService.asmx"));
			System.out.println(response.toString());
			attendanceArray = new AttendanceInfo[response.getPropertyCount()];
			for (int i = 0; i < attendanceArray.length; i++) {
				AttendanceInfo info = new AttendanceInfo();
				SoapObject soInfo=(SoapObject) response.getProperty(i);				
				info.empNo = soInfo.getPropertyAsString(0);
				info.empDisplayNo = soInfo.getPropertyAsString(1);
				info.empDisplayName = soInfo.getPropertyAsString(2).toString();
				// ksoap2 renders empty elements as the text anyType{}, so fields 3 to 8 show N/A
				// when missing; fields 0 to 2 are taken as they come.
				info.inDate = soInfo.getPropertyAsString(3).replace("anyType{}", "N/A");
				info.outDate = soInfo.getPropertyAsString(4).replace("anyType{}", "N/A");
				info.inTime = soInfo.getPropertyAsString(5).replace("anyType{}", "N/A");
				info.outTime = soInfo.getPropertyAsString(6).replace("anyType{}", "N/A");
				info.shift = soInfo.getPropertyAsString(7).replace("anyType{}", "N/A");
				info.lateHours  = soInfo.getPropertyAsString(8).replace("anyType{}", "N/A");
				attendanceArray[i] = info; 
			}
			
		} catch (Exception e) {
			System.out.println("ERROR " + e.getMessage());
			message ="Mobile service is not online, Please contact service Admin.";
			attendanceArray = null;
		}
		
		return attendanceArray;
	}

	/**
	 * Returns true only when the Hello call at the given base URL answers exactly "Hi". It uses
	 * the url argument rather than the stored serviceUrl, and exceptions reach the caller.
	 */
	public boolean testConnection(String url) throws Exception{

		SoapObject request=ksoap2Comm.createRequest("Hello");
		SoapPrimitive response= ksoap2Comm.invokeWebMethodPrimitive(request, "Hello", url.concat("/Security/MobileServices.asmx"));
		return response.toString().equals("Hi") ? true : false;
	}
	
	/**
	 * Returns the server's reply text, or null with message set on failure; userMacName and
	 * userMacIP always go as empty strings.
	 */
	public String sendCheckinData(String empNum, String location, String macIP, String comment, String userLatitude, String userLongitude)
	{
		String result = null;
		try {
			SoapObject request=ksoap2Comm.createRequest("MobileSwipe");
			request.addProperty("empNo", empNum);
			request.addProperty("comment", comment);
			request.addProperty("userMacName", "");
			request.addProperty("userMacIP", "");
			request.addProperty("userLatitude", userLatitude);
			request.addProperty("userLongitude", userLongitude);
			request.addProperty("locDesc", location);
			SoapPrimitive response = ksoap2Comm.invokeWebMethodPrimitive(request, "MobileSwipe", SessionData.getValue("serviceUrl", currentContext).concat("/TNA/Services/TNAMobileService.asmx"));
			System.out.println(response.toString());
			result = response.toString();
		} catch (Exception e) {
			System.out.println("ERROR " + e.getMessage());
			message ="Mobile service is not online, Please contact service Admin.";
			result = null;
		}
		return result;
	}
	
	/**
	 * Lazily collects each value between "string=" and the next semicolon from ksoap2's toString
	 * form; e.g. "anyType{string=A; string=B; }" gives ["A", "B"]. A null input throws inside the
	 * try and returns null.
	 */
	public static String[] prettify(String unformatted)
	{
		
		try {
			Pattern MY_PATTERN = Pattern.compile("string=(.*?);");
			List<String> ary = new ArrayList<String>();		 
			 
			Matcher m = MY_PATTERN.matcher(unformatted);
			while (m.find()) {
			    ary.add(m.group(1));
			}
			
			 String[] aryArray = ary.toArray(new String[ary.size()]);
			 return aryArray;
			
		} catch (Exception e) {
			System.out.println(e.getMessage());
			return null;
		}
	
	}
	
	/**
	 * A reply of "-1" means no match and returns false; any other reply is saved under emp_number
	 * and returns true. Network and parsing errors are rethrown.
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
	 * True only if an active network exists and reports both available and connected; the null
	 * test comes first so the later calls cannot fail on a missing network.
	 */
	public boolean isOnline() {
        ConnectivityManager cm =
            (ConnectivityManager)currentContext.getSystemService(CONNECTIVITY_SERVICE);       

        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
    }
}
