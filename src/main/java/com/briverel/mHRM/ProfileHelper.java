/*
 * Loads the current employee's profile sections from ProfileService on background threads and
 * tells a PrototypeProfile screen when each one is ready. Each public init method starts a new
 * AsyncTask. Its onPreExecute usually shows a loading message, its doInBackground stores the
 * service result in a field of this object, and its onPostExecute hides the loader and then either
 * shows profileService.message or sends a command naming the section. The screen then reads that
 * field through the matching getter. Basic info starts loading at construction; other sections
 * load only when asked. The class also uploads the profile image and can refresh it.
 */
package com.briverel.mHRM;

import com.briverel.mHRMv85.mHRMActivity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.briverel.mHRM.common.ObjectCacher;
import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRM.model.profile.ContactDetails;
import com.briverel.mHRM.model.profile.DependantDetail;
import com.briverel.mHRM.model.profile.ELCBasicDetail;
import com.briverel.mHRM.model.profile.ELCHistoryDetail;
import com.briverel.mHRM.model.profile.Employee;
import com.briverel.mHRM.model.profile.JobDetail;
import com.briverel.mHRM.model.profile.QualificationDetail;
import com.briverel.mHRM.model.profile.TaxDetail;
import com.briverel.mHRM.model.profile.TransportDetails;
import com.briverel.mHRM.model.profile.WorkStationDetails;
import com.briverel.mHRM.services.AuthenticateService;
import com.briverel.mHRM.services.ProfileService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kobjects.base64.Base64;

/** 
 * The class <code>ProfileHelper</code> handles the current employee's profile. 
 * The basic information is loaded on construction; the other details
 * are loaded on request.
 */
public class ProfileHelper extends mHRMActivity{
    
    static int i = 0;
    
    /**
     * Bytes set through setEmployeeImage and read by the preview and upload getters; the upload
     * task keeps its own copy and does not touch this field.
     */
    private byte[] employeeImage;
    
    WebView wb;
    
    ///////////////////////////////////////////////////////////////////
    // FIELDS
    ///////////////////////////////////////////////////////////////////
    
    private Employee employee = null;                               // object for employee basic info
    private JobDetail job_details = null;                           // object for employee job details
    private ContactDetails contact_details = null;                  // object for employee contact details
    private TaxDetail tax_details = null;                           // object for employee tax info
    private TransportDetails transport_details = null;              // object for employee transport details
    private WorkStationDetails[] workstation_details = null;        // object for employee workstation details
    private HashMap<String,String>[] bank_details = null;           // object for employee bank details
    private DependantDetail[] dependent_details = null;             // object for employee dependent details
    private QualificationDetail[] qualification_details = null;     // object for employee qualification details
    
    /**
     * Base64 text of the profile image; after a successful basic-info load it holds "-1" when no
     * image was obtained.
     */
    private String employee_img = null;
    /**
     * Section data filled in by the tasks below; each stays null until its task's service call
     * returns, and the getters return it as is, so callers should wait for the matching command.
     */
    private HashMap<String, String> employeeLoop = null;
    private HashMap<String, String> job_details_loop = null;
    private HashMap<String, String> contact_details_loop = null;
    private String[] tax_details_loop = null;
    private ArrayList<String> menu_details_loop = null;
    private String[] workstation_details_loop = null;
    private List<HashMap<String, String>> workexperience_details_loop = null;
    private String[][] emergency_details_loop = null;
    private String[][] passport_details_loop = null;
    private HashMap<String, Object> reporting_details_loop = null;
    private ELCHistoryDetail[] elcHistoryByEmployee = null;
    private ELCBasicDetail[] elcBasicDetails = null;
    
    /**
     * Raw reply from uploadEmployeeImage; the upload task compares entries 0 and 2 with the
     * strings "true" and "false".
     */
    private String[] imageUploaderResult = null;
    
    Intent intent_ProfileLoader = null;
    
    // service objects
    AuthenticateService service = null;
    
    private ProfileService profileService;
    
    /**
     * Receives the loading, message and command callbacks; only the one-argument constructor sets
     * it, and every task dereferences it.
     */
    private PrototypeProfile ppt;
    private Context contx;

