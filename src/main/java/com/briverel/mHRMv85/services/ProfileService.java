/*
 * Fetches sections of an employee's profile from a SOAP web service and turns each response into
 * model objects, string maps or string arrays for the caller. Most fetch methods follow the same
 * path: check connectivity with isOnline, build a request through the shared communicator, add the
 * employee number from session data, invoke the service URL plus a fixed path, then walk the
 * returned SoapObject tree by position or by property name. Results are reported through the
 * public hasException and message fields, which most methods reset on entry, so a caller should
 * read them right after a call and before the next call on the same instance. Empty SOAP values,
 * which ksoap2 renders as the text "anyType{}", become "--" in direct reads and "N/A" in the
 * prettify helpers. The tax and transport methods and the two connection checks skip the
 * connectivity check and set only message when they fail.
 */
package com.briverel.mHRMv85.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRMv85.communicater.Communicater;
import com.briverel.mHRMv85.communicater.Ksoap2Communicater;
import com.briverel.mHRMv85.model.profile.DependantDetail;
import com.briverel.mHRMv85.model.profile.ELCBasicDetail;
import com.briverel.mHRMv85.model.profile.ELCHistoryDetail;
import com.briverel.mHRMv85.model.profile.Employee;
import com.briverel.mHRMv85.model.profile.QualificationDetail;
import com.briverel.mHRMv85.model.profile.TaxDetail;
import com.briverel.mHRMv85.model.profile.TransportDetails;
import com.briverel.mHRMv85.model.profile.WorkStationDetails;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.kobjects.base64.Base64;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Instances keep a Context for connectivity checks and session lookups. The communicator is shared
 * through Communicater's singleton rather than owned per instance.
 */
public class ProfileService {

	public static final int CROP_PIC_REQUEST_CODE = 1;
	/**
	 * Passed to getSystemService in isOnline; the text is the same as the platform's
	 * Context.CONNECTIVITY_SERVICE.
	 */
	private static final String CONNECTIVITY_SERVICE = "connectivity";
	private static final String TAG = "ProfileService";

	/**
	 * Status of the most recent call. It is reset to false at the start of most fetch methods, and
	 * set to true on a connectivity, transport, parse or other failure.
	 */
	public boolean hasException;
	/**
	 * Human-readable text for the last failure. isOnline also writes it when offline, but a fetch
	 * method then overwrites it with its own offline text.
	 */
	public String message;
	public static final String PREFS_NAME = "MyPrefsFile"; 

	private Context currentContext;
	/**
	 * Source of the "emp_number" and "serviceUrl" values, each read together with currentContext.
	 */
	private SessionData sessionData;
	private String[] menu_details_loop = null;

	/**
	 * Shared SOAP communicator. Its own message field is copied into message whenever a generic
	 * exception is caught.
	 */
	private Ksoap2Communicater ksoap2Comm;

	/**
	 * Leaves currentContext null, so isOnline and the session lookups need an instance built with
	 * the Context constructor.
	 */
	public ProfileService() {
		ksoap2Comm = Communicater.getSingletonObject();	
	}

	public ProfileService(Context context){
		ksoap2Comm = Communicater.getSingletonObject();
		this.currentContext = context;
	}

	/**
	 * Maps the first child of the response into Employee fields by position, from 0 to 14. Returns
	 * null only when offline. On a SOAP, parse or other failure it still returns the Employee,
	 * filled up to the field that failed, with hasException set, so callers must test the flag
	 * rather than null.
	 */
	public Employee getEmployeeDetails() {
		hasException = false;
		String METHOD_NAME = "EmployeeDetails";
		Employee employee;
		if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";
			return null;
		}
		employee = new Employee();

