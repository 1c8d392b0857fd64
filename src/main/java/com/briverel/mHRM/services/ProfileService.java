/*
 * Fetches an employee's profile sections from SOAP web services and turns each reply into model
 * objects, maps or string arrays. The sections are personal details, photo, bank, contact,
 * dependants, job, qualifications, tax, transport, work stations, experience, emergency contacts,
 * documents, reporting lines and ELC history. Most methods follow one path: check the network with
 * isOnline, build a request through the shared Ksoap2Communicater, add the employee number kept in
 * SessionData, call the endpoint under the session's serviceUrl, then read the reply by position
 * or by element name. Service failures are caught rather than thrown and are reported through the
 * public hasException and message fields, which most calls reset and then set, so a caller reads
 * them right after the call that produced the result. The static prettify helpers parse the ksoap2
 * text form of a reply into flat value lists.
 */
package com.briverel.mHRM.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRMv85.communicater.Communicater;
import com.briverel.mHRMv85.communicater.Ksoap2Communicater;
import com.briverel.mHRM.model.profile.DependantDetail;
import com.briverel.mHRM.model.profile.ELCBasicDetail;
import com.briverel.mHRM.model.profile.ELCHistoryDetail;
import com.briverel.mHRM.model.profile.Employee;
import com.briverel.mHRM.model.profile.QualificationDetail;
import com.briverel.mHRM.model.profile.TaxDetail;
import com.briverel.mHRM.model.profile.TransportDetails;
import com.briverel.mHRM.model.profile.WorkStationDetails;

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

public class ProfileService {

	
	/**
	 * True after the last call found no network or had a failed request or parse, with the reason
	 * in message. getTaxDetails, getTaxDetailsLoop, getTransportDetails, getTransportDetailsLoop,
	 * testConnection and checkAuthService never assign it, so after those it may still hold an
	 * earlier call's result.
	 */
	public boolean hasException;
	/**
	 * Reason text for the last failure, set by isOnline and by the catch blocks; nothing clears it
	 * on success, so it keeps old text and is only meaningful when hasException is true or a
	 * result is missing.
	 */
	public String message;
	private String[] menu_details_loop = null;

	/**
	 * Same value as Context.CONNECTIVITY_SERVICE; isOnline passes it to getSystemService to obtain
	 * the ConnectivityManager.
	 */
	private static final String CONNECTIVITY_SERVICE = "connectivity";

	public static final String PREFS_NAME = "MyPrefsFile";

	public static final int CROP_PIC_REQUEST_CODE = 1;
	private SessionData sessionData;
	/**
	 * Context used for every SessionData lookup and for the connectivity check; it stays null with
	 * the no-argument constructor, and isOnline dereferences it, so every method that checks the
	 * network needs the Context constructor.
	 */
	private Context currentContext;
	/**
	 * Shared communicator obtained from Communicater's singleton getter; the catch-all handlers
	 * copy its message field into this class's message.
	 */
	private Ksoap2Communicater ksoap2Comm = Communicater.getSingletonObject();
	private static final String TAG = "ProfileService";

	public ProfileService() {
	}

	/**
	 * Use this constructor for any network call; isOnline and the session lookups read the Context
	 * stored here.
	 */
	public ProfileService(Context context) {
		this.currentContext = context;
	}

	/**
	 * Returns null when offline. Otherwise the Employee is created before the call, so a failure
	 * returns that object with some or none of its fields filled and hasException set; callers
	 * must check hasException, not only null.
	 */
	public Employee getEmployeeDetails() {

		Employee employee = null;
		hasException = false;

		if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";			
		} else {
			employee = new Employee();

			try {
				// Every request carries the logged-in employee number from the session and goes to
				// the session's serviceUrl plus the eimv6 path; getProperty(0) unwraps the single
				// result element from the reply.
				SoapObject requestBase = ksoap2Comm
						.createRequest("EmployeeDetails");
				requestBase.addProperty("employeeNumber", SessionData.getValue(
						"emp_number", currentContext));
				SoapObject response = (SoapObject) ksoap2Comm
						.invokeWebMethod(
								requestBase,
								"EmployeeDetails",
								SessionData.getValue("serviceUrl", currentContext)
										.concat("/eimv6/MobileServices.asmx"))
						.getProperty(0);

				// Fields are read by position 0 through 14, so the server must return them in
				// exactly this order; an empty value, which ksoap2 prints as anyType{}, is shown
				// as "--".
				employee.employeeNumber = response.getProperty(0).toString()
						.equals("anyType{}") ? "--" : response.getProperty(0)
						.toString();
				employee.employeeDisplayNumber = response.getProperty(1)
						.toString().equals("anyType{}") ? "--" : response
						.getProperty(1).toString();
				employee.callingName = response.getProperty(2).toString()
						.equals("anyType{}") ? "--" : response.getProperty(2).toString();
				employee.surName = response.getProperty(3).toString()
						.equals("anyType{}") ? "--" : response.getProperty(3).toString();
				employee.middleInitials = response.getProperty(4).toString()
						.equals("anyType{}") ? "--" : response.getProperty(4)
						.toString();
				employee.fullName = response.getProperty(5).toString()
						.equals("anyType{}") ? "--" : response.getProperty(5).toString();
				employee.otherName = response.getProperty(6).toString()
						.equals("anyType{}") ? "--" : response.getProperty(6).toString();
				employee.displayName = response.getProperty(7).toString()
						.equals("anyType{}") ? "--" : response.getProperty(7).toString();
				employee.nicNumber = response.getProperty(8).toString()
						.equals("anyType{}") ? "--" : response.getProperty(8).toString();
				employee.birthDay = response.getProperty(9).toString()
						.equals("anyType{}") ? "--" : response.getProperty(9).toString();
				employee.gender = response.getProperty(10).toString()
						.equals("anyType{}") ? "--" : response.getProperty(10).toString();
				employee.nationality = response.getProperty(11).toString()
						.equals("anyType{}") ? "--" : response.getProperty(11)
						.toString();
				employee.relegion = response.getProperty(12).toString()
						.equals("anyType{}") ? "--" : response.getProperty(12).toString();
				employee.bloodGroup = response.getProperty(13).toString()
						.equals("anyType{}") ? "--" : response.getProperty(13).toString();
				employee.marageStatus = response.getProperty(14).toString()
						.equals("anyType{}") ? "--" : response.getProperty(14).toString();
				
			} catch (IOException e) {
				// The two specific checked exceptions must be caught before Exception or Java
				// rejects their handlers as unreachable; the final branch reports the
				// communicator's own message.
				e.printStackTrace();
				hasException = true;
				message = "Error in response";
			} catch (XmlPullParserException e) {
				hasException = true;
				message = "Error reading the response";
			} catch (Exception e) {
				e.printStackTrace();
				hasException = true;
				message = ksoap2Comm.message;
			}

		}

