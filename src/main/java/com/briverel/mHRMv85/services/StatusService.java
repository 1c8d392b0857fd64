/*
 * Registers and unregisters the employee's mobile session against the Security web service.
 * markStatus picks the call: with no stored status_key it registers using emp_number. With a key
 * stored and Status equal to STATUS_OUT, it unregisters using that key. A successful unregister
 * clears status_key, so the next markStatus registers again.
 */
package com.briverel.mHRMv85.services;

import android.content.Context;

import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRMv85.communicater.Communicater;
import com.briverel.mHRMv85.communicater.Ksoap2Communicater;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class StatusService
{
	/**
	 * The two values callers pass as Status to markStatus.
	 */
	public static final Integer STATUS_IN = 1;
	public static final Integer STATUS_OUT = 0;
	private Context currentContext;
	private static final String TAG = "MobileServices";
	private Ksoap2Communicater ksoap2Comm;

	private static final String CONNECTIVITY_SERVICE = "connectivity";
	public static final String PREFS_NAME = "HRM_pref";
	public String message;
	
	public  StatusService(Context con)
	{
		currentContext = con;
		ksoap2Comm = Communicater.getSingletonObject();
	}
	
	/**
	 * Returns false in every case, so the outcome shows only through exceptions. With a key stored
	 * and STATUS_IN passed, no request is sent.
	 */
	public boolean markStatus(String userName, Integer Status) throws Exception
	{
		if (SessionData.getValue("status_key",currentContext).equals(""))
		{
			markStatusIn(SessionData.getValue("emp_number",currentContext));
		}
		else if (Status == STATUS_OUT)
		{
			markStatusOut(SessionData.getValue("status_key",currentContext));
		}
		return false;
	}
		
	/**
	 * The result is true when the response object's text is not empty.
	 */
	public boolean markStatusIn(String emp_no) throws Exception
	{
		SoapObject request = ksoap2Comm.createRequest("RegisterMobileUser");
		request.addProperty("empno", emp_no);
		try
		{
			 SoapObject response = ksoap2Comm.invokeWebMethod(request, "RegisterMobileUser", SessionData.getValue("serviceUrl",currentContext).concat("/Security/MobileServices.asmx"));
			 boolean result; 			
			 if (response.toString().equals(""))					
				result =  false;
			 else
			 {
				result =  true;
			 }
			 return result;
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	
	/**
	 * A reply of "-1" means failure and leaves status_key in place. Any other reply empties it.
	 */
	public boolean markStatusOut(String status_key) throws Exception
	{
		SoapObject request = ksoap2Comm.createRequest("UnRegisterMobileUser");
		request.addProperty("token", status_key);
		try
		{
			SoapPrimitive response = ksoap2Comm.invokeWebMethodPrimitive(request, "UnRegisterMobileUser", SessionData.getValue("serviceUrl",currentContext).concat("/Security/MobileServices.asmx"));
			boolean result;
			if (response.toString().equals("-1"))					
				result =  false;
			else
			{
				SessionData.setValue("status_key", "",currentContext);
				result =  true;
			}
			return result; 
		}
		catch (Exception ex)
		{
			throw ex;
		}
	}
	
	
}
