/*
 * Wraps the workflow SOAP methods at serviceUrl plus /WorkFlowV5/MobileServices.asmx, reading
 * emp_number and serviceUrl from SessionData for every request. Each call builds a request,
 * invokes it through the shared communicater and maps the reply into PendingModule, TypeDetail,
 * ModuleSummary or a result string, with "anyType{}" fields shown as "N/A". Errors are not thrown.
 * Instead, the public message and hasException fields hold the outcome of the latest call, so
 * callers check them after a null or empty return. Most calls first check connectivity with
 * isOnline and return early when offline.
 */
package com.briverel.mHRM.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRMv85.communicater.Communicater;
import com.briverel.mHRMv85.communicater.Ksoap2Communicater;
import com.briverel.mHRM.model.workflow.ModuleSummary;
import com.briverel.mHRM.model.workflow.PendingModule;
import com.briverel.mHRMv85.model.workflow.TypeDetail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.xmlpull.v1.XmlPullParserException;

public class WorkflowService {
	
	private Ksoap2Communicater ksoap2Comm;

	private Context currentContext;

	private SessionData sessionData;

	private static final String TAG = "WorkflowService";

	/**
	 * Each call overwrites both fields, so they describe only the most recent call; isOnline can
	 * also set message.
	 */
	public String message;
	public boolean hasException;

	public static final String PREFS_NAME = "MyPrefsFile";

	private static final String CONNECTIVITY_SERVICE = "connectivity";
	private static final String TELEPHONY_SERVICE = "phone";
	private static final int MODE_PRIVATE = 0;

	/**
	 * The communicater comes from a process-wide singleton, so all instances share it and its
	 * message field.
	 */
	public WorkflowService(Context context) {
		ksoap2Comm = Communicater.getSingletonObject();
		currentContext = context;
	}

	/**
	 * Returns one PendingModule per reply row. It returns null when offline, when the reply is
	 * null or on any error, and an empty array for a reply with no rows.
	 */
	public PendingModule[] getPendingModule() {

		PendingModule[] deptWorkflowArray = null;
		hasException = false;
		if (!isOnline()) {
			hasException = true;
			// This replaces the message that isOnline just set.
			message = "Network connectivity not available";
			return deptWorkflowArray;
		}

		try {

			SoapObject request = ksoap2Comm
					.createRequest("GetModuleWisePendingDetails");
			request.addProperty("loginEmpNo", SessionData.getValue(
					"emp_number", currentContext));

			SoapObject resp;

			resp = ksoap2Comm.invokeWebMethod(request,
					"GetModuleWisePendingDetails", SessionData.getValue(
							"serviceUrl", currentContext).concat(
							"/WorkFlowV5/MobileServices.asmx"));

			if (resp == null)
				return null;
			// Each row is read by position: index 0 is the code, 1 the name and 2 the pending
			// count. A reply with 4 rows gives an array of length 4.
			deptWorkflowArray = new PendingModule[resp.getPropertyCount()];
			for (int i = 0; i < deptWorkflowArray.length; i++) {
				SoapObject soap = (SoapObject) resp.getProperty(i);
				PendingModule pendingModule = new PendingModule();
				// empty SOAP values arrive as "anyType{}"
				pendingModule.moduleCode = (soap.getProperty(0).toString()
						.equals("anyType{}")) ? "N/A" : soap.getProperty(0)
						.toString();
				pendingModule.moduleName = (soap.getProperty(1).toString()
						.equals("anyType{}")) ? "N/A" : soap.getProperty(1)
						.toString();
				pendingModule.pendingAppCount = (soap.getProperty(2).toString()
						.equals("anyType{}")) ? "N/A" : soap.getProperty(2)
						.toString();
				deptWorkflowArray[i] = pendingModule;
			}
			return deptWorkflowArray;

		} catch (IOException e) {
			hasException = true;
			// The three catches separate transport failures, malformed XML and anything else; the
			// last one reuses the communicater's own message.
			message = "Error in response";
		} catch (XmlPullParserException e) {
			hasException = true;
			message = "Error reading the response";
		} catch (Exception e) {

			System.out.println("error in soap");
			e.printStackTrace();
			hasException = true;
			message = ksoap2Comm.message;
		}

		// Reached only after a caught exception, since the success path returns inside the try.
		return null;

	}

