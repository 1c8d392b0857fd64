/*
 * Fetches payroll data (pay years, pay schedules and pay slip lines) from SOAP web methods through
 * a Ksoap2Communicater, sending the employee number and service URL held in SessionData. The three
 * fetch methods catch every failure, set message and return null. getEmployeeNumber writes
 * emp_number into SessionData, and the fetch methods read that value back, so it has to succeed
 * before they can send a real employee number. testConnection probes a given URL, and prettify
 * pulls values out of SOAP text dumps.
 */
package com.briverel.mHRMv85.services;

import android.content.Context;
import android.net.ConnectivityManager;

import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRMv85.communicater.Communicater;
import com.briverel.mHRMv85.communicater.Ksoap2Communicater;
import com.briverel.mHRMv85.model.payroll.PaySchedule;
import com.briverel.mHRMv85.model.payroll.PaySlip;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PayrollService
{
	/**
	 * Used for SessionData reads and writes and for looking up the connectivity service.
	 */
	private Context currentContext;
	private static final String TAG = "PayrollService";
	/**
	 * Obtained in the constructor from Communicater.getSingletonObject and used for every request
	 * this class sends.
	 */
	private Ksoap2Communicater ksoap2Comm;
	private static final String CONNECTIVITY_SERVICE = "connectivity";
	
	public static final String PREFS_NAME = "HRM_pref";
	/**
	 * User-facing failure text set by the fetch methods; nothing here clears it on success, so it
	 * keeps the last failure.
	 */
	public String message;
	
	public  PayrollService(Context con)
    {
        currentContext = con;
        ksoap2Comm = Communicater.getSingletonObject();
    }
	
	/**
	 * Calls RequestYears and keeps the first field of each returned child as one year string. An
	 * empty response gives an empty array, not null. Any exception, including a child that is not
	 * a SoapObject, gives null with message set.
	 */
	public String[] getPayYears()
	{
		String[] payYears = null;
		try
		{
			SoapObject request = ksoap2Comm.createRequest("RequestYears");
			request.addProperty("empNumber", SessionData.getValue("emp_number",currentContext));
			// The endpoint is the stored serviceUrl with "/gp/MobileServices.asmx" appended, so a
			// base URL must not end in a slash or the path doubles it.
			SoapObject response = ksoap2Comm.invokeWebMethod(request, "RequestYears", SessionData.getValue("serviceUrl",currentContext).concat("/gp/MobileServices.asmx"));
			
			payYears = new String[response.getPropertyCount()];			
			for(int i=0; i < payYears.length; i++)
            {
				payYears[i] = ((SoapObject)response.getProperty(i)).getPropertyAsString(0);
            }
		}
		catch (Exception ex)
		{
			message = "Mobile service is not online, Please contact service Admin.";
			payYears = null;
		}
		return payYears;
	}
	
	/**
	 * Each child maps by position: fields 0 to 4 become year, paySchID, startDate, endDate and
	 * payGrpCode.
	 */
	public PaySchedule[] getRequestSchedule(int year)
	{
		PaySchedule[] paySchedules = null;
		try
		{
			SoapObject request = ksoap2Comm.createRequest("RequestSchedule");
			request.addProperty("empNumber", SessionData.getValue("emp_number",currentContext));
			request.addProperty("year", year);
			SoapObject response = ksoap2Comm.invokeWebMethod(request, "RequestSchedule", SessionData.getValue("serviceUrl",currentContext).concat("/gp/MobileServices.asmx"));
			int count = response.getPropertyCount();
			paySchedules = new PaySchedule[count];			
			for(int i=0; i < paySchedules.length; i++)
            {
				PaySchedule payP = new PaySchedule();
				SoapObject so = (SoapObject)response.getProperty(i);
				payP.year = so.getPropertyAsString(0);
				payP.paySchID = so.getPropertyAsString(1);
				// Keeps only the first ten characters of each date string; a value shorter than
				// ten throws StringIndexOutOfBoundsException, and the catch then turns the whole
				// result into null.
				payP.startDate = so.getPropertyAsString(2).substring(0,10);
				payP.endDate = so.getPropertyAsString(3).substring(0,10);
				payP.payGrpCode = so.getPropertyAsString(4);
				paySchedules[i] = payP;
            }
			System.out.println(response.toString());
		}
		catch (Exception ex)
		{
			message = "Mobile service is not online, Please contact service Admin.";
			paySchedules = null;
		}
		return paySchedules;
	}
	
	/**
	 * Sends the schedule, group and year with a fixed clientID of -1, then maps each child's
	 * fields 0 to 9 by position into one PaySlip.
	 */
	public PaySlip[] getRequestPaySlip(int paySchID, int payGrpCode, int year)
	{
		PaySlip[] paySlip = null;
		try
		{
			SoapObject request = ksoap2Comm.createRequest("RequestPaySlip");
			request.addProperty("empNumber", SessionData.getValue("emp_number",currentContext));
			request.addProperty("paySchID", paySchID);
			request.addProperty("payGrpCode", payGrpCode);
			request.addProperty("year", year);
			request.addProperty("clientID", -1);
			SoapObject response = ksoap2Comm.invokeWebMethod(request, "RequestPaySlip", SessionData.getValue("serviceUrl",currentContext).concat("/gp/MobileServices.asmx"));
			System.out.println(response.toString());
			paySlip = new PaySlip[response.getPropertyCount()];			
			for(int i=0; i < paySlip.length; i++)
            {
				PaySlip payP = new PaySlip();
				SoapObject so = (SoapObject)response.getProperty(i);
				payP.itemID = so.getPropertyAsString(0);
				payP.itemName = so.getPropertyAsString(1);
				// isBold is parsed as an int, so a non-numeric value throws NumberFormatException
				// and the whole slip comes back null.
				payP.isBold = Integer.parseInt(so.getPropertyAsString(2));
				payP.lastItem = so.getPropertyAsString(3);
				payP.iTxnAmount = so.getPropertyAsString(4);
				payP.iBaseCurAmount = so.getPropertyAsString(5);
				payP.sTxnCurrency = so.getPropertyAsString(6);
				payP.sBaseCurrency = so.getPropertyAsString(7);
				payP.sEmpCurrency = so.getPropertyAsString(8);
				payP.iEmpCurAmount = so.getPropertyAsString(9);
				paySlip[i] = payP;
            }
		}
		catch (Exception ex)
		{
			message = "Mobile service is not online, Please contact service Admin.";
			paySlip = null;
		}
		return paySlip;
	}
	
	/**
	 * Uses the URL passed in rather than the stored one, under the /Security path. Returns true
	 * only when the reply text is exactly "Hi", and exceptions reach the caller.
	 */
	public boolean testConnection(String serviceUrl) throws Exception
	{
		SoapObject request = ksoap2Comm.createRequest("Hello");
        SoapPrimitive response = ksoap2Comm.invokeWebMethodPrimitive(request, "Hello",  serviceUrl.concat("/Security/MobileServices.asmx"));
		boolean result = (response.toString().equals("Hi")) ? true : false;
		return result;
	}
	
	/**
	 * Collects every substring between "string=" and the next ";", using a lazy match. For
	 * example, "anyType{string=A; string=B; }" gives {"A", "B"}, and text with no match gives an
	 * empty array. A null message throws inside the try and returns null.
	 */
	public static String[] prettify(String message)
	{
		try
		{
			Pattern p = Pattern.compile("string=(.*?);");
			List<String> ary = new ArrayList<String>();
			Matcher m = p.matcher(message);
	        while (m.find()) {
	            ary.add(m.group(1));
	        }
	        return ary.toArray(new String[ary.size()]);
		}
		catch(Exception ex)
		{
			System.out.println(ex.getMessage());
			return null;
		}
	}
		
	/**
	 * A reply of "-1" means no match and returns false. Any other reply is stored as emp_number in
	 * SessionData, where the payroll fetches read it. Exceptions are rethrown unchanged.
	 */
	public boolean getEmployeeNumber(String userName) throws Exception
	{
		SoapObject request = ksoap2Comm.createRequest("GetEmployeeNumber");
		request.addProperty("userName", userName);
		try
		{
			SoapPrimitive response = ksoap2Comm.invokeWebMethodPrimitive(request, "GetEmployeeNumber",  SessionData.getValue("serviceUrl",currentContext).concat("/Security/MobileServices.asmx"));
			boolean result;
			if (response.toString().equals("-1"))					
				result =  false;
			else
			{
				SessionData.setValue("emp_number", response.toString(),currentContext);
				result = true;
			}					
			return result;
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}

	public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) currentContext.getSystemService(CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports both available and connected. Unlike
        // the WorkflowService version, this leaves message untouched.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
    }
}