    /**
     * Used when the system creates this class as an activity; ppt, contx and both services stay
     * unset, and the init methods and tasks depend on them.
     */
    public ProfileHelper() {
    }
    
    /**
     * AsyncTask.execute runs onPreExecute on the calling thread, so showLoading reaches the screen
     * before this constructor returns.
     */
    public ProfileHelper(PrototypeProfile p){
    	ppt = p;
    	contx = p.getApplicationContext();
    	service = new AuthenticateService(contx);
    	profileService = new ProfileService(contx);
    	
    	new EmployeeBasicInfoHelper().execute();        // execute employee helper class on start
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
	    super.onCreate(savedInstanceState);
	    wb = new WebView(this);
	    setContentView(wb);
		    
	    WebSettings webSettings = wb.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		
		wb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// The page's scripts call native code through this object under the name mhrm; it is
		// registered before loadUrl so the page finds it when its scripts run.
		wb.addJavascriptInterface(PrototypeProfile.mwiInstance, "mhrm");
		wb.loadUrl("file:///android_asset/master.html#profile");
    }
    
    // ============================================================================================
    // PUBLIC METHODS
    // ============================================================================================
    public void initEmployeeBasicInfo(){
    	// A repeat run keeps the employeeLoop already loaded and takes the image from the cache if
    	// the cache has one.
    	new EmployeeBasicInfoHelper().execute();
    }
    
    public HashMap<String, String> getEmployee() {
    	return employeeLoop;
    }
    
    public void initJobDetails(){
    	// CommonDetailsHelper loads only the job-details map into job_details_loop.
    	new CommonDetailsHelper().execute();
    }
    
    public void initContactDetails(){
    	new ContactDetailsHelper().execute();
    }
    
    /**
     * The tax and transport tasks show no loader and swallow errors, so their command is sent even
     * when the getter still returns null.
     */
    public void initTaxDetails(){
    	new TaxDetailsHelper().execute();
    }
    
    public void initTransportDetails(){
    	new TransportDetailsHelper().execute();
    }
    
    public void initWorkstationDetails(){
    	new WorkstationDetailsHelper().execute();
    }
    
    public void initBankDetails(){
    	new BankDetailsHelper().execute();
    }
    
    public void initDependentDetails(){
    	new DependentDetailsHelper().execute();
    }
    
    public void initQualificationDetails(){
    	new QualificationDetailsHelper().execute();
    }
    
	public void initWorkExperienceDetails(){
    	new WorkexperienceDetailsHelper().execute();
    }
	
	public void initEmergencyDetails(){
    	new EmergencyDetailsHelper().execute();
    }
	
	public void initPassportAndOtherArticlesDetails(){
		new PassportAndOtherArticlesDetailsHelper().execute();
	}
	
	public void initReportingHierarchyDetails(){
		new ReportingHierarchyDetailsHelper().execute();
	}
	
	public void initELCHistoryByEmployee(){
		new ELCHistoryByEmployeeDetailsHelper().execute();
	}
	
	/**
	 * The id is passed unchanged to the service, and this task shows no loading message.
	 */
	public void initELCHistoryByApplicationID(String appID){
		new ELCHistoryByApplicationIDDetailsHelper(appID).execute();
	}
	
	/**
	 * A null img skips the service call; the task then reports either the service's error message
	 * or a prompt to choose a photo.
	 */
	public void initProfileImageUpload(byte[] img){
		new ProfileImageUploadHelper(img).execute();
	}
	
	/**
	 * Unlike initEmployeeBasicInfo, this ignores the cached image, always fetches it again and
	 * overwrites the cache.
	 */
	public void initResetEmployeeImage(){
		new EmployeeImageReset().execute();
	}
    
    public HashMap<String, String> getJobDetails() {
    	return job_details_loop;
    }
    
    public HashMap<String, String> getContactDetails() {
    	return contact_details_loop;
    }
    
    public TaxDetail getTaxDetails() {
    	return tax_details;
    }
    
    public TransportDetails getTransportDetails() {
    	return transport_details;
    }
    
    public WorkStationDetails[] getWorkStationDetails() {
    	return workstation_details;
    }
    
    public HashMap<String, String>[] getBankDetails() {
    	return bank_details;
    }
    