	/**
	 * Returns the server's reply text, null when offline and an empty string when the call fails,
	 * so hasException is what tells a failure apart from an empty reply.
	 */
	public String approveApplication(String wfMainId, String comments) {

		String result = "";
		hasException = false;
		if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";
			return null;
		}

		try {
			System.out.println(wfMainId + " "
					+ SessionData.getValue("emp_number", currentContext));
			SoapObject request = ksoap2Comm.createRequest("ApproveApplication");
			// The same employee number is sent as both loginEmpNo and loggingName.
			request.addProperty("loginEmpNo", SessionData.getValue(
					"emp_number", currentContext));
			request.addProperty("loggingName", SessionData.getValue(
					"emp_number", currentContext));
			request.addProperty("WfMainID", wfMainId);
			request.addProperty("Comments", comments);

			SoapPrimitive resp;

			resp = ksoap2Comm.invokeWebMethodPrimitive(request,
					"ApproveApplication", SessionData.getValue("serviceUrl",
							currentContext).concat(
							"/WorkFlowV5/MobileServices.asmx"));
			result = resp.toString();

		} catch (IOException e) {
			hasException = true;
			message = "Error in response";
		} catch (XmlPullParserException e) {
			hasException = true;
			message = "Error reading the response";
		} catch (Exception e) {

			System.out.println("error in soap");
			e.printStackTrace();
			hasException = true;
			message = ksoap2Comm.message;
		}