		try {
			SoapObject request = ksoap2Comm.createRequest(METHOD_NAME);
			request.addProperty("employeeNumber", sessionData.getValue("emp_number", currentContext));
			SoapObject response = ksoap2Comm.invokeWebMethod(request, METHOD_NAME, sessionData.getValue("serviceUrl", currentContext)+ "/eimv6/MobileServices.asmx");

			// The employee record is the response's first child. Fields are read by index, so the
			// server's field order must match the assignments below.
			SoapObject employeeSO = (SoapObject) response.getProperty(0);

			// For example, a property whose text is "anyType{}" is stored as "--", and any other
			// text is stored unchanged.
			employee.employeeNumber = (employeeSO.getProperty(0).toString().equals("anyType{}") ? "--" : employeeSO.getProperty(0).toString());
			employeeSO.getProperty(0).toString();
			employee.employeeDisplayNumber = (employeeSO.getProperty(1).toString().equals("anyType{}") ? "--" : employeeSO.getProperty(1).toString());
			employee.callingName = (employeeSO.getProperty(2).toString().equals("anyType{}") ? "--" : employeeSO.getProperty(2).toString());
			employee.surName = (employeeSO.getProperty(3).toString().equals("anyType{}") ? "--" : employeeSO.getProperty(3).toString());
			employee.middleInitials = (employeeSO.getProperty(4).toString().equals("anyType{}") ? "--" : employeeSO.getProperty(4).toString());
			employee.fullName = (employeeSO.getProperty(5).toString().equals("anyType{}") ? "--" : employeeSO.getProperty(5).toString());
			employee.otherName = (employeeSO.getProperty(6).toString().equals("anyType{}") ? "--" : employeeSO.getProperty(6).toString());
			employee.displayName = (employeeSO.getProperty(7).toString().equals("anyType{}") ? "--" : employeeSO.getProperty(7).toString());
			employee.nicNumber = (employeeSO.getProperty(8).toString().equals("anyType{}") ? "--" : employeeSO.getProperty(8).toString());
			employee.birthDay = (employeeSO.getProperty(9).toString().equals("anyType{}") ? "--" : employeeSO.getProperty(9).toString());
			employee.gender = (employeeSO.getProperty(10).toString().equals("anyType{}") ? "--" : employeeSO.getProperty(10).toString());
			employee.nationality = (employeeSO.getProperty(11).toString().equals("anyType{}") ? "--" : employeeSO.getProperty(11).toString());
			employee.relegion = (employeeSO.getProperty(12).toString().equals("anyType{}") ? "--" : employeeSO.getProperty(12).toString());
			employee.bloodGroup = (employeeSO.getProperty(13).toString().equals("anyType{}") ? "--" : employeeSO.getProperty(13).toString());
			employee.marageStatus = (employeeSO.getProperty(14).toString().equals("anyType{}") ? "--" : employeeSO.getProperty(14).toString());
		} catch (IOException e) {
			e.printStackTrace();
			hasException = true;
			message = "Error in response";
		} catch (XmlPullParserException e) {
			hasException = true;
			message = "Error reading the response";
		} catch (Exception ex) {
			ex.printStackTrace();
			hasException = true;
			message = ksoap2Comm.message;
		}
		return employee;
	}

	/**
	 * Makes the same call as getEmployeeDetails but keys every value by its property name, so
	 * field order does not matter. When names repeat, the later value replaces the earlier one in
	 * the map. Returns null on any failure, including when offline.
	 */
	public HashMap<String,String> getEmployeeDetailsLoop(){
		hasException = false;
		String METHOD_NAME = "EmployeeDetails";
		HashMap<String,String> employee_list;

		if(!isOnline()){
			hasException = true;
			message = "Network connectivity not available";
			return null;
		}

		try{
			SoapObject request = ksoap2Comm.createRequest(METHOD_NAME);
			request.addProperty("employeeNumber", sessionData.getValue("emp_number", currentContext));
			SoapObject response = ksoap2Comm.invokeWebMethod(request, METHOD_NAME, sessionData.getValue("serviceUrl", currentContext) + "/eimv6/MobileServices.asmx");
			// The map is built only after the call succeeds. A failure before this point returns
			// null through the catch blocks.
			employee_list = new HashMap<String, String>();
			SoapObject soMain = (SoapObject) response.getProperty(0);
			for (int i = 0; i < soMain.getPropertyCount(); i++) {
				String value = soMain.getPropertyAsString(i).equals("anyType{}") ? "--" : soMain.getPropertyAsString(i);
				PropertyInfo pi = new PropertyInfo();
				// getPropertyInfo fills pi with the metadata of child i. Its name becomes the map
				// key.
				soMain.getPropertyInfo(i,pi);
				String key = pi.name;
				employee_list.put(key,value);
			}
			
			return employee_list;
		} catch(IOException e) {
			e.printStackTrace();
			hasException = true;
			message = "Error in response";
		} catch(XmlPullParserException e) {
			hasException = true;
			message = "Error reading the response";
		} catch(Exception e) {
			e.printStackTrace();
			hasException = true;
			message = ksoap2Comm.message;
		}
		return null;
	}

	/**
	 * Requests the employee image and decodes the Base64 text found at the second property of the
	 * response's first child into raw bytes. Returns null when offline or on any failure.
	 */
	public byte[] getEmployeeImage() {
		hasException = false;
		String METHOD_NAME = "EmployeeImage";
		byte[] im = null;
		if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";
			return null;
		}

		try {
			SoapObject request = ksoap2Comm.createRequest(METHOD_NAME);
			request.addProperty("employeeNumber", sessionData.getValue("emp_number", currentContext));
			SoapObject response = ksoap2Comm.invokeWebMethod(request, METHOD_NAME, sessionData.getValue("serviceUrl", currentContext)+ "/eimv6/MobileServices.asmx");
			// Any failure while extracting or decoding the text, such as a missing child or
			// invalid Base64, returns null without setting hasException. Only failures of the call
			// itself raise the flag.
			try{
				String encoded = ((SoapObject) response.getProperty(0)).getProperty(1).toString();
				im = Base64.decode(encoded);
				return im;
			}catch(Exception e){
				return im;
			}
		} catch (IOException e) {
			e.printStackTrace();
			hasException = true;
			message = "Error in response";
		} catch (XmlPullParserException e) {
			hasException = true;
			message = "Error reading the response";
		} catch (Exception ex) {
			ex.printStackTrace();
			hasException = true;
			message = ksoap2Comm.message;
		}
		return im;
	}

	/**
	 * Builds one name-to-value map per top-level child of the response, each holding one bank
	 * record. A response with no children yields an empty array rather than null. Any failure,
	 * including a child that is not a SoapObject, returns null.
	 */
	public HashMap<String,String>[] getBankDetails(){
		hasException = false;
		String METHOD_NAME = "BankDetails";
		HashMap<String,String>[] banks;
		if(!isOnline()){
			hasException =  true;
			message = "Network connectivity not available";
			return null;
		}

		try{
			SoapObject request = ksoap2Comm.createRequest(METHOD_NAME);
			request.addProperty("employeeNumber", sessionData.getValue("emp_number", currentContext));
			SoapObject response = ksoap2Comm.invokeWebMethod(request, METHOD_NAME, sessionData.getValue("serviceUrl", currentContext) + "/eimv6/MobileServices.asmx");
			// Generic arrays cannot be created directly, so a raw HashMap array is made and filled
			// with typed maps.
			banks = new HashMap[response.getPropertyCount()];
			for(int i=0;i<banks.length;i++){
				SoapObject soMain = (SoapObject) response.getProperty(i);
				HashMap<String, String> bank = new HashMap<String,String>();
				for (int j = 0; j < soMain.getPropertyCount(); j++) {
					String value = soMain.getPropertyAsString(j).equals("anyType{}") ? "--" : soMain.getPropertyAsString(j);
					PropertyInfo pi = new PropertyInfo();
					soMain.getPropertyInfo(j,pi);
					String key = pi.name;
					bank.put(key, value);
				}
				banks[i] = bank;
			}
			return banks;
		}catch(IOException e){
			hasException = true;
			message = "Error in response";
		}catch(XmlPullParserException e){
			hasException = true;
			message = "Error reading the response";
		}catch(Exception e){
			hasException = true;
			message = ksoap2Comm.message;
		}
		return null;
	}

	/**
	 * Reads the first child of the response into a name-to-value map, like getJobDetailsLoop.
	 * Failures of the call itself return null with the flag set.
	 */
	public HashMap<String, String> getContactDetailsLoop(){
		hasException = false;
		String METHOD_NAME = "ContactDetails";
		HashMap<String, String> contact;
		if(!isOnline()){
			hasException = true;
			message = "Network connectivity not available";
			return null;
		}

		try{
			SoapObject request = ksoap2Comm.createRequest(METHOD_NAME);
			request.addProperty("employeeNumber", sessionData.getValue("emp_number", currentContext));
			SoapObject response = ksoap2Comm.invokeWebMethod(request, METHOD_NAME, sessionData.getValue("serviceUrl", currentContext) + "/eimv6/MobileServices.asmx");
			contact = new HashMap<String,String>();
			SoapObject soMain = (SoapObject) response.getProperty(0);
			// A failure while reading the fields returns what was read so far
			try{
				for(int i=0;i < soMain.getPropertyCount(); i++){
					String value = soMain.getPropertyAsString(i).equals("anyType{}") ? "--" : soMain.getPropertyAsString(i);
					PropertyInfo pi = new PropertyInfo();
					soMain.getPropertyInfo(i,pi);
					String key = pi.name;
					contact.put(key, value);
				}
			}catch(Exception e){
			}
			// When the inner loop stops early, the partial map is returned and hasException stays
			// false.
			return contact;
		}catch(IOException e){
			hasException = true;
			message = "Error in response";
		}catch(XmlPullParserException e){
			hasException = true;
			message = "Error reading the response";
		}catch(Exception e){
			hasException = true;
			message = ksoap2Comm.message;
		}
		return null;
	}

	/**
	 * Builds one DependantDetail per child, from four positional fields. When offline it returns
	 * null. Any other failure returns whatever array exists at that point: null if the call
	 * failed, or a partly filled array if a record failed. For example, three children with a
	 * failure on the second give [first, null, null] with hasException set.
	 */
	public DependantDetail[] getDependantDetails(){
		hasException = false;
		String METHOD_NAME = "DependantDetails";
		DependantDetail[] dependents;

		if(!isOnline()){
			hasException = true;
			message = "Network connectivity not available";
			return null;
		}
		
		dependents = null;
		try{
			SoapObject request = ksoap2Comm.createRequest(METHOD_NAME);
			request.addProperty("employeeNumber", sessionData.getValue("emp_number", currentContext));
			SoapObject response = ksoap2Comm.invokeWebMethod(request, METHOD_NAME, sessionData.getValue("serviceUrl", currentContext) + "/eimv6/MobileServices.asmx");
			// The array length is fixed by the child count, so slots after a failing record stay
			// null.
			dependents = new DependantDetail[response.getPropertyCount()];
			for(int i=0;i < dependents.length;i++){
				SoapObject dep = (SoapObject) response.getProperty(i);
				DependantDetail dd = new DependantDetail();
				dd.dependantName = (dep.getProperty(0).toString().equals("anyType{}") ? "--" : dep.getProperty(0).toString());
				dd.dependantDateofBirth = (dep.getProperty(1).toString().equals("anyType{}") ? "--" : dep.getProperty(1).toString());
				dd.dependantGender = (dep.getProperty(2).toString().equals("anyType{}") ? "--" : dep.getProperty(2).toString());
				dd.relationship = (dep.getProperty(3).toString().equals("anyType{}") ? "--" : dep.getProperty(3).toString());
				dependents[i] = dd;
			}
		}catch(IOException e){
			hasException = true;
			message = "Error in response";
		}catch(XmlPullParserException e){
			hasException = true;
			message = "Error reading the response";
		}catch(Exception e){
			hasException = true;
			message = ksoap2Comm.message;
		}
		return dependents;
	}
	
	/**
	 * Reads the job record, the response's first child, into a map keyed by property name, with
	 * empty values as "--". Returns null when offline or on any failure.
	 */
	public HashMap<String, String> getJobDetailsLoop(){
		hasException = false;
		String METHOD_NAME = "JobDetails";
		HashMap<String, String> job;
		if(!isOnline()){
			hasException = true;
			message = "Network connectivity not available";
			return null;
		}

		try{
			SoapObject request = ksoap2Comm.createRequest(METHOD_NAME);
			request.addProperty("employeeNumber", sessionData.getValue("emp_number", currentContext));
			SoapObject response = ksoap2Comm.invokeWebMethod(request, METHOD_NAME, sessionData.getValue("serviceUrl", currentContext) + "/eimv6/MobileServices.asmx");
			job = new HashMap<String,String>();
			SoapObject soMain = (SoapObject) response.getProperty(0);
			for(int i=0;i < soMain.getPropertyCount(); i++){
				String value = soMain.getPropertyAsString(i).equals("anyType{}") ? "--" : soMain.getPropertyAsString(i);
				PropertyInfo pi = new PropertyInfo();
				soMain.getPropertyInfo(i,pi);
				String key = pi.name;
				job.put(key, value);
			}
			return job;
		}catch(IOException e){
			hasException = true;
			message = "Error in response";
		}catch(XmlPullParserException e){
			hasException = true;
			message = "Error reading the response";
		}catch(Exception e){
			hasException = true;
			message = ksoap2Comm.message;
		}
		return null;
	}

	/**
	 * Builds one QualificationDetail per child from ten positional fields: values at positions 0
	 * to 4 and the lbl-prefixed fields at 5 to 9. Like getDependantDetails, a failure after the
	 * array is sized returns it partly filled with hasException set.
	 */
	public QualificationDetail[] getQualificationDetails(){
		hasException = false;
		String METHOD_NAME = "QualificationDetails";
		QualificationDetail[] qualification;

		if(!isOnline()){
			hasException = true;
			message = "Network connectivity not available";
			return null;
		}

		qualification =  null;
		try{
			SoapObject request = ksoap2Comm.createRequest(METHOD_NAME);
			request.addProperty("employeeNumber", sessionData.getValue("emp_number", currentContext));
			SoapObject response = ksoap2Comm.invokeWebMethod(request, METHOD_NAME, sessionData.getValue("serviceUrl", currentContext) + "/eimv6/MobileServices.asmx");
			qualification = new QualificationDetail[response.getPropertyCount()];
			// Prints the raw response to standard output.
			System.out.println(response.toString());

			for(int i=0;i < qualification.length;i++){
				SoapObject qual = (SoapObject) response.getProperty(i);
				QualificationDetail qd = new QualificationDetail();
				qd.stream = (qual.getProperty(0).toString().equals("anyType{}") ? "--" : qual.getProperty(0).toString());
				qd.institute = (qual.getProperty(1).toString().equals("anyType{}") ? "--" : qual.getProperty(1).toString());
				qd.status = (qual.getProperty(2).toString().equals("anyType{}") ? "--" : qual.getProperty(2).toString());
				qd.remarks = (qual.getProperty(3).toString().equals("anyType{}") ? "--" : qual.getProperty(3).toString());
				qd.year = (qual.getProperty(4).toString().equals("anyType{}") ? "--" : qual.getProperty(4).toString());
				qd.lblStream = (qual.getProperty(5).toString().equals("anyType{}") ? "--" : qual.getProperty(5).toString());
				qd.lblInstitute = (qual.getProperty(6).toString().equals("anyType{}") ? "--" : qual.getProperty(6).toString());
				qd.lblStatus = (qual.getProperty(7).toString().equals("anyType{}") ? "--" : qual.getProperty(7).toString());
				qd.lblRemarks = (qual.getProperty(8).toString().equals("anyType{}") ? "--" : qual.getProperty(8).toString());
				qd.lblYear = (qual.getProperty(9).toString().equals("anyType{}") ? "--" : qual.getProperty(9).toString());
				qualification[i] = qd;
			}
		}catch(IOException e){
			hasException = true;
			message = "Error in response";
		}catch(XmlPullParserException e){
			hasException = true;
			message = "Error reading the response";
		}catch(Exception e){
			hasException = true;
			message = ksoap2Comm.message;
		}
		return qualification;
	}
	
	/**
	 * Reads three positional tax fields from the first child of the response. It neither checks
	 * connectivity nor touches hasException. Any failure only sets message, and returns null if it
	 * happens before the object is created, or a partly filled object after that.
	 */
	public TaxDetail getTaxDetails() {
		TaxDetail tax = null;

		String METHOD_NAME = "TaxDetails";
		
		try {
			SoapObject request = ksoap2Comm.createRequest(METHOD_NAME);
			request.addProperty("employeeNumber", sessionData.getValue("emp_number", currentContext));
			SoapObject response = ksoap2Comm
					.invokeWebMethod(request, METHOD_NAME,

					sessionData.getValue("serviceUrl", currentContext)
							+ "/eimv6/MobileServices.asmx");

			SoapObject taxSO = (SoapObject) response.getProperty(0);
			
			// Created only after the response arrives, so a failed call returns null.
			tax = new TaxDetail();
			tax.epfNumber = (taxSO.getProperty(0).toString().equals("anyType{}") ? "--"
					: taxSO.getProperty(0).toString());
			tax.etfNumber = (taxSO.getProperty(1).toString().equals("anyType{}") ? "--"
					: taxSO.getProperty(1).toString());
			tax.payType = (taxSO.getProperty(2).toString().equals("anyType{}") ? "--"
					: taxSO.getProperty(2).toString());
		} catch (Exception ex) {
			message = "Mobile service is not online, Please contact service Admin.";
		}
		return tax;
	}

	/**
	 * Converts the whole response to its ksoap2 text form and extracts the values with prettify.
	 * Returns null on a call failure, or an empty array when every value is empty or none can be
	 * found. hasException is not updated.
	 */
	public String[] getTaxDetailsLoop() {
		String METHOD_NAME = "TaxDetails";
		String[] tax = null;
		
		try {
			SoapObject request = ksoap2Comm.createRequest(METHOD_NAME);
			request.addProperty("employeeNumber", sessionData.getValue("emp_number", currentContext));
			SoapObject response = ksoap2Comm
					.invokeWebMethod(request, METHOD_NAME,
							sessionData.getValue("serviceUrl", currentContext)
									+ "/eimv6/MobileServices.asmx");
			String responseString = response.toString();
			tax = prettify(responseString);
		} catch (Exception ex) {
			message = "Mobile service is not online, Please contact service Admin.";
		}
		return tax;
	}
	
	/**
	 * The object is created before the call, so this method never returns null. After a failure
	 * the caller gets an object with unset fields, and only message shows what went wrong.
	 */
	public TransportDetails getTransportDetails() {
		TransportDetails transport = new TransportDetails();

		String METHOD_NAME = "TransportDetails";
		
		try {
			SoapObject request = ksoap2Comm.createRequest(METHOD_NAME);
			request.addProperty("employeeNumber", sessionData.getValue("emp_number", currentContext));
			SoapObject response = ksoap2Comm
					.invokeWebMethod(request, METHOD_NAME,

					sessionData.getValue("serviceUrl", currentContext)
							+ "/eimv6/MobileServices.asmx");

			SoapObject transportSO = (SoapObject) response.getProperty(0);
			
			// Positions 0 and 1 of the first child map to route and mode. Empty values become
			// "--".
			transport.commutingRoute = (transportSO.getProperty(0).toString().equals("anyType{}") ? "--"
					: transportSO.getProperty(0).toString());
			transport.modeofTransport = (transportSO.getProperty(1).toString().equals("anyType{}") ? "--"
					: transportSO.getProperty(1).toString());
		} catch (Exception ex) {
			message = "Mobile service is not online, Please contact service Admin.";
		}
		
		return transport;
	}
	
	/**
	 * Same text-based extraction as getTaxDetailsLoop, applied to the transport response. It has
	 * the same null and empty-array outcomes and does not update hasException.
	 */
	public String[] getTransportDetailsLoop() {
		String METHOD_NAME = "TransportDetails";
		String[] transport = null;
		
		try {
			SoapObject request = ksoap2Comm.createRequest(METHOD_NAME);
			request.addProperty("employeeNumber", sessionData.getValue("emp_number", currentContext));
			SoapObject response = ksoap2Comm
					.invokeWebMethod(request, METHOD_NAME,
							sessionData.getValue("serviceUrl", currentContext)
									+ "/eimv6/MobileServices.asmx");
			String responseString = response.toString();
			transport = prettify(responseString);
		} catch (Exception ex) {
			message = "Mobile service is not online, Please contact service Admin.";
		}
		return transport;
	}
	
	/**
	 * Builds one WorkStationDetails per child from two positional fields. Unlike the dependant and
	 * qualification methods, any failure returns null rather than a partly filled array.
	 */
	public WorkStationDetails[] getWorkStationDetails() {
		hasException = false;
		String METHOD_NAME = "WorkStationDetails";
		WorkStationDetails[] work;

		if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";
			return null;
		}

		try {
			SoapObject request = ksoap2Comm.createRequest(METHOD_NAME);
			request.addProperty("employeeNumber", sessionData.getValue("emp_number", currentContext));
			SoapObject response = ksoap2Comm.invokeWebMethod(request, METHOD_NAME, sessionData.getValue("serviceUrl", currentContext) + "/eimv6/MobileServices.asmx");
			work = new WorkStationDetails[response.getPropertyCount()];
			for (int i = 0; i < work.length; i++) {
				SoapObject workSO = (SoapObject) response.getProperty(i);
				WorkStationDetails wd = new WorkStationDetails();
				wd.level = (workSO.getProperty(0).toString().equals("anyType{}") ? "--" : workSO.getProperty(0).toString());
				wd.hierarchyName = (workSO.getProperty(1).toString().equals("anyType{}") ? "--" : workSO.getProperty(1).toString());
				work[i] = wd;
			}
			return work;
		} catch (IOException e) {
			hasException = true;
			message = "Error in response";
		} catch (XmlPullParserException e) {
			hasException = true;
			message = "Error reading the response";
		} catch (Exception e) {
			hasException = true;
			message = ksoap2Comm.message;
		}
		
		return null;
	}
	
	/**
	 * Returns a list with one name-to-value map per work-experience record, in response order.
	 */
	public List<HashMap<String,String>> getWorkExperienceDetailsLoop(){
		hasException = false;
		String METHOD_NAME = "WorkExperienceDetails";
		List<HashMap<String,String>> details;
		if(!isOnline()){
			hasException = true;
			message = "Network connectivity not available";
			return null;
		}

		try{
			SoapObject request = ksoap2Comm.createRequest(METHOD_NAME);
			request.addProperty("employeeNumber", sessionData.getValue("emp_number", currentContext));
			SoapObject response = ksoap2Comm.invokeWebMethod(request, METHOD_NAME, sessionData.getValue("serviceUrl", currentContext) + "/eimv6/MobileServices.asmx");
			// A response with no content renders as "anyType{}". The method then returns null with
			// hasException still false, which callers can tell apart from a failure only by the
			// flag.
			if(response.toString().equals("anyType{}"))
				return null;
			details = new ArrayList<HashMap<String,String>>();
			for(int j=0;j<response.getPropertyCount();j++){
				HashMap<String,String> exp = new HashMap<String,String>();
				SoapObject soMain = (SoapObject) response.getProperty(j);
				for(int i=0;i < soMain.getPropertyCount(); i++){
					String value = soMain.getPropertyAsString(i).equals("anyType{}") ? "--" : soMain.getPropertyAsString(i);
					PropertyInfo pi = new PropertyInfo();
					soMain.getPropertyInfo(i,pi);
					String key = pi.name;
					exp.put(key, value);
				}
				details.add(exp);
			}
			return details;
		}catch(IOException e){
			hasException = true;
			message = "Error in response";
		}catch(XmlPullParserException e){
			hasException = true;
			message = "Error reading the response";
		}catch(Exception e){
			hasException = true;
			message = ksoap2Comm.message;
		}
		return null;
	}

	/**
	 * Returns a ragged array with one row per child and one string per property, in order. Each
	 * row's length follows its child's property count, and empty values become "--". Returns null
	 * on any failure.
	 */
	public String[][] getEmergencyDetailsLoop(){
		hasException = false;
		String METHOD_NAME = "EmergencyDetails";
		String[][] details;
		if(!isOnline()){
			hasException = true;
			message = "Network connectivity not available";
			return null;
		}

		try{
			SoapObject request = ksoap2Comm.createRequest(METHOD_NAME);
			request.addProperty("employeeNumber", sessionData.getValue("emp_number", currentContext));
			SoapObject response = ksoap2Comm.invokeWebMethod(request, METHOD_NAME, sessionData.getValue("serviceUrl", currentContext) + "/eimv6/MobileServices.asmx");
			// Prints the raw response to standard output.
			System.out.println(response.toString());
			details = new String[response.getPropertyCount()][];
			for(int i=0;i < details.length;i++){
				SoapObject soMain = (SoapObject) response.getProperty(i);
				details[i] = new String[soMain.getPropertyCount()];
				for(int j=0;j < details[i].length;j++){
					details[i][j] = (soMain.getPropertyAsString(j).equals("anyType{}") ? "--" : soMain.getPropertyAsString(j));
				}
			}
			return details;
		}catch(IOException e){
			hasException = true;
			message = "Error in response";
		}catch(XmlPullParserException e){
			hasException = true;
			message = "Error reading the response";
		}catch(Exception e){
			hasException = true;
			message = ksoap2Comm.message;
		}
		return null;
	}

	/**
	 * Reads each child through its ksoap2 text form and splits it into values with prettifyNormal.
	 * A row is null when its text has no '{', because prettifyNormal returns null on failure.
	 */
	public String[][] getPassportAndOtherArticlesDetailsLoop(){
		hasException = false;
		String METHOD_NAME = "PassportAndOtherArticles";
		String[][] details;
		if(!isOnline()){
			hasException = true;
			message = "Network connectivity not available";
			return null;
		}

		try{
			SoapObject request = ksoap2Comm.createRequest(METHOD_NAME);
			request.addProperty("employeeNumber", sessionData.getValue("emp_number", currentContext));
			SoapObject response = ksoap2Comm.invokeWebMethod(request, METHOD_NAME, sessionData.getValue("serviceUrl", currentContext)
					+ "/eimv6/MobileServices.asmx");
			details = new String[response.getPropertyCount()][];
			for(int i=0;i < details.length;i++){
				String localDetail = (response.getPropertyAsString(i));
				details[i] = prettifyNormal(localDetail);
			}
			return details;
		}catch(IOException e){
			hasException = true;
			message = "Error in response";
		}catch(XmlPullParserException e){
			hasException = true;
			message = "Error reading the response";
		}catch(Exception e){
			hasException = true;
			message = ksoap2Comm.message;
		}
		return null;
	}

	/**
	 * Reads a fixed layout. Positions 0 to 2 hold three lists of people, and positions 3 to 5 hold
	 * three strings stored under the lbl keys. Each list is stored as a String[][], with one row
	 * per entry parsed by prettifyNormal. An empty list is stored as the literal string "null", so
	 * callers must check a value's type before casting it. Returns null on any failure.
	 */
	public HashMap<String,Object> getReportingHierarchyDetailsLoop(){
		hasException = false;
		String METHOD_NAME = "ReportingHierarchy";
		HashMap<String,Object> res;
		if(!isOnline()){
			hasException = true;
			message = "Network connectivity not available";
			return null;
		}
		try{
			SoapObject request = ksoap2Comm.createRequest(METHOD_NAME);
			request.addProperty("employeeNumber", sessionData.getValue("emp_number", currentContext));
			SoapObject response = ksoap2Comm.invokeWebMethod(request, METHOD_NAME, sessionData.getValue("serviceUrl", currentContext) + "/eimv6/MobileServices.asmx");
			
			res = new HashMap<String, Object>();
			// The three lbl values are stored before the list children are cast, so a layout
			// mismatch there still fails the whole call.
			res.put("lblDirectSurbordinates", response.getPropertyAsString(3));
			res.put("lblIndirectSurbordinates", response.getPropertyAsString(4));
			res.put("lblDirect_IndirectSurbordinates", response.getPropertyAsString(5));
			
			SoapObject so_direct = (SoapObject) response.getProperty(0);
			SoapObject so_indirect = (SoapObject) response.getProperty(1);
			SoapObject so_direct_indirect = (SoapObject) response.getProperty(2);
			
			// A list with no children is stored as the string "null" rather than as an empty
			// array.
			if(so_direct.getPropertyCount() != 0){
				String[][] s_direct = new String[so_direct.getPropertyCount()][];
				for(int i = 0; i < s_direct.length; i++){
					String temp = (so_direct.getPropertyAsString(i));
					s_direct[i] = prettifyNormal(temp);
				}
				res.put("DirectSurbordinates", s_direct);
			}else{
				res.put("DirectSurbordinates", "null");
			}
			
			if(so_indirect.getPropertyCount() != 0){
				String[][] s_indirect = new String[so_indirect.getPropertyCount()][];
				for(int i = 0; i < s_indirect.length; i++){
					String temp = (so_indirect.getPropertyAsString(i));
					s_indirect[i] = prettifyNormal(temp);
				}
				res.put("IndirectSurbordinates", s_indirect);
			}else{
				res.put("IndirectSurbordinates", "null");
			}
			
			if(so_direct_indirect.getPropertyCount() != 0){
				String[][] s_direct_indirect = new String[so_direct_indirect.getPropertyCount()][];
				for(int i = 0; i < s_direct_indirect.length; i++){
					String temp = (so_direct_indirect.getPropertyAsString(i));
					s_direct_indirect[i] = prettifyNormal(temp);
				}
				res.put("Direct_IndirectSurbordinates", s_direct_indirect);
			}else{
				res.put("Direct_IndirectSurbordinates", "null");
			}
			return res;
		}catch(IOException e){
			hasException = true;
			message = "Error in response";
		}catch(XmlPullParserException e){
			hasException = true;
			message = "Error reading the response";
		}catch(Exception e){
			hasException = true;
			message = ksoap2Comm.message;
		}
		return null;
	}

	/**
	 * Uses the "/elc" service path and the "EmpNumber" parameter rather than the paths and names
	 * used elsewhere. Fields are read by name, so their order does not matter. No "anyType{}"
	 * replacement is applied, so empty values keep that text.
	 */
	public ELCHistoryDetail[] getELCHistoryByEmployee(){
		hasException = false;
		String METHOD_NAME = "GetELCHistoryByEmployee";
		ELCHistoryDetail[] elcDetails;
		if(!isOnline()){
			hasException = true;
			message = "Network connectivity not available";
			return null;
		}

		try{
			SoapObject request = ksoap2Comm.createRequest(METHOD_NAME);
			request.addProperty("EmpNumber", sessionData.getValue("emp_number", currentContext));
			SoapObject response = ksoap2Comm.invokeWebMethod(request, METHOD_NAME, sessionData.getValue("serviceUrl", currentContext) + "/elc/MobileServices.asmx");
			System.out.println("elc "+response.toString());
			elcDetails = new ELCHistoryDetail[response.getPropertyCount()];
			for(int i=0;i < elcDetails.length; i++){
				SoapObject so = (SoapObject) response.getProperty(i);
				ELCHistoryDetail elc = new ELCHistoryDetail();
				// A missing name makes ksoap2 throw, which ends in the generic catch and returns
				// null.
				elc.applicationID = so.getPropertyAsString("ApplicationID");
				elc.effectiveDate = so.getPropertyAsString("EffectiveDate");
				elc.comment = so.getPropertyAsString("Comment");
				elc.typeName = so.getPropertyAsString("TypeName");
				elcDetails[i] = elc;
			}
			return elcDetails;
		}catch(IOException e){
			hasException = true;
			message = "Error in response";
		}catch(XmlPullParserException e){
			hasException = true;
			message = "Error reading the response";
		}catch(Exception e){
			hasException = true;
			message = ksoap2Comm.message;
		}
		return null;
	}

	/**
	 * Takes the application identifier from the caller rather than from session data. Each child
	 * holds two direct fields and a nested "ElcAppFeilds" object carrying the previous and new
	 * values and their labels. Returns null on any failure.
	 */
	public ELCBasicDetail[] getELCHistoryByApplicationID(String appID){
		hasException = false;
		String METHOD_NAME = "GetELCHistoryBasicDetailByApplication";
		ELCBasicDetail[] elcBasicDetail;
		if(!isOnline()){
			hasException = true;
			message = "Network connectivity not available";
			return null;
		}

		try{
			SoapObject request = ksoap2Comm.createRequest(METHOD_NAME);
			request.addProperty("ELCAppID",appID);
			SoapObject response = ksoap2Comm.invokeWebMethod(request, METHOD_NAME, sessionData.getValue("serviceUrl", currentContext) + "/elc/MobileServices.asmx");
			elcBasicDetail = new ELCBasicDetail[response.getPropertyCount()];
			for(int i=0;i < elcBasicDetail.length; i++){
				SoapObject so = (SoapObject) response.getProperty(i);
				ELCBasicDetail d = new ELCBasicDetail();
				d.elcFeildName = so.getPropertyAsString("ElcFeildName");
				d.elcFeildSeq = so.getPropertyAsString("ElcFeildSeq");
				// The nested object must be a SoapObject. Anything else fails the cast and is
				// handled by the generic catch.
				SoapObject so_sub = (SoapObject) so.getProperty("ElcAppFeilds");
				d.previousValue = so_sub.getPropertyAsString("PreviousValue");
				d.previousValue_label = so_sub.getPropertyAsString("PreviousCode_label");
				d.newValue = so_sub.getPropertyAsString("NewValue");
				d.newValue_label = so_sub.getPropertyAsString("NewValue_label");
				elcBasicDetail[i] = d;
			}
			return elcBasicDetail;
		}catch(IOException e){
			hasException = true;
			message = "Error in response";
		}catch(XmlPullParserException e){
			hasException = true;
			message = "Error reading the response";
		}catch(Exception e){
			hasException = true;
			message = ksoap2Comm.message;
		}
		return null;
	}

	/**
	 * Encodes the image once and then makes up to five upload attempts. Each attempt passes 30000
	 * as the extra timing argument of invokeWebMethod. The first successful reply is returned as
	 * an array of its property strings. If all five attempts fail, the method returns null with
	 * hasException set and message taken from the last attempt.
	 */
	public String[] uploadEmployeeImage(byte[] img) {
		hasException = false;
		String METHOD_NAME = "EmployeeImageUpdate";
		String[] res = null;
		String errMessage = "";
		String imgEnc = Base64.encode(img);
		boolean done = false;
		if(!isOnline()){
			hasException = true;
			message = "Network connectivity not available";
			return null;
		}

		// Retry the upload up to five times
		for (int i = 0; i < 5; i++) {
			// Reset on every attempt, so an IOException in the last attempt leaves this text as
			// the final message.
			errMessage = "Error in response";
			try {
				SoapObject request = ksoap2Comm.createRequest(METHOD_NAME);
				request.addProperty("empNumber",
						sessionData.getValue("emp_number", currentContext));
				request.addProperty("img", imgEnc);
				request.addProperty("ext", ".jpeg");
				
				// Prints the attempt index, from 0 to 4, to standard output.
				System.out.println("Trying "+i);
				SoapObject response = ksoap2Comm.invokeWebMethod(request, METHOD_NAME,
						sessionData.getValue("serviceUrl", currentContext)
								+ "/eimv6/MobileServices.asmx", 30000);

				// One string per reply property, in reply order. An empty reply returns an empty
				// array.
				res = new String[response.getPropertyCount()];
				
				for (int j = 0; j < res.length; j++) {
					res[j] = response.getPropertyAsString(j);
				}
				return res;
			} catch (IOException e) {
			} catch (XmlPullParserException e) {
				errMessage = "Error reading the response";
			} catch (Exception ex) {
				errMessage = ksoap2Comm.message;
				done = false;
			}
			
		}
		// Reached only after every attempt has thrown, since a success returns from inside the
		// loop.
		if(!done){
			hasException = true;
			message = errMessage;
		}
		
		return null;
	}

	/**
	 * Calls the "Hello" method at the caller's URL exactly as given, with no path appended.
	 * Returns true only when the primitive reply text is exactly "Hi". Exceptions are caught here:
	 * they return false and set message, and hasException is never updated.
	 */
	public boolean testConnection(String url) throws Exception {
		String METHOD_NAME = "Hello";
		boolean state = false;
		try {
			SoapObject request = ksoap2Comm.createRequest(METHOD_NAME);
			SoapPrimitive response = ksoap2Comm.invokeWebMethodPrimitive(
					request, METHOD_NAME, url);

			if (response.toString().equals("Hi"))
				state = true;
			else
				state = false;
		} catch (Exception ex) {
			message = "Mobile service is not online, Please contact service Admin.";
			Log.v(TAG, "Mobile service is not online, Please contact service admin.");
		}
		return state;
	}
	
	/**
	 * Needs a non-null currentContext. Returns true only when an active network exists and is both
	 * available and connected. Otherwise it writes message and a verbose log line.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) currentContext
				.getSystemService(CONNECTIVITY_SERVICE);

		boolean state = false;
		// Each condition calls getActiveNetworkInfo again. The null check comes first so the later
		// calls cannot dereference null.
		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected())
			state = true;
		else {
			state = false;
			message = "Network unavailable. Check the coverage and try again later.";
			Log.v(TAG, "Network unavailable.");
		}
		return state;
	}

	/**
	 * Calls "Hello" through the header-sending variant at a fixed host plus the service path, and
	 * returns the reply text. If the call fails, it returns the default not-online text instead.
	 * hasException is not updated.
	 */
	public String checkAuthService() {
		String METHOD_NAME = "Hello";

		String url = "http://apps.hrvendor.example/mobileapp";
		String response = "Mobile service is not online, Please contact service Admin.";
		try {

			SoapObject request = ksoap2Comm.createRequest(METHOD_NAME);

			SoapPrimitive resp = ksoap2Comm.invokeWebMethodWithHeader(request,
					METHOD_NAME, url + "/eimv6/MobileServices.asmx");
			response = resp.toString();

		} catch (Exception e) {

		}
		return response;
	}
	
	/**
	 * Skips to the second '{' in a ksoap2 text rendering, then collects every text found between
	 * an '=' and the next ';'. For example, "anyType{Table=anyType{a=1; b=anyType{}; }; }" is cut
	 * to "{a=1; b=anyType{}; }; }" and gives ["1", "N/A"]. It returns an empty array when every
	 * value is "N/A" or nothing matches. With fewer than two '{', substring(-1) throws, and the
	 * catch also returns an empty array.
	 */
	public static String[] prettify(String str) {
		  try {
		    str = str.substring(str.indexOf('{', str.indexOf('{') + 1));
		    // The lazy match stops at the first ';', so a value that itself contains ';' is cut
		    // short at that point.
		    Pattern p = Pattern.compile("=(.*?);");
		    List<String> ary = new ArrayList<String>();
		    Matcher m = p.matcher(str);
		    int noDataCount = 0;
		    while (m.find()) {
		      if (m.group(1).equals("anyType{}")) {
		        ary.add("N/A");
		        noDataCount++;
		      } else {
		        ary.add(m.group(1));
		      }
		    }
		    String[] strAry = ary.toArray(new String[ary.size()]);
		    // Also true when nothing matched, since 0 equals 0, so no values and all-empty values
		    // give the same empty result.
		    if (noDataCount == strAry.length)
		      return new String[0];
		    return strAry;
		  } catch (Exception e) {
			  System.out.println(e.getMessage());
			  return new String[0];
		  }
		}

		/**
		 * Cuts at the first '{' rather than the second, keeps results even when all values are
		 * empty, and returns null rather than an empty array on failure. For example,
		 * "anyType{Name=X; Date=anyType{}; }" gives ["X", "N/A"]. Text with no '{' makes
		 * substring(-1) throw, so the method prints the message and returns null.
		 */
		public static String[] prettifyNormal(String str) {
		  try {
		    str = str.substring(str.indexOf('{'));
		    Pattern p = Pattern.compile("=(.*?);");
		    List<String> ary = new ArrayList<String>();
		    Matcher m = p.matcher(str);
		    while (m.find()) {
		      if (m.group(1).equals("anyType{}")) {
		        ary.add("N/A");
		      } else {
		        ary.add(m.group(1));
		      }
		    }
		    return ary.toArray(new String[ary.size()]);
		  } catch (Exception e) {
			  System.out.println(e.getMessage());
			  return null;
		  }
		}

}
