/*
 * Drives the WorkFlowV5 web service for pending approvals: pending counts per module, module
 * summary tables, detail pairs for one application, and approve or reject. Each request method
 * resets hasException, checks connectivity (except getSelectedTypeDetails), and sends loginEmpNo
 * from SessionData. On failure it sets hasException and message and returns null, or "" for the
 * approve and reject calls. Empty SOAP values, which print as "anyType{}", are replaced with
 * "N/A". Two static helpers filter string arrays.
 */
package com.briverel.mHRMv85.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRMv85.communicater.Communicater;
import com.briverel.mHRMv85.communicater.Ksoap2Communicater;
import com.briverel.mHRMv85.model.workflow.ModuleSummary;
import com.briverel.mHRMv85.model.workflow.PendingModule;
import com.briverel.mHRMv85.model.workflow.TypeDetail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.xmlpull.v1.XmlPullParserException;

public class WorkflowService {
	/**
	 * Last failure text, also written by isOnline when offline. It is not cleared on success, so
	 * read it only when hasException is true.
	 */
	public String message;
	/**
	 * Reset to false at the start of each request method and set to true on failure.
	 */
	public boolean hasException;
	private static final String TAG = "WorkflowService";
	private Context currentContext;
	private Ksoap2Communicater ksoap2Comm;
	private SessionData sessionData;
	private static final String CONNECTIVITY_SERVICE = "connectivity";
	private static final String TELEPHONY_SERVICE = "phone";
	public static final String PREFS_NAME = "MyPrefsFile";
	private static final int MODE_PRIVATE = 0x0000;

	public WorkflowService(Context con) {
		currentContext = con;
		ksoap2Comm = Communicater.getSingletonObject();
	}

	/**
	 * Maps each child's first three fields to moduleCode, moduleName and pendingAppCount. A null
	 * response returns null without setting hasException.
	 */
	public PendingModule[] getPendingModule() {
		PendingModule[] pendingModule;
		hasException = false;
		if (!isOnline())
		{
			hasException = true;
            message = "Network connectivity not available";
			return null;
		}
		try
		{
			SoapObject request = ksoap2Comm
					.createRequest("GetModuleWisePendingDetails");
			request.addProperty("loginEmpNo",
					SessionData.getValue("emp_number", currentContext));
			SoapObject response = ksoap2Comm.invokeWebMethod(request, "GetModuleWisePendingDetails",
					SessionData.getValue("serviceUrl", currentContext)
							.concat("/WorkFlowV5/MobileServices.asmx"));
			if (response == null)
				return null;
			pendingModule = new PendingModule[response.getPropertyCount()];
			for (int i = 0; i < pendingModule.length; i++) {
				SoapObject so2 = (SoapObject) response.getProperty(i);
				PendingModule p = new PendingModule();
				// "anyType{}" is the text an empty element gives, so such fields become "N/A"
				// instead.
				p.moduleCode = so2.getProperty(0).toString()
						.equals("anyType{}") ? "N/A" : so2.getProperty(0)
						.toString();
				p.moduleName = so2.getProperty(1).toString()
						.equals("anyType{}") ? "N/A" : so2.getProperty(1)
						.toString();
				p.pendingAppCount = so2.getProperty(2).toString()
						.equals("anyType{}") ? "N/A" : so2.getProperty(2)
						.toString();
				pendingModule[i] = p;
			}
		} catch (IOException e) {
            hasException = true;
            message = "Error in response";
			return null;
		} catch (XmlPullParserException e) {
            hasException = true;
            message = "Error reading the response";
			return null;
		} catch (Exception ex) {
			System.out.println("error in soap");
			ex.printStackTrace();
            hasException = true;
            message = ksoap2Comm.message;

			return null;
		}
		return pendingModule;

	}