    public DependantDetail[] getDependentDetails() {
    	return dependent_details;
    }
    
    public QualificationDetail[] getQualificationDetails() {
    	return qualification_details;
    }
    
    public String getEmployeeImage() {
    	return employee_img;
    }
    
    public List<HashMap<String, String>> getWorkExperienceDetails() {
    	return workexperience_details_loop;
    }
    
    public String[][] getEmergencyDetailsDetails() {
    	return emergency_details_loop;
    }
    
    public String[][] getPassportAndOtherArticlesDetails() {
    	return passport_details_loop;
    }
    
    public HashMap<String, Object> getReportingHierarchyDetails() {
    	return reporting_details_loop;
    }
    
    public String getEmployeeNo() {
    	// Read from stored session data rather than from a loaded section, so it does not wait for
    	// any task.
    	return SessionData.getValue("emp_number", contx);
    }
    
    public String getEmployeeDisplayName() {
    	// Needs employeeLoop to be loaded first; returns null when the map has no
    	// EmployeeDisplayNumber key.
    	return employeeLoop.get("EmployeeDisplayNumber");
    }
    
    public ELCHistoryDetail[] getELCHistoryByEmployee() {
    	return elcHistoryByEmployee;
    }
    
    public ELCBasicDetail[] getELCBasicDetails() {
    	return elcBasicDetails;
    }
    
    public ArrayList<String> getMenuDetails() {
    	// Menu ids come from session preferences; the menu_details_loop field plays no part here.
    	return SessionData.getStringArrayPref(contx, "menu_ids");    	
    }
    
    public String getEmployeeImagePreview() {
    	// Encodes the bytes last passed to setEmployeeImage, so a chosen photo can be shown before
    	// upload.
    	return Base64.encode(employeeImage);
    }
    
    public byte[] getUploadedEmployeeImage() {
    	// Returns the stored array itself, so changes the caller makes to it show up in this
    	// object.
    	return employeeImage;
    }
    
    public void setEmployeeImage(byte[] attachment) {
    	employeeImage = attachment;
    }
       
	@Override
	protected void onRestart(){
		super.onRestart();
	}
    
    private class EmployeeBasicInfoHelper extends AsyncTask<Void, Void, Employee>
	{
		@Override
    	protected void onPreExecute()
		{
    		super.onPreExecute();
    		
    		// A new, empty Employee is made on each run and returned unchanged; the real data goes
    		// into employeeLoop and employee_img.
    		employee = new Employee();
    		
    		ppt.showLoading("Loading Profile Details");
    	}
		
		@Override
		protected Employee doInBackground(Void... v)
		
		{
			// get employee details
			if(employeeLoop == null){
				// Fetched only once per ProfileHelper; later runs keep the existing map.
				employeeLoop = profileService.getEmployeeDetailsLoop();			
			}
			
			try {						
				// use the cached image if there is one, otherwise fetch and cache it
				if(ObjectCacher.getEmpImageCache("emp_img", contx) != null)
				 {
					// When cached bytes exist, encoding them fills employee_img, so the network
					// fetch below is skipped.
					employee_img = org.kobjects.base64.Base64.encode(ObjectCacher.getEmpImageCache("emp_img", contx));
				 }
				if (employee_img == null) {					
					// The fetched bytes are encoded, then decoded back for the cache. On a first
					// run with no cache the image is fetched and cached; the next run finds the
					// cache and makes no image call.
					employee_img = Base64.encode(profileService.getEmployeeImage());
					ObjectCacher.setEmpImageCache(org.kobjects.base64.Base64.decode(employee_img), contx);					
				} 
			} catch (Exception e) {
				// A failure in the cache read, the fetch or the encoding is only logged, and
				// employee_img keeps its earlier value, which may be null.
				e.printStackTrace();
			}
			
			return employee;

		}

		@Override
		protected void onPostExecute(Employee result)
		{
			super.onPostExecute(result);
			
			ppt.hideLoading();
			
			// The error flag and message belong to the shared profileService instance. If
			// employeeLoop loaded, the screen is still told to read the employee next to the
			// message.
			if (profileService.hasException) {
				ppt.showMessage(profileService.message);	
							
				if(employeeLoop != null){	
					ppt.sendCommand("getEmployee");					
				}
			} else {
				if (employee_img == null) {
					// Set only on the success path, so the screen reads "-1" instead of null when
					// no image was obtained.
					employee_img = "-1";
				}
				ppt.sendCommand("getEmployee");
			}
		}
    }
    
