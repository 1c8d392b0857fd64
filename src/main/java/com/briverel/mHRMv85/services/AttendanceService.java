/*
 * Calls the time-and-attendance SOAP service for subordinate lists, monthly attendance and mobile
 * check-ins, and the security service for the Hello probe and employee-number lookup, turning
 * replies into model arrays or strings. The base URL comes from the serviceUrl session value on
 * each call, and each request goes through the one communicator held in ksoap2Comm. The
 * data-fetching methods catch every failure, put a fixed text in message and return null, so
 * callers read message after a null result. testConnection and getEmployeeNumber instead let
 * exceptions reach the caller.
 */
package com.briverel.mHRMv85.services;

import android.content.Context;
import android.net.ConnectivityManager;

import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRMv85.communicater.Communicater;
import com.briverel.mHRMv85.communicater.Ksoap2Communicater;
import com.briverel.mHRMv85.model.attendence.AttendanceEmployee;
import com.briverel.mHRMv85.model.attendence.AttendanceInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class AttendanceService {

	/**
	 * Set only on failure paths and not cleared by this class, so it may still hold text from an
	 * earlier call.
	 */
	public String message;
	private static final String TAG = "AttendanceService";
	public static final String PREFS_NAME = "HRM_pref";
	private static final String CONNECTIVITY_SERVICE = "connectivity";
	private Context currentContext;
	private Ksoap2Communicater ksoap2Comm = Communicater.getSingletonObject();
	
	public AttendanceService(Context  currentContext) {
		this.currentContext = currentContext;
	}
	
	public AttendanceEmployee[] getEmployeeSubordinates(String empNo, String fromDate, String toDate){
		AttendanceEmployee[] subordinates = null;
		try{
			
			SoapObject subordinatesReq = ksoap2Comm.createRequest("GetMySubordinates");
			subordinatesReq.addProperty("Supervisor", empNo);
			SoapObject subordinatesRes = ksoap2Comm.invokeWebMethod(subordinatesReq, "GetMySubordinates", SessionData.getValue("serviceUrl", currentContext).concat("/TNA/Services/TNAMobileService.asmx"));
			System.out.println(subordinatesRes.toString());
			// One AttendanceEmployee is built per child of the reply, with position 0 read as the
			// employee number and position 1 as the display name; an empty reply gives an empty
			// array rather than null.
			subordinates = new AttendanceEmployee[subordinatesRes.getPropertyCount()];
			for(int i=0 ; i< subordinates.length ; i++){
				AttendanceEmployee record = new AttendanceEmployee();
				SoapObject record_so = (SoapObject)subordinatesRes.getProperty(i);
				record.empNo = record_so.getPropertyAsString(0);
				record.empDisplayName = record_so.getPropertyAsString(1);
				subordinates[i] = record;
			}
		}catch(Exception ex){
			System.out.println("ERROR " + ex.getMessage());
			message = "Mobile service is not online, Please contact service Admin.";
			return null;
		}
		return subordinates;
	}
	
	public AttendanceInfo[] getEmployeeAttendance(String empNo, String fromDate, String toDate){
		AttendanceInfo[] attendanceInfo = null;
		try{
			
			SoapObject attendanceReq = ksoap2Comm.createRequest("GetMyAttendance");
			attendanceReq.addProperty("empNumber", empNo);
			// toDate is read as the year and fromDate as the 1-based month, so fromDate "2" with a
			// leap-year toDate builds the first of February and sends yyyy/02/01 to yyyy/02/29,
			// using getActualMaximum for the last day.
			Calendar month = new GregorianCalendar(Integer.parseInt(toDate), Integer.parseInt(fromDate) - 1, 1);
			attendanceReq.addProperty("fromDate", String.format("%tY/%<tm/01", month));
			attendanceReq.addProperty("toDate", String.format("%tY/%<tm/%d", month, month.getActualMaximum(Calendar.DAY_OF_MONTH)));
			SoapObject attendanceRes = ksoap2Comm.invokeWebMethod(attendanceReq, "GetMyAttendance", SessionData.getValue("serviceUrl", currentContext).concat("/TNA/Services/TNAMobileService.asmx"));
			System.out.println(attendanceRes.toString());
			attendanceInfo = new AttendanceInfo[attendanceRes.getPropertyCount()];
			for(int i=0 ; i< attendanceInfo.length ; i++){
				AttendanceInfo record = new AttendanceInfo();
				SoapObject record_so = (SoapObject)attendanceRes.getProperty(i);
				record.empNo = record_so.getPropertyAsString(0);
				record.empDisplayNo = record_so.getPropertyAsString(1);
				record.empDisplayName = record_so.getPropertyAsString(2);
				// Empty SOAP elements print as anyType{}, so each field from position 3 to 8 has
				// that text replaced with N/A.
				record.inDate = record_so.getPropertyAsString(3).replace("anyType{}", "N/A");
				record.outDate = record_so.getPropertyAsString(4).replace("anyType{}", "N/A");
				record.inTime = record_so.getPropertyAsString(5).replace("anyType{}", "N/A");
				record.outTime = record_so.getPropertyAsString(6).replace("anyType{}", "N/A");
				record.shift = record_so.getPropertyAsString(7).replace("anyType{}", "N/A");
				record.lateHours = record_so.getPropertyAsString(8).replace("anyType{}", "N/A");
				attendanceInfo[i] = record;
			}
		}catch(Exception ex){
			System.out.println("ERROR " + ex.getMessage());
			message = "Mobile service is not online, Please contact service Admin.";
			return null;
		}
		return attendanceInfo;
	}
	
	public boolean testConnection(String url) throws Exception{
		boolean result = false;
		SoapObject testObj = ksoap2Comm.createRequest("Hello");
		SoapPrimitive value = ksoap2Comm.invokeWebMethodPrimitive(testObj, "Hello", url.concat("/Security/MobileServices.asmx"));
		// True only on an exact Hi reply; nothing is caught here, so any failure in the call
		// throws to the caller.
		result = value.toString().equals("Hi");
		return result;
	}
	
	public String sendCheckinData(String empNo, String locationSt, String time, String comment, String latitude, String longitude){
		String responseMsg = null ;
		try{
			SoapObject checkinObj = ksoap2Comm.createRequest("MobileSwipe");
			checkinObj.addProperty("empNo", empNo);
			checkinObj.addProperty("comment", comment);
			// Machine name and IP are always sent empty, while the location text, coordinates and
			// comment go as given.
			checkinObj.addProperty("userMacName", "");
			checkinObj.addProperty("userMacIP", "");
			checkinObj.addProperty("userLatitude", latitude);
			checkinObj.addProperty("userLongitude", longitude);
			checkinObj.addProperty("locDesc", locationSt);
			
			SoapPrimitive responseXML = ksoap2Comm.invokeWebMethodPrimitive(checkinObj, "MobileSwipe", SessionData.getValue("serviceUrl", currentContext).concat("/TNA/Services/TNAMobileService.asmx"));
			System.out.println(responseXML.toString());
			
			// The raw text of the reply is returned unchanged; null means the call failed and
			// message was set.
			responseMsg = responseXML.toString();
		}catch(Exception ex){
			System.out.println("ERROR " + ex.getMessage());
			message = "Mobile service is not online, Please contact service Admin.";
			return null;
		}
				
	return responseMsg;
	}
	
	public static String[] prettify(String original){
		try{
			// Captures each value between string= and the next semicolon, so "anyType{string=A;
			// string=B; }" yields [A, B]; text with no match gives an empty array, and a null
			// input is caught and returns null.
			Pattern regex = Pattern.compile("string=(.*?);");
			List<String> ary = new ArrayList<String>();
			Matcher mt = regex.matcher(original);
			
	        while (mt.find()) {
	            ary.add(mt.group(1));
	        }	
			return ary.toArray(new String[ary.size()]);
		}catch (Exception ex){
			System.out.println(ex.getMessage());
			return null;
		}
	}
	
	public boolean getEmployeeNumber(String userName) throws Exception{
		boolean result = false;
		
		SoapObject testObj = ksoap2Comm.createRequest("GetEmployeeNumber");
		testObj.addProperty("userName", userName);
		try{
			SoapPrimitive responseXML = ksoap2Comm.invokeWebMethodPrimitive(testObj, "GetEmployeeNumber", SessionData.getValue("serviceUrl", currentContext).concat("/Security/MobileServices.asmx"));
			// The service answers -1 for an unknown user; any other reply is saved as emp_number.
			if(responseXML.toString().equals("-1")){
				result = false;
			}else{
				SessionData.setValue("emp_number", responseXML.toString(), currentContext);
				result = true;
			}
		}catch (Exception e){
			throw e;
		}
		
		return result;
	}
	
	public boolean isOnline() {
	    ConnectivityManager cm = (ConnectivityManager)currentContext.getSystemService(CONNECTIVITY_SERVICE);
	    // The null check comes first, so the two later calls are skipped when no network is
	    // active.
	    return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
	}	
	
}
