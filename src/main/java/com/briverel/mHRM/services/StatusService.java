/*
 * Registers and unregisters the current employee's mobile presence through SOAP calls to the
 * Security MobileServices endpoint, built from the session's serviceUrl. markStatus picks the call
 * from the session's status_key. An empty key leads to registration by emp_number. A non-empty key
 * together with STATUS_OUT leads to unregistration. A successful unregistration clears status_key,
 * so the next markStatus call takes the registration branch again.
 */
package com.briverel.mHRM.services;

import android.content.Context;

import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRMv85.communicater.Communicater;
import com.briverel.mHRMv85.communicater.Ksoap2Communicater;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class StatusService {
	
	private Ksoap2Communicater ksoap2Comm;
	
	private Context currentContext;
	
	public String message;
	
	
	private static final String TAG = "MobileServices";
	
	public static final Integer STATUS_IN = 1;
	public static final Integer STATUS_OUT = 0;
	
	public static final String PREFS_NAME = "HRM_pref";
	
	private static final String CONNECTIVITY_SERVICE = "connectivity"; 
	
	
	public StatusService(Context context) {
		
		ksoap2Comm = Communicater.getSingletonObject();
		
		currentContext = context;
	}
	
	
	/**
	 * Only an empty status_key reaches markStatusIn, whatever Status is passed. With a key set and
	 * any Status other than STATUS_OUT, nothing is sent and false is returned.
	 */
	public boolean markStatus(String userName, Integer Status) throws Exception {
		
		
		if(SessionData.getValue("status_key",currentContext).equals(""))
			return markStatusIn(SessionData.getValue("emp_number",currentContext));
		else
		{
			if(Status == StatusService.STATUS_OUT)
				return markStatusOut(SessionData.getValue("status_key",currentContext));
		}
				
		return false;
	}
	
	public boolean markStatusIn(String emp_no) throws Exception {
		
		SoapObject request = ksoap2Comm.createRequest("RegisterMobileUser");
		request.addProperty("empno", emp_no);
		
		SoapObject resp;
		try {
			resp = ksoap2Comm.invokeWebMethod(request, "RegisterMobileUser", SessionData.getValue("serviceUrl",currentContext).concat("/Security/MobileServices.asmx"));
			// Any non-empty response text counts as success.
			if(resp.toString().equals(""))
				return false;
			else
			{
				return true;
			}
		} catch (Exception e) {	
			throw e;
		}
	}
	
	

	public boolean markStatusOut(String status_key) throws Exception {
		boolean responseState = true;
		SoapObject request = ksoap2Comm.createRequest("UnRegisterMobileUser");
		request.addProperty("token", status_key);
		
		SoapPrimitive resp;
		try {
			resp = ksoap2Comm.invokeWebMethodPrimitive(request, "UnRegisterMobileUser", SessionData.getValue("serviceUrl",currentContext).concat("/Security/MobileServices.asmx"));
			// "-1" means the server rejected the token
			if(resp.toString().equals("-1"))
			{
				 responseState = false;
			}
			else
			{
				// Every reply other than -1 is treated as success and wipes the stored key.
				SessionData.setValue("status_key", "", currentContext);
				responseState =  true;
			}
			
		} catch (Exception e) {	
			throw e;
		}
		
		return responseState;
		
	}
	
}