		return result;

	}

	/**
	 * Unlike its neighbours, this checks no connectivity and never touches hasException. On
	 * failure it records only message and returns null, or an array filled up to the failing row
	 * with the rest left null.
	 */
	public TypeDetail[] getSelectedTypeDetails(String wfMainId) throws Exception {

		TypeDetail[] typeDetails = null;

		try {
			SoapObject request = ksoap2Comm
					.createRequest("GetSelectedTypeDetails");
			request.addProperty("loginEmpNo", SessionData.getValue(
					"emp_number", currentContext));
			request.addProperty("WfMainID", wfMainId);

			SoapObject resp;

			resp = ksoap2Comm.invokeWebMethod(request,
					"GetSelectedTypeDetails", SessionData.getValue(
							"serviceUrl", currentContext).concat(
							"/WorkFlowV5/MobileServices.asmx"));
			typeDetails = new TypeDetail[resp.getPropertyCount()];

			for (int i = 0; i < typeDetails.length; i++) {
				SoapObject soap = (SoapObject) resp.getProperty(i);

				TypeDetail typeDetail = new TypeDetail();
				// Only the first two fields of each row are read, as key and value.
				typeDetail.key = (soap.getProperty(0).toString()
						.equals("anyType{}")) ? "N/A" : soap.getProperty(0)
						.toString();
				typeDetail.value = (soap.getProperty(1).toString()
						.equals("anyType{}")) ? "N/A" : soap.getProperty(1)
						.toString();
				typeDetails[i] = typeDetail;
			}

		} catch (Exception e) {
			message = e.getMessage();
		}

		return typeDetails;

	}

	/**
	 * Mirrors approveApplication against RejectApplication: null when offline, an empty string on
	 * failure, otherwise the reply text.
	 */
	public String rejectApplication(String wfMainId, String comments) {

		String result = "";
		hasException = false;
		if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";
			return null;
		}

		try {

			SoapObject request = ksoap2Comm.createRequest("RejectApplication");
			request.addProperty("loginEmpNo", SessionData.getValue(
					"emp_number", currentContext));
			request.addProperty("loggingName", SessionData.getValue(
					"emp_number", currentContext));
			request.addProperty("WfMainID", wfMainId);
			request.addProperty("Comments", comments);

			SoapPrimitive resp;

			resp = ksoap2Comm.invokeWebMethodPrimitive(request,
					"RejectApplication", SessionData.getValue("serviceUrl",
							currentContext).concat(
							"/WorkFlowV5/MobileServices.asmx"));
			result = resp.toString();

		} catch (IOException e) {
			hasException = true;
			message = "Error in response";
		} catch (XmlPullParserException e) {
			hasException = true;
			message = "Error reading the response";
		} catch (Exception e) {

			System.out.println("error in soap");
			e.printStackTrace();
			hasException = true;
			message = ksoap2Comm.message;
		}

		return result;

	}

	/**
	 * Returns null when offline, on errors, or when the reply has no properties; that last case
	 * leaves hasException false.
	 */
	public ModuleSummary getModuleSummary(String moduleCode) {

		ModuleSummary moduleSummary = null;
		hasException = false;
		if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";
			return moduleSummary;
		}

		try {

			SoapObject request = ksoap2Comm.createRequest("GetModuleSummary");
			request.addProperty("ModuleCode", moduleCode);
			request.addProperty("loginEmpNo", SessionData.getValue(
					"emp_number", currentContext));

			SoapObject resp;

			resp = ksoap2Comm.invokeWebMethod(request, "GetModuleSummary",
					SessionData.getValue("serviceUrl", currentContext).concat(
							"/WorkFlowV5/MobileServices.asmx"));

			moduleSummary = new ModuleSummary();

			if (resp.getPropertyCount() == 0)
				return null;
			// first property holds the headers, second the summary rows
			SoapObject soHeader = (SoapObject) resp.getProperty(0);
			SoapObject soSummary = (SoapObject) resp.getProperty(1);

			// Example: a header of 3 names and a summary of 2 rows gives moduleHeadders of length
			// 3 and a list of 2 arrays. Each row's length comes from that row, not from the
			// header.
			String[] moduleHeadders = new String[soHeader.getPropertyCount()];
			for (int i = 0; i < moduleHeadders.length; i++) {
				moduleHeadders[i] = (soHeader.getPropertyAsString(i).equals("anyType{}")) ? "N/A"
						: soHeader.getPropertyAsString(i);
			}
			moduleSummary.moduleHeadders = moduleHeadders;

			ArrayList<String[]> moduleSummaryData = new ArrayList<String[]>();
			for (int i = 0; i < soSummary.getPropertyCount(); i++) {
				SoapObject so = (SoapObject) soSummary.getProperty(i);
				String[] ary = new String[so.getPropertyCount()];
				for (int j = 0; j < ary.length; j++) {
					ary[j] = (so.getPropertyAsString(j).equals("anyType{}")) ? "N/A"
							: so.getPropertyAsString(j);
				}
				moduleSummaryData.add(ary);
			}
			moduleSummary.moduleSummary = moduleSummaryData;
			return moduleSummary;

		} catch (IOException e) {
			hasException = true;
			message = "Error in response";
		} catch (XmlPullParserException e) {
			hasException = true;
			message = "Error reading the response";
		} catch (Exception e) {

			System.out.println("error in soap");
			e.printStackTrace();
			hasException = true;
			message = ksoap2Comm.message;
		}

		return null;
	}

	/**
	 * Needs an active network that reports both available and connected; otherwise it sets
	 * message, logs and returns false. The null check on the first call guards the two later
	 * calls.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) currentContext
				.getSystemService(CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;
		} else {
			message = "Network unavailable. Check the coverage and try again later.";
			Log.v(TAG, "Network unavailable.");
		}
		return false;
	}

	/**
	 * Drops null and zero-length entries and keeps the order, so {"a", null, "", "b"} becomes
	 * {"a", "b"}; whitespace-only strings are kept.
	 */
	public static String[] removeNullElements(String[] allElements) {

		List<String> stringList = new ArrayList<String>();
		for (String string : allElements) {

			if (string != null && string.length() > 0) {
				stringList.add(string);
			}

		}

		String[] nonEmptyArray = stringList.toArray(new String[stringList
				.size()]);

		return nonEmptyArray;

	}

	/**
	 * Drops nulls and entries equal to deleteMe, then trims the rest. The match is tested before
	 * trimming, so with deleteMe "x" the entry " x " survives as "x". deleteMe must not be null,
	 * since equals is called on it.
	 */
	public static String[] removeElements(String[] input, String deleteMe) {
		List result = new LinkedList();

		for (String item : input)
			if (!deleteMe.equals(item) && item != null)
				result.add(item.trim());

		return (String[]) result.toArray(new String[result.size()]);
	}

}