		return employee;
	}

/**
 * Sends the same request as getEmployeeDetails but keeps every field of the result, keyed by
 * element name instead of position, so added or reordered fields need no code change. Returns null
 * with hasException set on any failure, including when offline.
 */
public HashMap<String, String> getEmployeeDetailsLoop(){
		
		
	    HashMap<String, String> hm = null;
		hasException = false;
		
		if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";
			return null;
		}
		
		try {

			SoapObject requestBase = ksoap2Comm.createRequest("EmployeeDetails");
			requestBase.addProperty("employeeNumber", SessionData.getValue("emp_number", currentContext));
	    	
			SoapObject soBase = ksoap2Comm.invokeWebMethod(requestBase, "EmployeeDetails", SessionData.getValue("serviceUrl", currentContext).concat("/eimv6/MobileServices.asmx"));

			hm = new HashMap<String, String>();
			// The single result element under the reply wrapper holds the fields as its children.
			SoapObject soInternalBase = (SoapObject) soBase.getProperty(0);
			String item;
			for(int i=0; i<soInternalBase.getPropertyCount(); i++){
				// Each value becomes "--" when empty; the key is the element name that
				// getPropertyInfo writes into the PropertyInfo, and a repeated element name
				// overwrites the earlier entry in the map.
				item = soInternalBase.getPropertyAsString(i).equals("anyType{}") ? "--" : soInternalBase.getPropertyAsString(i);
				PropertyInfo pi = new PropertyInfo();
				soInternalBase.getPropertyInfo(i, pi);
				hm.put(pi.name, item);
			}
						
		} catch (IOException e) {
			e.printStackTrace();
			hasException = true;
			message = "Error in response";
			hm = null;
		} catch (XmlPullParserException e) {
			hasException = true;
			message = "Error reading the response";
			hm = null;
		} catch (Exception e) {
			e.printStackTrace();
			hm = null;
			hasException = true;
			message = ksoap2Comm.message;
		}
		
		return hm;
	}
 
	/**
	 * Returns the decoded photo bytes, or null. Network and request failures set hasException, but
	 * a reply whose image cannot be found or decoded only yields null with hasException false, so
	 * a null result without an error means no usable image.
	 */
	public byte[] getEmployeeImage() {

		byte[] employeeImage = null;
		hasException = false;

		if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";
			employeeImage = null;
		} else {
			try {
				SoapObject requestBase = ksoap2Comm.createRequest("EmployeeImage");
				requestBase.addProperty("employeeNumber", SessionData.getValue(
						"emp_number", currentContext));
				SoapObject response = ksoap2Comm.invokeWebMethod(
						requestBase, "EmployeeImage",
						SessionData.getValue("serviceUrl", currentContext).concat(
								"/eimv6/MobileServices.asmx"));
				try {
					// The Base64 text sits in the second child of the first result element.
					String base64Encoded = ((SoapObject) response
							.getProperty(0)).getProperty(1).toString();
					employeeImage = Base64.decode(base64Encoded);

				} catch (Exception e) {
					employeeImage = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
				hasException = true;
				message = "Error in response";
				employeeImage = null;
			} catch (XmlPullParserException e) {
				hasException = true;
				message = "Error reading the response";
				employeeImage = null;
			} catch (Exception e) {
				e.printStackTrace();
				employeeImage = null;
				hasException = true;
				message = ksoap2Comm.message;
			}

		}

		return employeeImage;
	}
	
	/**
	 * Returns one map per bank record, in reply order, each keyed by element name. A reply with no
	 * records gives a zero-length array rather than null, while any failure gives null with
	 * hasException set.
	 */
	public HashMap<String, String>[] getBankDetails(){
		
		
	    HashMap<String, String>[] hmArray = null;
		hasException = false;
		
		if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";
			return null;
		}
		
		try {

			SoapObject requestBase = ksoap2Comm.createRequest("BankDetails");
			requestBase.addProperty("employeeNumber", SessionData.getValue("emp_number", currentContext));
	    	
			SoapObject soBase = ksoap2Comm.invokeWebMethod(requestBase, "BankDetails", SessionData.getValue("serviceUrl", currentContext).concat("/eimv6/MobileServices.asmx"));

			System.out.println(soBase.toString());
			// Java cannot create arrays of a generic type, so a raw HashMap array is made and
			// filled with typed maps; every slot is assigned in the loop, so none stay null on
			// success.
			hmArray = new HashMap[soBase.getPropertyCount()];
			for(int j=0; j<hmArray.length; j++){
				SoapObject soInternalBase = (SoapObject) soBase.getProperty(j);
				System.out.println(soInternalBase.toString());
				HashMap<String, String> hm = new HashMap<String, String>();
				String item;
				for(int i=0; i<soInternalBase.getPropertyCount(); i++){
					item = soInternalBase.getPropertyAsString(i).equals("anyType{}") ? "--" : soInternalBase.getPropertyAsString(i);
					PropertyInfo pi = new PropertyInfo();
					soInternalBase.getPropertyInfo(i, pi);
					hm.put(pi.name, item);
				}
				hmArray[j] = hm;
			}			
						
		} catch (IOException e) {
			hasException = true;
			message = "Error in response";
			hmArray = null;
		} catch (XmlPullParserException e) {
			hasException = true;
			message = "Error reading the response";
			hmArray = null;
		} catch (Exception e) {
			hmArray = null;
			hasException = true;
			message = ksoap2Comm.message;
		}
		
		return hmArray;
	}
	
	/**
	 * Works like getEmployeeDetailsLoop for the contact fields, except that a failure while
	 * reading the fields is swallowed and the partial map is returned with hasException false.
	 */
	public HashMap<String, String> getContactDetailsLoop(){
		
		
	    HashMap<String, String> hm = null;
		hasException = false;
		
		if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";
			return null;
		}
		
		try {

			SoapObject requestBase = ksoap2Comm.createRequest("ContactDetails");
			requestBase.addProperty("employeeNumber", SessionData.getValue("emp_number", currentContext));
	    	
			SoapObject soBase = ksoap2Comm.invokeWebMethod(requestBase, "ContactDetails", SessionData.getValue("serviceUrl", currentContext).concat("/eimv6/MobileServices.asmx"));

			hm = new HashMap<String, String>();
			SoapObject soInternalBase = (SoapObject) soBase.getProperty(0);
			String item;
			// A failure while reading the fields keeps the ones read so far
			try {
				for(int i=0; i<soInternalBase.getPropertyCount(); i++){
					item = soInternalBase.getPropertyAsString(i).equals("anyType{}") ? "--" : soInternalBase.getPropertyAsString(i);
					PropertyInfo pi = new PropertyInfo();
					soInternalBase.getPropertyInfo(i, pi);
					hm.put(pi.name, item);
				}
			} catch (Exception e) {
			}
						
		} catch (IOException e) {
			hasException = true;
			message = "Error in response";
			hm = null;
		} catch (XmlPullParserException e) {
			hasException = true;
			message = "Error reading the response";
			hm = null;
		} catch (Exception e) {
			hm = null;
			hasException = true;
			message = ksoap2Comm.message;
		}
		
		return hm;
	}

	/**
	 * Builds one DependantDetail per child of the reply, each read by position as name, birth
	 * date, gender and relationship. Offline returns null, but a failure after the array exists
	 * returns it with the remaining slots null and hasException true.
	 */
	public DependantDetail[] getDependantDetails() {

		DependantDetail[] dependantDetails = null;
		hasException = false;

		if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";
		} else {
			try {
				SoapObject requestBase = ksoap2Comm
						.createRequest("DependantDetails");
				requestBase.addProperty("employeeNumber", SessionData.getValue(
						"emp_number", currentContext));
				SoapObject responsebase = ksoap2Comm
						.invokeWebMethod(
								requestBase,
								"DependantDetails",
								SessionData.getValue("serviceUrl", currentContext)
										.concat("/eimv6/MobileServices.asmx"));

				// One slot per child of the reply; the array is assigned before the loop, which is
				// why a mid-loop failure returns it partly filled.
				dependantDetails = new DependantDetail[responsebase.getPropertyCount()];

				for (int i = 0; i < dependantDetails.length; i++) {
					SoapObject response = (SoapObject) responsebase
							.getProperty(i);
					DependantDetail dependantDetail = new DependantDetail();
					dependantDetail.dependantName = response.getProperty(0)
							.toString().equals("anyType{}") ? "--" : response
							.getProperty(0).toString();
					dependantDetail.dependantDateofBirth = response
							.getProperty(1).toString().equals("anyType{}") ? "--"
							: response.getProperty(1).toString();
					dependantDetail.dependantGender = response.getProperty(2)
							.toString().equals("anyType{}") ? "--" : response
							.getProperty(2).toString();
					dependantDetail.relationship = response.getProperty(3)
							.toString().equals("anyType{}") ? "--" : response
							.getProperty(3).toString();

					dependantDetails[i] = dependantDetail;
				}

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

		}

		return dependantDetails;
	}

	/**
	 * Job fields keyed by element name, with the same request pattern and failure rules as
	 * getEmployeeDetailsLoop.
	 */
	public HashMap<String, String> getJobDetailsLoop(){
		
		
	    HashMap<String, String> hm = null;
		hasException = false;
		
		if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";
			return null;
		}
		
		try {

			SoapObject requestBase = ksoap2Comm.createRequest("JobDetails");
			requestBase.addProperty("employeeNumber", SessionData.getValue("emp_number", currentContext));
	    	
			SoapObject soBase =  ksoap2Comm.invokeWebMethod(requestBase, "JobDetails", SessionData.getValue("serviceUrl", currentContext).concat("/eimv6/MobileServices.asmx"));

			
			hm = new HashMap<String, String>();
			SoapObject soInternalBase = (SoapObject) soBase.getProperty(0);
			String item;
			for(int i=0; i<soInternalBase.getPropertyCount(); i++){
				item = soInternalBase.getPropertyAsString(i).equals("anyType{}") ? "--" : soInternalBase.getPropertyAsString(i);
				PropertyInfo pi = new PropertyInfo();
				soInternalBase.getPropertyInfo(i, pi);
				hm.put(pi.name, item);
			}
						
		} catch (IOException e) {
			hasException = true;
			message = "Error in response";
			hm = null;
		} catch (XmlPullParserException e) {
			hasException = true;
			message = "Error reading the response";
			hm = null;
		} catch (Exception e) {
			hm = null;
			hasException = true;
			message = ksoap2Comm.message;
		}
		
		return hm;
	}
	

	/**
	 * Each record holds ten positional fields: five values (stream, institute, status, remarks,
	 * year) followed by their five display labels at positions 5 to 9. As in getDependantDetails,
	 * a failure mid-loop returns the partly filled array with hasException true.
	 */
	public QualificationDetail[] getQualificationDetails() {

		QualificationDetail[] qualificationDetails = null;
		hasException = false;

		if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";
		} else {

			try {
				SoapObject requestBase = ksoap2Comm
						.createRequest("QualificationDetails");
				requestBase.addProperty("employeeNumber", SessionData.getValue(
						"emp_number", currentContext));
				SoapObject responseBase = ksoap2Comm
						.invokeWebMethod(
								requestBase,
								"QualificationDetails",
								SessionData.getValue("serviceUrl", currentContext)
										.concat("/eimv6/MobileServices.asmx"));
				qualificationDetails = new QualificationDetail[responseBase
						.getPropertyCount()];
				System.out.println(responseBase.toString());
				for (int i = 0; i < qualificationDetails.length; i++) {
					SoapObject response = (SoapObject) responseBase
							.getProperty(i);
					QualificationDetail qualificationDetail = new QualificationDetail();
					qualificationDetail.stream = response.getProperty(0)
							.toString().equals("anyType{}") ? "--" : response
							.getProperty(0).toString();
					qualificationDetail.institute = response.getProperty(1)
							.toString().equals("anyType{}") ? "--" : response
							.getProperty(1).toString();
					qualificationDetail.status = response.getProperty(2)
							.toString().equals("anyType{}") ? "--" : response
							.getProperty(2).toString();
					qualificationDetail.remarks = response.getProperty(3)
							.toString().equals("anyType{}") ? "--" : response
							.getProperty(3).toString();
					qualificationDetail.year = response.getProperty(4)
							.toString().equals("anyType{}") ? "--" : response
							.getProperty(4).toString();
					qualificationDetail.lblStream = response.getProperty(5)
							.toString().equals("anyType{}") ? "--" : response
							.getProperty(5).toString();
					qualificationDetail.lblInstitute = response.getProperty(6)
							.toString().equals("anyType{}") ? "--" : response
							.getProperty(6).toString();
					qualificationDetail.lblStatus = response.getProperty(7)
							.toString().equals("anyType{}") ? "--" : response
							.getProperty(7).toString();
					qualificationDetail.lblRemarks = response.getProperty(8)
							.toString().equals("anyType{}") ? "--" : response
							.getProperty(8).toString();
					qualificationDetail.lblYear = response.getProperty(9)
							.toString().equals("anyType{}") ? "--" : response
							.getProperty(9).toString();
					qualificationDetails[i] = qualificationDetail;
				}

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

		}

		return qualificationDetails;
	}

	/**
	 * Does no network check and never touches hasException; any failure only sets message. Returns
	 * null if the call fails before the object is created, or a TaxDetail with some fields unset
	 * if parsing fails after that.
	 */
	public TaxDetail getTaxDetails() {
		TaxDetail taxDetail = null;
		try {
			SoapObject requestBase = ksoap2Comm.createRequest("TaxDetails");
			requestBase.addProperty("employeeNumber",
					SessionData.getValue("emp_number", currentContext));

			SoapObject soBase = ksoap2Comm
					.invokeWebMethod(
							requestBase,
							"TaxDetails",
							SessionData.getValue("serviceUrl", currentContext)
									.concat("/eimv6/MobileServices.asmx"));

			taxDetail = new TaxDetail();
			SoapObject soInternalBase = (SoapObject) soBase.getProperty(0);

			// Positions 0, 1 and 2 of the first result element hold the EPF number, the ETF number
			// and the pay type.
			taxDetail.epfNumber = soInternalBase.getProperty(0).toString()
					.equals("anyType{}") ? "--" : soInternalBase.getProperty(0)
					.toString();
			taxDetail.etfNumber = soInternalBase.getProperty(1).toString()
					.equals("anyType{}") ? "--" : soInternalBase.getProperty(1)
					.toString();
			taxDetail.payType = soInternalBase.getProperty(2).toString()
					.equals("anyType{}") ? "--" : soInternalBase.getProperty(2)
					.toString();
		} catch (Exception e) {
			message = "Mobile service is not online, Please contact service Admin.";

		}
		return taxDetail;

	}
	
	/**
	 * Returns the tax values as a flat list parsed from the reply's text form, without element
	 * names. prettify skips the outer result wrapper; an all-empty or unparsable reply gives a
	 * zero-length array, and a failed call gives null. Status handling is the same as in
	 * getTaxDetails.
	 */
	public String[] getTaxDetailsLoop(){
		String[] results = null;
		
		try {
			SoapObject requestBase = ksoap2Comm.createRequest("TaxDetails");
			requestBase.addProperty("employeeNumber",
					SessionData.getValue("emp_number", currentContext));

			SoapObject resultsBase = ksoap2Comm
					.invokeWebMethod(
							requestBase,
							"TaxDetails",
							SessionData.getValue("serviceUrl", currentContext)
									.concat("/eimv6/MobileServices.asmx"));
			
			results = prettify(resultsBase.toString());

		} catch (Exception e) {
			message = "Mobile service is not online, Please contact service Admin.";

		}
		return results;
	}

	/**
	 * Always returns a TransportDetails, even when the call fails, so fields not reached keep
	 * their defaults; failures show only in message, and hasException is not touched.
	 */
	public TransportDetails getTransportDetails() {
		TransportDetails transportDetails = new TransportDetails();
		try {
			SoapObject requestBase = ksoap2Comm
					.createRequest("TransportDetails");
			requestBase.addProperty("employeeNumber", SessionData.getValue(
					"emp_number", currentContext));
			SoapObject soBase = ksoap2Comm
					.invokeWebMethod(
							requestBase,
							"TransportDetails",
							SessionData.getValue("serviceUrl", currentContext)
									.concat("/eimv6/MobileServices.asmx"));

			// Reads the commuting route at position 0 and the mode of transport at position 1 of
			// the first result element.
			SoapObject soInternalBase = (SoapObject) soBase.getProperty(0);
			transportDetails.commutingRoute = soInternalBase.getProperty(0)
					.toString().equals("anyType{}") ? "--" : soInternalBase
					.getProperty(0).toString();
			transportDetails.modeofTransport = soInternalBase.getProperty(1)
					.toString().equals("anyType{}") ? "--" : soInternalBase
					.getProperty(1).toString();

		} catch (Exception e) {
			message = "Mobile service is not online, Please contact service Admin.";

		}
		return transportDetails;
	}

	/**
	 * Text-parsed form of the transport details, with the same result and status rules as
	 * getTaxDetailsLoop.
	 */
	public String[] getTransportDetailsLoop(){
		String[] results = null;
		
		try {
			SoapObject requestBase = ksoap2Comm.createRequest("TransportDetails");
			requestBase.addProperty("employeeNumber",
					SessionData.getValue("emp_number", currentContext));

			SoapObject resultsBase = ksoap2Comm
					.invokeWebMethod(
							requestBase,
							"TransportDetails",
							SessionData.getValue("serviceUrl", currentContext)
									.concat("/eimv6/MobileServices.asmx"));
			
			results = prettify(resultsBase.toString());

		} catch (Exception e) {
			message = "Mobile service is not online, Please contact service Admin.";
		}
		return results;
	}

	/**
	 * Builds one WorkStationDetails per child, with the level at position 0 and the hierarchy name
	 * at 1. Unlike getDependantDetails, every failure returns null.
	 */
	public WorkStationDetails[] getWorkStationDetails() {

		WorkStationDetails[] workStationDetails = null;
		hasException = false;

		if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";
		} else {
			try {
				SoapObject requestBase = ksoap2Comm
						.createRequest("WorkStationDetails");
				requestBase.addProperty("employeeNumber", SessionData.getValue(
						"emp_number", currentContext));
				SoapObject responseBase = ksoap2Comm
						.invokeWebMethod(
								requestBase,
								"WorkStationDetails",
								SessionData.getValue("serviceUrl", currentContext)
										.concat("/eimv6/MobileServices.asmx"));

				workStationDetails = new WorkStationDetails[responseBase
						.getPropertyCount()];

				for (int i = 0; i < workStationDetails.length; i++) {
					SoapObject response = (SoapObject) responseBase
							.getProperty(i);
					WorkStationDetails wd = new WorkStationDetails();
					wd.level = response.getProperty(0).toString()
							.equals("anyType{}") ? "--" : response
							.getProperty(0).toString();
					wd.hierarchyName = response.getProperty(1).toString()
							.equals("anyType{}") ? "--" : response
							.getProperty(1).toString();
					workStationDetails[i] = wd;
				}

			} catch (IOException e) {
				hasException = true;
				message = "Error in response";
				workStationDetails = null;
			} catch (XmlPullParserException e) {
				hasException = true;
				message = "Error reading the response";
				workStationDetails = null;
			} catch (Exception e) {
				workStationDetails = null;
				hasException = true;
				message = ksoap2Comm.message;
			}

		}

		return workStationDetails;
	}

	/**
	 * Returns one map per experience record, each keyed by element name with empty values as "--".
	 */
	public List<HashMap<String, String>> getWorkExperienceDetailsLoop(){
		
		
		List<HashMap<String, String>> hmList = null;
		
		hasException = false;
		
		if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";
			return null;
		}
		
		try {

			SoapObject requestBase = ksoap2Comm.createRequest("WorkExperienceDetails");
			requestBase.addProperty("employeeNumber", SessionData.getValue("emp_number", currentContext));
	    	
			SoapObject responseBase = ksoap2Comm.invokeWebMethod(requestBase, "WorkExperienceDetails", SessionData.getValue("serviceUrl", currentContext).concat("/eimv6/MobileServices.asmx"));

			// A reply that prints as anyType{} means there are no records: the method returns null
			// with hasException false, which lets callers tell "no data" apart from an error (null
			// with hasException true).
			if(responseBase.toString().equals("anyType{}"))
				return null;
			
			hmList = new ArrayList<HashMap<String,String>>();
			String item;
			
			for(int j=0; j<responseBase.getPropertyCount(); j++){
				HashMap<String, String> hm = new HashMap<String, String>();
				SoapObject soInternalBase = (SoapObject) responseBase.getProperty(j);
				for(int i=0; i<soInternalBase.getPropertyCount(); i++){
					item = soInternalBase.getPropertyAsString(i).equals("anyType{}") ? "--" : soInternalBase.getPropertyAsString(i);
					PropertyInfo pi = new PropertyInfo();
					soInternalBase.getPropertyInfo(i, pi);
					hm.put(pi.name, item);
				}
				hmList.add(hm);
			}			
						
		} catch (IOException e) {
			hasException = true;
			message = "Error in response";
			hmList = null;
		} catch (XmlPullParserException e) {
			hasException = true;
			message = "Error reading the response";
			hmList = null;
		} catch (Exception e) {
			hasException = true;
			message = ksoap2Comm.message;
			hmList = null;
		}
		
		return hmList;
	}
	
	/**
	 * Returns a jagged array with one row per emergency contact, holding its values in reply order
	 * and empty ones as "--". Field names are dropped, so callers depend on the server's order.
	 */
	public String[][] getEmergencyDetailsLoop(){
		
		
		String[][] results = null;
		
		hasException = false;
		
		if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";
			return null;
		}
		
		try {

			SoapObject requestBase = ksoap2Comm.createRequest("EmergencyDetails");
			requestBase.addProperty("employeeNumber", SessionData.getValue("emp_number", currentContext));
	    	
			SoapObject soBase = ksoap2Comm.invokeWebMethod(requestBase, "EmergencyDetails", SessionData.getValue("serviceUrl", currentContext).concat("/eimv6/MobileServices.asmx"));
			System.out.println(soBase.toString());
			results = new String[soBase.getPropertyCount()][];
						
			for(int i=0; i<results.length; i++){
				// Each child must be a SoapObject; its values are copied in order, and the row
				// length follows its own child count, so rows may differ in length.
				SoapObject soTmp = (SoapObject) soBase.getProperty(i);
				results[i] = new String[soTmp.getPropertyCount()];
				for(int j=0; j<results[i].length; j++)
					results[i][j] = soTmp.getPropertyAsString(j).equals("anyType{}") ? "--" : soTmp.getPropertyAsString(j);
			}			
						
		} catch (IOException e) {
			hasException = true;
			message = "Error in response";
			results = null;
		} catch (XmlPullParserException e) {
			hasException = true;
			message = "Error reading the response";
			results = null;
		} catch (Exception e) {
			hasException = true;
			message = ksoap2Comm.message;
			results = null;
		}
		
		return results;
	}
	
	/**
	 * Returns one row per document record, holding that record's values in order with empty ones
	 * as "N/A".
	 */
	public String[][] getPassportAndOtherArticlesDetailsLoop(){	
		
		
		String[][] results = null;
		
		hasException = false;
		
		if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";
			return null;
		}
		
		try {

			SoapObject requestBase = ksoap2Comm.createRequest("PassportAndOtherArticles");
			requestBase.addProperty("employeeNumber", SessionData.getValue("emp_number", currentContext));
	    	
			SoapObject soBase = ksoap2Comm.invokeWebMethod(requestBase, "PassportAndOtherArticles", SessionData.getValue("serviceUrl", currentContext).concat("/eimv6/MobileServices.asmx"));
						
			results = new String[soBase.getPropertyCount()][];
						
			for(int i=0; i<results.length; i++){
				String o = soBase.getPropertyAsString(i);
				// getPropertyAsString turns the record into ksoap2 text such as name{a=1; } and
				// prettifyNormal extracts its values; text with no '{' gives a null row.
				results[i] = prettifyNormal(o);
			}			
						
		} catch (IOException e) {
			hasException = true;
			message = "Error in response";
			results = null;
		} catch (XmlPullParserException e) {
			hasException = true;
			message = "Error reading the response";
			results = null;
		} catch (Exception e) {
			hasException = true;
			message = ksoap2Comm.message;
			results = null;
		}
		
		return results;
	}
	