	/**
	 * Returns the raw text of the primitive reply. Being offline gives null, while a failed call
	 * gives "", so callers must treat both as failure.
	 */
	public String approveApplication(String WfMainID, String Comments) {
		String result = "";
		hasException = false;
		if (!isOnline())
		{
			hasException = true;
            message = "Network connectivity not available";
			return null;
		}
		try
		{
			System.out.println(WfMainID + " "
					+ SessionData.getValue("emp_number", currentContext));
			SoapObject request2 = ksoap2Comm.createRequest("ApproveApplication");
			request2.addProperty("loginEmpNo",
					SessionData.getValue("emp_number", currentContext));
			// loggingName is sent the employee number too, not a user name.
			request2.addProperty("loggingName",
					SessionData.getValue("emp_number", currentContext));
			request2.addProperty("WfMainID", WfMainID);
			request2.addProperty("Comments", Comments);
			SoapPrimitive response = ksoap2Comm.invokeWebMethodPrimitive(request2, "ApproveApplication",
					SessionData.getValue("serviceUrl", currentContext)
							.concat("/WorkFlowV5/MobileServices.asmx"));
			result = response.toString();
		} catch (IOException e) {
            hasException = true;
            message = "Error in response";
            return "";
        } catch (XmlPullParserException e) {
            hasException = true;
            message = "Error reading the response";
            return "";
        } catch (Exception ex) {
			System.out.println("error in soap");
			ex.printStackTrace();
            hasException = true;
            message = ksoap2Comm.message;
            return "";
        }
		return result;
	}

	/**
	 * Unlike the other calls, this one skips the connectivity check. Any failure returns null
	 * with hasException set and message set to the exception text, even though the method
	 * declares throws Exception.
	 */
	public TypeDetail[] getSelectedTypeDetails(String WfMainID) throws Exception {
		TypeDetail[] typeDetails = null;
		hasException = false;
		try {
			SoapObject request2 = ksoap2Comm.createRequest("GetSelectedTypeDetails");
			request2.addProperty("loginEmpNo",
					SessionData.getValue("emp_number", currentContext));
			request2.addProperty("WfMainID", WfMainID);
			SoapObject response = ksoap2Comm.invokeWebMethod(request2, "GetSelectedTypeDetails",
					SessionData.getValue("serviceUrl", currentContext)
							.concat("/WorkFlowV5/MobileServices.asmx"));
			typeDetails = new TypeDetail[response.getPropertyCount()];
			for (int i = 0; i < typeDetails.length; i++) {
				SoapObject so2 = (SoapObject) response.getProperty(i);
				TypeDetail p = new TypeDetail();
				p.key = so2.getProperty(0).toString().equals("anyType{}") ? "N/A"
						: so2.getProperty(0).toString();
				p.value = so2.getProperty(1).toString().equals("anyType{}") ? "N/A"
						: so2.getProperty(1).toString();
				typeDetails[i] = p;
			}

		} catch (Exception ex) {
			hasException = true;
			message = ex.getMessage();
			typeDetails = null;
		}
		return typeDetails;
	}

	/**
	 * Same flow as approveApplication against RejectApplication, including null when offline and
	 * "" on failure.
	 */
	public String rejectApplication(String WfMainID, String Comments) {
		String result = "";
		hasException = false;
		if (!isOnline()) {
            hasException = true;
            message = "Network connectivity not available";
			return null;
		}
		try
		{
			SoapObject request2 = ksoap2Comm.createRequest("RejectApplication");
			request2.addProperty("loginEmpNo",SessionData.getValue("emp_number", currentContext));
			request2.addProperty("loggingName",SessionData.getValue("emp_number", currentContext));
			request2.addProperty("WfMainID", WfMainID);
			request2.addProperty("Comments", Comments);
			SoapPrimitive response = ksoap2Comm.invokeWebMethodPrimitive(request2, "RejectApplication",
					SessionData.getValue("serviceUrl", currentContext)
							.concat("/WorkFlowV5/MobileServices.asmx"));
			result = response.toString();
		} catch (IOException e) {
            hasException = true;
            message = "Error in response";
            return "";
        } catch (XmlPullParserException e) {
            hasException = true;
            message = "Error reading the response";
            return "";
        } catch (Exception ex) {
			System.out.println("error in soap");
			ex.printStackTrace();
            hasException = true;
            message = ksoap2Comm.message;
            return "";
        }
		return result;
	}