    private class CommonDetailsHelper extends AsyncTask<Void, Void, Void> {
    	@Override
    	protected void onPreExecute()
		{
    		super.onPreExecute();
    		
    		ppt.showLoading("Loading Job Details");
    	}
		
    	@Override
		protected Void doInBackground(Void... params) {			
    		job_details_loop = profileService.getJobDetailsLoop();
			return null;
		}
    	
    	@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			ppt.hideLoading();			
    		if(profileService.hasException){
    			ppt.showMessage(profileService.message);
    		} else {
    			// Unlike most helpers here, this one also withholds the command when the map is
    			// null and no error was flagged.
    			if(job_details_loop != null){
    				ppt.sendCommand("getJobDetails");	        							
    			}
    			
    		}
		}
    }
    
	private class ContactDetailsHelper extends AsyncTask<Void, Void, Void> 
    {
    	
    	@Override
    	protected void onPreExecute() 
    	{
    		super.onPreExecute();
    		
    		ppt.showLoading("Loading Contact Info");
    	}
	
    	@Override
		protected Void doInBackground(Void... params) {			
    		contact_details_loop = profileService.getContactDetailsLoop();
			return null;
		}
    	
    	@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			ppt.hideLoading();	
			
    		if(profileService.hasException){
    			ppt.showMessage(profileService.message);
    		} else {    			
    			// Sent even if contact_details_loop came back null, as long as no exception was
    			// flagged.
    			ppt.sendCommand("getContactDetails");	        		
    		}
		}
	}
    
    private class TaxDetailsHelper extends AsyncTask<Void, Void, JobDetail> {
    	@Override
    	protected void onPreExecute()
		{
    		super.onPreExecute();
    	}
		
		@Override
		protected JobDetail doInBackground(Void... v)
		{
			try {
				// A failure is swallowed, so tax_details keeps whatever it held before.
				tax_details = profileService.getTaxDetails();
			} catch (Exception e) {
			}
			
			return job_details;

		}

		@Override
		protected void onPostExecute(JobDetail result) {
			super.onPostExecute(result);
			// No error check, so the screen is always told to read tax details.
			ppt.sendCommand("getTaxDetails");	        
		}
    }
    
    private class TransportDetailsHelper extends AsyncTask<Void, Void, JobDetail> {
    	@Override
    	protected void onPreExecute()
		{
    		super.onPreExecute();
    	}
		
		@Override
		protected JobDetail doInBackground(Void... v)
		{
			try {
				// As with tax, a failure leaves transport_details at its earlier value.
				transport_details = profileService.getTransportDetails();
			} catch (Exception e) {
			}
			
			return job_details;

		}

		@Override
		protected void onPostExecute(JobDetail result) {
			super.onPostExecute(result);
	        // Sent regardless of whether the fetch worked.
	        ppt.sendCommand("getTransportDetails");
		}
    }
    
    private class BankDetailsHelper extends AsyncTask<Void, Void, Void> {
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		ppt.showLoading("Loading Bank Info");
    	}
    	
    	@Override
		protected Void doInBackground(Void... params) {			
    		// The array comes straight from the service; each map is one bank entry as the service
    		// builds it.
    		bank_details = profileService.getBankDetails();
			return null;
		}
    	
    	@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			ppt.hideLoading();
    		if(profileService.hasException){
    			ppt.showMessage(profileService.message);
    		} else {
    			ppt.sendCommand("getBankDetails");	        		
    		}
		}
    }
    
    private class DependentDetailsHelper extends AsyncTask<Void, Void, Void> {
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		ppt.showLoading("Loading Dependent Info");
    	}
    	
    	@Override
    	protected Void doInBackground(Void... params) {			
    		dependent_details = profileService.getDependantDetails();
    		return null;
    	}
    	
    	@Override
    	protected void onPostExecute(Void result) {
			super.onPostExecute(result);			
			ppt.hideLoading();
			
    		if(profileService.hasException){
    			ppt.showMessage(profileService.message);        			    			
    		} else {
    			// Sent on success even when dependent_details is null, and the screen must handle
    			// that case.
    			ppt.sendCommand("getDependentDetails");	        		
    		}
    	}
    }
    
    private class QualificationDetailsHelper extends AsyncTask<Void, Void, Void> {
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		ppt.showLoading("Loading Qualification Details");
    	}
    	
    	@Override
    	protected Void doInBackground(Void... params) {			
    		qualification_details = profileService.getQualificationDetails();
    		return null;
    	}
    	
    	@Override
    	protected void onPostExecute(Void result) {
    		super.onPostExecute(result);
    		ppt.hideLoading();
    		if(profileService.hasException){
    			ppt.showMessage(profileService.message);
    		} else {
    			ppt.sendCommand("getQualificationDetails");	        		
    		}
    	}
    }
    
    /**
	 * Work Experience Details
	 */ 
	private class WorkexperienceDetailsHelper extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ppt.showLoading("Loading WorkExperience Details");
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Replaces any list from an earlier run; the screen reads it after the command below.
			workexperience_details_loop = profileService.getWorkExperienceDetailsLoop();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);			
			
			ppt.hideLoading();
			if(profileService.hasException){
    			ppt.showMessage(profileService.message);
    		} else {
    			ppt.sendCommand("getWorkExperienceDetails");	        		
    		}
		}
	}
	
	/** 
	 * Workstation Details
	 */ 
	private class WorkstationDetailsHelper extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ppt.showLoading("Loading Workstation Info");
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// The result replaces any earlier array, so a repeat load shows only the latest reply.
			workstation_details = profileService.getWorkStationDetails();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			ppt.hideLoading();
    		if(profileService.hasException){
    			ppt.showMessage(profileService.message);
    		} else {
    			ppt.sendCommand("getWorkstationDetails");	        		
    		}
		}
	}
	
	/** 
	 * Emergency Details
	 */ 
	private class EmergencyDetailsHelper extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ppt.showLoading("Loading Emergency Details");
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Each inner array is one emergency entry in the service's column order.
			emergency_details_loop = profileService.getEmergencyDetailsLoop();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			ppt.hideLoading();
    		if(profileService.hasException){
    			ppt.showMessage(profileService.message);
    		} else {
    			ppt.sendCommand("getEmergencyDetails");	        		
    		}
		}
	}
	
	/** 
	 * Passport And Other Articles Details
	 */ 
	private class PassportAndOtherArticlesDetailsHelper extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ppt.showLoading("Loading Articles Details");
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Stored as rows of strings, the same shape as the emergency details.
			passport_details_loop = profileService.getPassportAndOtherArticlesDetailsLoop();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			ppt.hideLoading();
			if(profileService.hasException){
    			ppt.showMessage(profileService.message);
    		} else {
    			ppt.sendCommand("getPassportAndOtherArticlesDetails");	        		
    		}
		}
	}
	
	/** 
	 * Reporting Hierarchy Details
	 */ 
	private class ReportingHierarchyDetailsHelper extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ppt.showLoading("Loading Reporting Hierarchy Details");
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// The map values are plain Objects, so the screen side must know each key's type.
			reporting_details_loop = profileService.getReportingHierarchyDetailsLoop();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			ppt.hideLoading();
			if(profileService.hasException){
    			ppt.showMessage(profileService.message);
    		} else {
    			ppt.sendCommand("getReportingHierarchyDetails");	        		
    		}
		}
	}
	
	/** 
	 * ELC History By Employee
	 */ 
	private class ELCHistoryByEmployeeDetailsHelper extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ppt.showLoading("Loading ELC Details");
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			// Loaded with no id; the per-application lookup uses the other ELC task and its own
			// field.
			elcHistoryByEmployee = profileService.getELCHistoryByEmployee();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			ppt.hideLoading();
			if(profileService.hasException){
    			ppt.showMessage(profileService.message);
    		} else {
    			ppt.sendCommand("getELCByEmployee");	        		
    		}
		}
	}
	
	/** 
	 * ELC History By Application ID
	 */ 
	private class ELCHistoryByApplicationIDDetailsHelper extends AsyncTask<Void, Void, Void> {
		
		/**
		 * Captured at construction so that doInBackground reads a fixed value on its own thread.
		 */
		private String appID;
		
		ELCHistoryByApplicationIDDetailsHelper(String appID) {
			this.appID = appID;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			elcBasicDetails = profileService.getELCHistoryByApplicationID(appID);
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// This task shows no loader, but failures are still reported through the service flag.
			if(profileService.hasException){
    			ppt.showMessage(profileService.message);
    		} else {
    			ppt.sendCommand("getELCByApplicationID");	        		
    		}
		}
	}

	private class ProfileImageUploadHelper extends AsyncTask<Void, Void, Void> {
		
		/**
		 * Shadows the outer employeeImage; only the bytes given to initProfileImageUpload are
		 * uploaded.
		 */
		byte[] employeeImage;
		
		public ProfileImageUploadHelper(byte[] img) {
			this.employeeImage = img;
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			if (employeeImage != null) {
				// Runs only when there is data, so a skipped upload leaves imageUploaderResult
				// with any earlier reply.
				imageUploaderResult = profileService.uploadEmployeeImage(employeeImage);				
			} 
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			ppt.hideLoading();
			
			if (employeeImage != null) {
				try {
					// Entry 0 "true" with entry 2 "false" finalizes, both "true" marks the upload
					// as pending, and any other pair is an error. For example, {"true", x,
					// "false"} sends finalizeEmployeeImageUpload, and {"false", x, "true"} sends
					// ErrorEmployeeImageUpload.
					if (imageUploaderResult[0].toString().equals("true") && imageUploaderResult[2].toString().equals("false") ) {				
						ppt.sendCommand("finalizeEmployeeImageUpload");
					} else if (imageUploaderResult[0].toString().equals("true") && imageUploaderResult[2].toString().equals("true") ) {	
						ppt.sendCommand("PendingEmployeeImageUpload");
					} else {	
						ppt.sendCommand("ErrorEmployeeImageUpload");
					}			
				} catch (Exception e) {				
					// Also reached when the reply is null or has fewer than three entries, since
					// indexing it throws.
					ppt.sendCommand("ErrorEmployeeImageUpload");
				}
			} else {
				// No service call was made by this task, so the flag shows whatever the shared
				// service last recorded.
				if (profileService.hasException) {
					ppt.sendCommand("ErrorEmployeeImageUpload");
					ppt.showMessage(profileService.message);
				} else {
					ppt.showMessage("Please select a photo to continue.");
				}
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
    		// Runs before doInBackground, so the loader covers the whole upload.
    		ppt.showLoading("Uploading Profile Image..");    		
        }
	}
	
private class EmployeeImageReset extends AsyncTask<Void, Void, Employee>
	{
		@Override
    	protected void onPreExecute() 
		{
    		super.onPreExecute();
    		
    		// Follows the same steps as EmployeeBasicInfoHelper except for the image step.
    		employee = new Employee();
    		
    		ppt.showLoading("Loading Profile Details");
    	}
		
		@Override
		protected Employee doInBackground(Void... v)
		
		{
			// get employee details
			if(employeeLoop == null) {
				// A reset does not reload details that are already present; only the image is
				// refreshed.
				employeeLoop = profileService.getEmployeeDetailsLoop();			
			}
			
			try {						
				// always fetch a fresh image and refresh the cache
				employee_img = Base64.encode(profileService.getEmployeeImage());
				ObjectCacher.setEmpImageCache(org.kobjects.base64.Base64.decode(employee_img), contx);				
			} catch (Exception e) {
				// If the fetch fails, the cache and employee_img keep their earlier values.
				e.printStackTrace();
			}
			
			return employee;

		}

		@Override
		protected void onPostExecute(Employee result)
		{
			super.onPostExecute(result);
			
			ppt.hideLoading();
			
			if (profileService.hasException) {
				ppt.showMessage(profileService.message);	
							
				if(employeeLoop != null){	
					ppt.sendCommand("getEmployee");					
				}
			} else {
				if (employee_img == null) {
					// Same "-1" rule as the basic-info task, applied only when no error was
					// flagged.
					employee_img = "-1";
				}
				ppt.sendCommand("getEmployee");
			}
		}
    }

}