/**
 * In the reply, children 0, 1 and 2 are the direct, indirect and combined subordinate lists, and
 * children 3, 4 and 5 are their heading labels. Each list is stored as a String[][] through
 * prettifyNormal, or as the string "null" when empty, so map values are a mix of String and
 * String[][] and callers must check the type before casting.
 */
public HashMap<String, Object> getReportingHierarchyDetailsLoop(){	
		
	
		HashMap<String, Object>  res = null;
		
		hasException = false;
		
		if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";
			return null;
		}
		
		try {

			SoapObject requestBase = ksoap2Comm.createRequest("ReportingHierarchy");
			requestBase.addProperty("employeeNumber", SessionData.getValue("emp_number", currentContext));
	    	
			SoapObject soBase = ksoap2Comm.invokeWebMethod(requestBase, "ReportingHierarchy", SessionData.getValue("serviceUrl", currentContext).concat("/eimv6/MobileServices.asmx"));
			
			res = new HashMap<String, Object>();
			// Labels are stored as the text given, without the "--" substitution used elsewhere.
			res.put("lblDirectSurbordinates", soBase.getPropertyAsString(3));
			res.put("lblIndirectSurbordinates", soBase.getPropertyAsString(4));
			res.put("lblDirect_IndirectSurbordinates", soBase.getPropertyAsString(5));
			
			SoapObject so_direct = (SoapObject) soBase.getProperty(0);
			SoapObject so_indirect = (SoapObject) soBase.getProperty(1);
			SoapObject so_direct_indirect = (SoapObject) soBase.getProperty(2);
			
			// An empty list stores the text "null", not a Java null.
			if(so_direct.getPropertyCount() != 0){
				String[][] s_direct = new String[so_direct.getPropertyCount()][];
				for(int i=0; i<s_direct.length; i++){
					
					String o = so_direct.getPropertyAsString(i);
					s_direct[i] = prettifyNormal(o);
				}
				
				res.put("DirectSurbordinates", s_direct);				
			}else {
				res.put("DirectSurbordinates", "null");
			}
			
			
			if(so_indirect.getPropertyCount() != 0){
				String[][] s_indirect = new String[so_indirect.getPropertyCount()][];
				for(int i=0; i<s_indirect.length; i++){
					
					String o = so_indirect.getPropertyAsString(i);
					s_indirect[i] = prettifyNormal(o);
				}
				
				res.put("IndirectSurbordinates", s_indirect);				
			}else {
				res.put("IndirectSurbordinates", "null");
			}
			
			if(so_direct_indirect.getPropertyCount() != 0){
				String[][] s_direct_indirect = new String[so_direct_indirect.getPropertyCount()][];
				for(int i=0; i<s_direct_indirect.length; i++){					
					String o = so_direct_indirect.getPropertyAsString(i);
					s_direct_indirect[i] = prettifyNormal(o);
				}
				
				res.put("Direct_IndirectSurbordinates", s_direct_indirect);				
			}else {
				res.put("Direct_IndirectSurbordinates", "null");
			}
					
		} catch (IOException e) {
			hasException = true;
			message = "Error in response";
			res = null;
		} catch (XmlPullParserException e) {
			hasException = true;
			message = "Error reading the response";
			res = null;
		} catch (Exception e) {
			hasException = true;
			message = ksoap2Comm.message;
			res = null;
		}
		
		return res;
	}
	
	/**
	 * Uses the elc service path and names the request field EmpNumber rather than employeeNumber.
	 * Each record's fields are looked up by element name, so their order in the reply does not
	 * matter, and empty values are passed through as returned instead of being replaced with "--".
	 */
	public ELCHistoryDetail[] getELCHistoryByEmployee(){
		
		
		ELCHistoryDetail[] ary = null;
		
		hasException = false;
		
		if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";
			return null;
		}
		
		try {

			SoapObject requestBase = ksoap2Comm.createRequest("GetELCHistoryByEmployee");
			requestBase.addProperty("EmpNumber", SessionData.getValue("emp_number", currentContext));
	    	
			SoapObject soBase = ksoap2Comm.invokeWebMethod(requestBase, "GetELCHistoryByEmployee", SessionData.getValue("serviceUrl", currentContext).concat("/elc/MobileServices.asmx"));
			
			System.out.println("elc " + soBase.toString());
			ary = new ELCHistoryDetail[soBase.getPropertyCount()];
			for(int i=0; i<ary.length; i++){
				SoapObject so = (SoapObject) soBase.getProperty(i);
				ELCHistoryDetail elc = new ELCHistoryDetail();
				elc.applicationID = so.getPropertyAsString("ApplicationID");
				elc.effectiveDate = so.getPropertyAsString("EffectiveDate");
				elc.comment = so.getPropertyAsString("Comment");
				elc.typeName = so.getPropertyAsString("TypeName");
				ary[i] = elc;
			}
					
		} catch (IOException e) {
			hasException = true;
			message = "Error in response";
			ary = null;
		} catch (XmlPullParserException e) {
			hasException = true;
			message = "Error reading the response";
			ary = null;
		} catch (Exception e) {
			hasException = true;
			message = ksoap2Comm.message;
			ary = null;
		}
		
		return ary;
	}