	/**
	 * The module code and employee number select the summary. An empty response returns null
	 * without setting hasException.
	 */
	public ModuleSummary getModuleSummary(String ModuleCode) {
		ModuleSummary moduleSummary;
		hasException = false;
		if (!isOnline())
		{
			hasException = true;
            message = "Network connectivity not available";
			return null;
		}
		try
		{
			SoapObject request = ksoap2Comm.createRequest("GetModuleSummary");
			request.addProperty("ModuleCode", ModuleCode);
			request.addProperty("loginEmpNo",
					SessionData.getValue("emp_number", currentContext));
			SoapObject response = ksoap2Comm.invokeWebMethod(request, "GetModuleSummary",
					SessionData.getValue("serviceUrl", currentContext)
							.concat("/WorkFlowV5/MobileServices.asmx"));
			moduleSummary = new ModuleSummary();
			SoapObject soHead;
			SoapObject soSummary;
			if (response.getPropertyCount() == 0) {
				return null;
			} else {
				// first property holds the column headers, second the summary rows
				soHead = (SoapObject) response.getProperty(0);
				soSummary = (SoapObject) response.getProperty(1);
				String[] moduleHeaders = new String[soHead.getPropertyCount()];
				for (int i = 0; i < moduleHeaders.length; i++) {
					moduleHeaders[i] = soHead.getPropertyAsString(i).equals(
							"anyType{}") ? "N/A" : soHead
							.getPropertyAsString(i);
				}
				moduleSummary.moduleHeadders = moduleHeaders;
				// Each row is a String[] as wide as that row's own property count, so rows are not
				// forced to match the header width.
				ArrayList<String[]> moduleSummaryData = new ArrayList<String[]>();
				for (int i = 0; i < soSummary.getPropertyCount(); i++) {
					SoapObject so = (SoapObject) soSummary.getProperty(i);
					String[] ary = new String[so.getPropertyCount()];
					for (int j = 0; j < ary.length; j++) {
						ary[j] = so.getPropertyAsString(j).equals("anyType{}") ? "N/A"
								: so.getPropertyAsString(j);
					}
					moduleSummaryData.add(ary);
				}
				moduleSummary.moduleSummary = moduleSummaryData;
			}
		} catch (IOException e) {
            hasException = true;
            message = "Error in response";
			return null;
		} catch (XmlPullParserException e) {
            hasException = true;
            message = "Error reading the response";
			return null;
		} catch (Exception ex) {
			System.out.println("error in soap");
			ex.printStackTrace();
            hasException = true;
            message = ksoap2Comm.message;
			return null;
		}
		return moduleSummary;
	}

	/**
	 * Besides returning false when no connected network is active, it sets message and logs, so
	 * callers can show message directly.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) currentContext
				.getSystemService(CONNECTIVITY_SERVICE);
		if ((cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isAvailable() 
                && cm.getActiveNetworkInfo().isConnected()))
			return true;
		else {
            message = "Network unavailable. Check the coverage and try again later.";
            Log.v(TAG, "Network unavailable.");
        }
        return false;
	}

	/**
	 * Drops null and empty strings and keeps the order of the rest, e.g. {"a", null, "", "b"}
	 * gives {"a", "b"}.
	 */
	public static String[] removeNullElements(String[] allElements) {
		String[] _localAllElements = new String[allElements.length];
		List<String> stringList = new ArrayList<String>();
		for (String string : allElements) {
			if (string != null && string.length() > 0) {
				stringList.add(string);
			}
		}
		_localAllElements = stringList.toArray(new String[stringList.size()]);
		return _localAllElements;

	}

	/**
	 * Drops nulls and exact matches of deleteMe and trims the survivors. Matching happens before
	 * trimming, so " x" survives when deleteMe is "x". A null deleteMe throws
	 * NullPointerException.
	 */
	public static String[] removeElements(String[] input, String deleteMe) {
		List result = new LinkedList();
		for (String item : input)
			if (!deleteMe.equals(item) && (item != null))
				result.add(item.trim());
		// toArray(input) fills the caller's own array when the survivors fit, placing a null right
		// after the last survivor if any were dropped.
		return (String[]) result.toArray(input);
	}

}
