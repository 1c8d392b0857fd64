/*
 * Fetches payroll data from serviceUrl plus /gp/MobileServices.asmx in three calls, each sending
 * the emp_number session value: the pay years, the pay schedules of a year, then the pay slip
 * lines for a schedule id, group code and year, which PaySchedule carries as strings.
 * getEmployeeNumber, against /Security/MobileServices.asmx, stores that emp_number, so it must
 * succeed first; testConnection checks a given base url through the same endpoint. The three fetch
 * methods catch every exception, return null and set message, while the two security calls let
 * exceptions reach the caller.
 */
package com.briverel.mHRM.services;

import android.content.Context;
import android.net.ConnectivityManager;

import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRMv85.communicater.Communicater;
import com.briverel.mHRMv85.communicater.Ksoap2Communicater;
import com.briverel.mHRM.model.payroll.PaySchedule;
import com.briverel.mHRM.model.payroll.PaySlip;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class PayrollService {

	private static final String CONNECTIVITY_SERVICE = "connectivity";

	/**
	 * Every request goes through the object from Communicater.getSingletonObject().
	 */
	private Ksoap2Communicater ksoap2Comm = Communicater
			.getSingletonObject();

	public static final String PREFS_NAME = "HRM_pref";
	private static final String TAG = "PayrollService";
	private Context currentContext;
	/**
	 * Written only on failure and never cleared, so after a successful call it may still hold text
	 * from an earlier one.
	 */
	public String message;

	public PayrollService(Context appContext) {
		this.currentContext = appContext;
	}

	/**
	 * Get the pay years of the current employee
	 * 
	 * @return the years, or null on failure
	 */
	public String[] getPayYears() {
		SoapObject out;
		String[] year = null;
		try {
			String methodName = "RequestYears";
			SoapObject request = ksoap2Comm.createRequest(methodName);
			request.addProperty("empNumber",
					SessionData.getValue("emp_number", currentContext));
			out = ksoap2Comm.invokeWebMethod(request, methodName,
					SessionData.getValue("serviceUrl", currentContext).concat(
							"/gp/MobileServices.asmx"));
			// One year per child, taken as text from that child's first property.
			year = new String[out.getPropertyCount()];
			for (int i = 0; i < year.length; i++) {
				SoapObject so = (SoapObject) out.getProperty(i);
				year[i] = so.getPropertyAsString(0);

			}
		} catch (Exception e) {
			this.message = "Mobile service is not online, Please contact service Admin.";
			// Any failure, including a child that is not a SoapObject, gives null rather than a
			// partial array.
			return null;
		}

		return year;
	}

	public PaySchedule[] getRequestSchedule(int year) {
		SoapObject out;
		PaySchedule schedule[] = null;
		try {

			String methodName = "RequestSchedule";
			SoapObject request = ksoap2Comm.createRequest(methodName);
			request.addProperty("empNumber",
					SessionData.getValue("emp_number", currentContext));
			request.addProperty("year", year);
			out = ksoap2Comm.invokeWebMethod(request, methodName,
					SessionData.getValue("serviceUrl", currentContext).concat(
							"/gp/MobileServices.asmx"));
			int length = out.getPropertyCount();
			schedule = new PaySchedule[length];
			for (int i = 0; i < schedule.length; i++) {
				PaySchedule p = new PaySchedule();
				SoapObject so = (SoapObject) out.getProperty(i);
				p.year = so.getPropertyAsString(0);
				p.paySchID = so.getPropertyAsString(1);
				// Only the first ten characters of the start and end values are kept; a shorter
				// value throws, which makes the whole result null.
				p.startDate = so.getPropertyAsString(2).substring(0, 10);
				p.endDate = so.getPropertyAsString(3).substring(0, 10);
				p.payGrpCode = so.getPropertyAsString(4);
				schedule[i] = p;
			}
			// Prints the raw reply to standard output after parsing.
			System.out.println(out.toString());
		} catch (Exception e) {
			this.message = "Mobile service is not online, Please contact service Admin.";
			return null;
		}
		return schedule;
	}

	public PaySlip[] getRequestPaySlip(int paySchID, int payGrpCode, int year) {
		SoapObject out;
		PaySlip p[] = null;
		try {

			String methodName = "RequestPaySlip";
			SoapObject request = ksoap2Comm.createRequest(methodName);
			request.addProperty("empNumber",
					SessionData.getValue("emp_number", currentContext));
			request.addProperty("paySchID", paySchID);
			request.addProperty("payGrpCode", payGrpCode);
			request.addProperty("year", year);
			request.addProperty("clientID", -1);
			out = ksoap2Comm.invokeWebMethod(request, methodName,
					SessionData.getValue("serviceUrl", currentContext).concat(
							"/gp/MobileServices.asmx"));
			System.out.println(out.toString());
			p = new PaySlip[out.getPropertyCount()];
			for (int i = 0; i < p.length; i++) {
				PaySlip s = new PaySlip();
				SoapObject so = (SoapObject) out.getProperty(i);

				s.itemID = so.getPropertyAsString(0);
				s.itemName = so.getPropertyAsString(1);
				// isBold is parsed as an int; a non-numeric value throws NumberFormatException and
				// the method returns null for every line.
				s.isBold = Integer.parseInt(so.getPropertyAsString(2));
				s.lastItem = so.getPropertyAsString(3);
				// Amounts and currencies stay as the strings the server sent.
				s.iTxnAmount = so.getPropertyAsString(4);
				s.iBaseCurAmount = so.getPropertyAsString(5);
				s.sTxnCurrency = so.getPropertyAsString(6);
				s.sBaseCurrency = so.getPropertyAsString(7);
				s.sEmpCurrency = so.getPropertyAsString(8);
				s.iEmpCurAmount = so.getPropertyAsString(9);

				p[i] = s;
			}
		} catch (Exception e) {
			this.message = "Mobile service is not online, Please contact service Admin.";
			return null;
		}
		return p;
	}

	/**
	 * Checks if the server is available to connect
	 * 
	 * @return true if available
	 */
	public boolean testConnection(String url) throws Exception {
		
		String methodName = "Hello";
		SoapObject request = ksoap2Comm.createRequest(methodName);

		// Calls Hello on the url passed in, not the session's serviceUrl, so a server can be
		// tested before one is stored. The result is true only when the reply text is exactly Hi,
		// and any exception goes to the caller.
		SoapPrimitive m = ksoap2Comm.invokeWebMethodPrimitive(request,
				methodName, url.concat("/Security/MobileServices.asmx"));
		return (m.toString().equals("Hi"))? true : false;
	}
	
	/**
	 * Same parser as ChartService.prettify; for example "anyType{string=x; int=2; string=y; }"
	 * gives ["x", "y"].
	 */
	public static String[] prettify(String s) { 
	    try {
	          
	          Pattern p = Pattern.compile("string=(.*?);");
	          List<String> ary = new ArrayList<String>();
	          Matcher m = p.matcher(s);
	          while(m.find()) {
	              ary.add(m.group(1));
	          }
	          return ary.toArray(new String[ary.size()]);
	    } catch(Exception e) {
	          System.out.println(e.getMessage());
	    }
	    return null;
	} 
	
	/**
	 * Looks up the employee number of the given user and stores it in the session
	 * 
	 * @param username
	 * @return true if an employee number was found
	 */
	public boolean getEmployeeNumber(String username) throws Exception {
		String methodName = "GetEmployeeNumber";
		SoapObject request = ksoap2Comm.createRequest(methodName);
		request.addProperty("userName", username);
		
		try {
			SoapPrimitive m = ksoap2Comm.invokeWebMethodPrimitive(request,
					methodName, SessionData.getValue("serviceUrl",
							currentContext).concat("/Security/MobileServices.asmx"));
			
			if (m.toString().equals("-1")) { // no employee for this user
				return false;
			} else {
				// Any reply other than -1 is stored as emp_number, which the payroll requests here
				// and ChartService.getListUserCharts send.
				SessionData.setValue("emp_number", m.toString(), currentContext);// set the emp_number
				return true;
			}
		} catch (Exception e) {
			// Errors are rethrown unchanged, so message is not set on this path.
			throw e;
		}
		
	}



	/**
	 * Same network test as ChartService.isOnline, but message is left untouched when it returns
	 * false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) currentContext
				.getSystemService(CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;

		}
		return false;
	}

}