/**
 * Fetches the field-level changes for the single ELC application given by appID, rather than for
 * the session employee. Each record has its field name and sequence at the top level and its old
 * and new values inside the nested ElcAppFeilds element.
 */
public ELCBasicDetail[] getELCHistoryByApplicationID(String appID){
	
	
	ELCBasicDetail[] ary = null;
	
	hasException = false;
	
	if (!isOnline()) {
		hasException = true;
		message = "Network connectivity not available";
		return null;
	}
	
	try {

		SoapObject requestBase = ksoap2Comm.createRequest("GetELCHistoryBasicDetailByApplication");
		requestBase.addProperty("ELCAppID", appID);
		
		// The base URL comes from the session and the path is the elc one, as in
		// getELCHistoryByEmployee.
		SoapObject soBase = ksoap2Comm.invokeWebMethod(requestBase, "GetELCHistoryBasicDetailByApplication", SessionData.getValue("serviceUrl", currentContext).concat("/elc/MobileServices.asmx"));
		
		ary = new ELCBasicDetail[soBase.getPropertyCount()];
		for(int i=0; i<ary.length; i++){
			SoapObject so = (SoapObject) soBase.getProperty(i);
			
			ELCBasicDetail d = new ELCBasicDetail();
			d.elcFeildName = so.getPropertyAsString("ElcFeildName");
			d.elcFeildSeq = so.getPropertyAsString("ElcFeildSeq");
			
			// The previous label is read from the PreviousCode_label element, while the other
			// three values use their Value names.
			SoapObject so_sub = (SoapObject) so.getProperty("ElcAppFeilds");
			d.previousValue = so_sub.getPropertyAsString("PreviousValue");
			d.previousValue_label = so_sub.getPropertyAsString("PreviousCode_label");
			d.newValue = so_sub.getPropertyAsString("NewValue");
			d.newValue_label = so_sub.getPropertyAsString("NewValue_label");
			
			
			ary[i] = d;
		}
				
	} catch (IOException e) {
		hasException = true;
		message = "Error in response";
		ary = null;
	} catch (XmlPullParserException e) {
		hasException = true;
		message = "Error reading the response";
		ary = null;
	} catch (Exception e) {
		hasException = true;
		message = ksoap2Comm.message;
		ary = null;
	}
	
	return ary;
}
	
	/**
	 * Sends the photo Base64-encoded with a fixed .jpeg extension to EmployeeImageUpdate, making
	 * up to five attempts and passing 30000 as an extra argument to the communicator. The first
	 * reply is returned at once as its children's text values; if all five attempts throw, the
	 * method returns null with hasException true and message describing the last attempt's
	 * failure.
	 */
	public String[] uploadEmployeeImage(byte[] profileImage) {

		String results[] = null;
		hasException = false;

		SoapObject requestBase = null;
		String errorMsg = "";
		boolean isRequestSuccess = false;
		// Encoding happens once, outside the loop, so each retry sends the same string.
		String encodedImage = Base64.encode(profileImage);

		if (isOnline()) {

			for (int i = 0; i < 5; i++) {
				// errorMsg is reset on every attempt, so an IOException, whose handler changes
				// nothing, leaves "Error in response" as the reported reason.
				errorMsg = "Error in response";
				try {

					requestBase = ksoap2Comm.createRequest("EmployeeImageUpdate");
					requestBase.addProperty("empNumber", SessionData.getValue(
							"emp_number", currentContext));
					requestBase.addProperty("img", encodedImage);
					requestBase.addProperty("ext", ".jpeg");
					System.out.println("Trying " + i);
					SoapObject response = ksoap2Comm.invokeWebMethod(
							requestBase, "EmployeeImageUpdate",
							SessionData.getValue("serviceUrl", currentContext)
									.concat("/eimv6/MobileServices.asmx"), Integer.valueOf(30000));

					
					// The reply's direct children become the returned strings in order; returning
					// here ends the retry loop on the first reply that arrives.
					results = new String[response.getPropertyCount()];	

					for (int k = 0; k < results.length; k++) {
						
						results[k] = response.getPropertyAsString(k);
					}
					return results;
				} catch (IOException e) {

				} catch (XmlPullParserException e) {
					errorMsg = "Error reading the response";
				} catch (Exception e) {
					isRequestSuccess = false;
					
					errorMsg = ksoap2Comm.message;
				}
			}

			// Reached only after all five attempts threw, because a successful attempt returns
			// inside the loop.
			if (!isRequestSuccess) {
				hasException = true;
				message = errorMsg;

			}

		} else {
			hasException = true;
			message = "Network connectivity not available";
			return null;
		}

		return null;
	}

	/**
	 * Calls the Hello method at the given URL and returns true only if the reply text is exactly
	 * "Hi". Any failure or other reply gives false, and message is set only in the failure case.
	 * Although the method declares Exception, every exception from the call is caught here.
	 */
	public boolean testConnection(String url) throws Exception {
		boolean online = false;
		try {
			SoapObject requestBase = ksoap2Comm.createRequest("Hello");
			SoapPrimitive response = ksoap2Comm
					.invokeWebMethodPrimitive(requestBase, "Hello", url);

			// A null response makes toString throw, which the catch treats as offline.
			if (response.toString().equals("Hi"))
				online = true;
		} catch (Exception e) {
			online = false;
			message = "Mobile service is not online, Please contact service Admin.";
			Log.v(TAG, "Mobile service is not online, Please contact service admin.");
			
		}
		

		return online;
	}

	/**
	 * True only if there is an active network that reports being both available and connected;
	 * otherwise it sets message and logs. Callers that then set their own message replace this
	 * text.
	 */
	public boolean isOnline() {
		
		boolean online = false;
		ConnectivityManager cm = (ConnectivityManager) currentContext
				.getSystemService(CONNECTIVITY_SERVICE);
		// A null NetworkInfo means no active network; the && chain stops there before isAvailable
		// is called.
		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			online = true;
		} else {
			online = false;
			message = "Network unavailable. Check the coverage and try again later.";
			Log.v(TAG, "Network unavailable.");	
		}
		
		return online;
	}
	
	/**
	 * Calls Hello with a header on a fixed host and returns the reply text, or the default
	 * not-online text if the call fails or the reply is not a SoapPrimitive; message and
	 * hasException are not touched.
	 */
	public String checkAuthService() {
		String ret = "Mobile service is not online, Please contact service Admin.";
		try {
			SoapObject requestBase = ksoap2Comm.createRequest("Hello");
			SoapPrimitive response = (SoapPrimitive) ksoap2Comm.invokeWebMethodWithHeader(requestBase, "Hello", "http://apps.vendor.example/mobileapp".concat("/eimv6/MobileServices.asmx"));

			ret = response.toString();
		} catch (Exception e) {
		}		
		
		return ret;
	}
	
	/**
	 * Parses ksoap2's text form name{key=value; key=value; } after skipping to the second '{', so
	 * the outer wrapper is dropped and reading starts at the first nested object. For R{T{a=1;
	 * b=anyType{}; }; } the text from the second '{' is {a=1; b=anyType{}; }; }, and the lazy
	 * pattern takes each text between '=' and the next ';', giving ["1", "N/A"]. A value that
	 * contains ';' is cut at that character.
	 */
	public static String[] prettify(String source) {
		String[] ary = null;
		
		try{
			String seeker;
			// indexOf returns -1 when there is no second '{', and substring(-1) throws, which the
			// catch turns into an empty array; a null source ends there the same way.
			seeker = source.substring(source.indexOf('{', source.indexOf('{')+1));
			
	        Pattern p = Pattern.compile("=(.*?);");        
	        List<String> ary2 = new ArrayList<String>();
	        String g;
	        Matcher m = p.matcher(seeker);
	        int noDataCount = 0;
	        while (m.find()) {
	            g = m.group(1);
	            if(g.equals("anyType{}")){
	            	ary2.add("N/A");
	            	noDataCount++;
	            }else
	            	ary2.add(g);
	        }
	        //The results
	        ary = ary2.toArray(new String[ary2.size()]);
	        
	        // When every match was empty, or there were no matches at all (0 == 0), the result
	        // collapses to a zero-length array, so callers can treat it as no data.
	        if(noDataCount == ary.length)
	        	ary = new String[0];
	        
	        return ary;
		}catch(Exception e){
			System.out.println(e.getMessage());
			return new String[0];
		}

	}
	
	/**
	 * Uses the same parsing as prettify but starts at the first '{', so it reads the fields of the
	 * object whose text is given: for T{a=1; b=anyType{}; } it returns ["1", "N/A"]. Empty values
	 * stay as "N/A" even when all are empty, and text without any '{' returns null instead of an
	 * empty array.
	 */
	public static String[] prettifyNormal(String source) {
		
		String[] ary;
		try{
			// SoapObject toString prettify
			String seeker;
			seeker = source.substring(source.indexOf('{'));
			
	        Pattern p = Pattern.compile("=(.*?);");        
	        List<String> ary2 = new ArrayList<String>();
	        String g;
	        Matcher m = p.matcher(seeker);
	        while (m.find()) {
	            g = m.group(1);
	            if(g.equals("anyType{}")){
	            	ary2.add("N/A");	            	
	            }else
	            	ary2.add(g);
	        }
	        //The results
	        ary = ary2.toArray(new String[ary2.size()]);
	        return ary;
		}catch(Exception e){
			System.out.println(e.getMessage());
			return null;
		}

	}

	
	
}
