/*
 * Loads an employee's profile in sections from ProfileService on background AsyncTasks, keeps each
 * result in a field of this object, and tells the PrototypeProfile screen (ppt) to read it. Most
 * tasks follow the same order: onPreExecute shows a loading message on ppt, doInBackground calls
 * profileService and stores the result, and onPostExecute hides the loading message and checks
 * profileService.hasException. On error it shows profileService.message; otherwise it sends a
 * command name to ppt, and the page then calls the matching getter. When this class runs as an
 * activity instead, onCreate hosts a WebView that loads the bundled profile page. The single
 * profileService and the result fields are shared by every task, so each getter returns whatever
 * the last finished task for that section stored.
 */
package com.briverel.mHRMv85;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.briverel.mHRMv85.common.ObjectCacher;
import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRMv85.model.MenuItems;
import com.briverel.mHRMv85.model.profile.ContactDetails;
import com.briverel.mHRMv85.model.profile.DependantDetail;
import com.briverel.mHRMv85.model.profile.ELCBasicDetail;
import com.briverel.mHRMv85.model.profile.ELCHistoryDetail;
import com.briverel.mHRMv85.model.profile.Employee;
import com.briverel.mHRMv85.model.profile.JobDetail;
import com.briverel.mHRMv85.model.profile.QualificationDetail;
import com.briverel.mHRMv85.model.profile.TaxDetail;
import com.briverel.mHRMv85.model.profile.TransportDetails;
import com.briverel.mHRMv85.model.profile.WorkStationDetails;
import com.briverel.mHRMv85.services.AuthenticateService;
import com.briverel.mHRMv85.services.ProfileService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.kobjects.base64.Base64;

/**
 * This class is responsible for processing employee profile tasks
 */
public class ProfileHelper extends mHRMActivity {
    /**
     * WebView created in onCreate; it is only set when this class runs as an activity.
     */
    WebView wb;
    static int i = 0;

    /**
     * Replaced with a new Employee in onPreExecute of the basic-info and image-reset tasks and
     * returned as their task result; the shown code does not fill it from the service.
     */
    private Employee employee = null;
    private JobDetail job_details = null;
    private ContactDetails contact_details = null;
    private TaxDetail tax_details = null;
    private TransportDetails transport_details = null;
    private WorkStationDetails[] workstation_details = null;
    private HashMap<String, String>[] bank_details = null;
    private DependantDetail[] dependent_details = null;
    private QualificationDetail[] qualification_details = null;

    /**
     * Raw image bytes set through setEmployeeImage; ProfileImageUploadHelper has its own field
     * with this name that shadows this one.
     */
    private byte[] employeeImage;
    /**
     * Base64 text of the employee photo. onPostExecute sets it to "-1" when no image was obtained
     * and the service reported no exception, so the page can tell "no photo" from "not loaded".
     */
    private String employee_img = null;

    /**
     * Employee detail map, fetched once: both employee tasks call the service only while it is
     * null, so later runs reuse the first result.
     */
    private HashMap<String, String> employeeLoop = null;
    private HashMap<String, String> job_details_loop = null;
    private HashMap<String, String> contact_details_loop = null;
    private String[] tax_details_loop = null;
    private ArrayList<String> menu_details_loop = null;
    private String[] workstation_details_loop = null;
    private List<HashMap<String,String>> workexperience_details_loop = null;
    private String[][] emergency_details_loop = null;
    private String[][] passport_details_loop = null;
    private HashMap<String,Object> reporting_details_loop = null;
    private ELCHistoryDetail[] elcHistoryByEmployee = null;
    private ELCBasicDetail[] elcBasicDetails = null;
    /**
     * Upload response; onPostExecute of ProfileImageUploadHelper reads indexes 0 and 2 of it.
     */
    private String[] imageUploaderResult = null;

    Intent intent_ProfileLoader = null;
    AuthenticateService service = null;
    /**
     * Screen that receives showLoading, hideLoading, showMessage and sendCommand from every task.
     */
    private PrototypeProfile ppt;
    /**
     * Application context of ppt, used for session lookups and the image cache.
     */
    private Context contx;
    /**
     * Shared by all tasks; its hasException and message fields describe its most recent call,
     * whichever task made it.
     */
    private ProfileService profileService;

    /**
     * Android builds activities through a no-argument constructor. This path leaves ppt, contx and
     * profileService null, so the init and most get methods work only on an instance built with
     * the PrototypeProfile constructor.
     */
    public ProfileHelper() {

    }
    /**
     * Builds both services from the screen's application context, then starts the basic-info load
     * at once so employee data is sent without a separate init call. execute is called here, so
     * the object must be constructed on the main thread.
     */
    public ProfileHelper(PrototypeProfile ppt) {
        this.ppt = ppt;
        this.contx = ppt.getApplicationContext();
        this.service = new AuthenticateService(contx);
        this.profileService = new ProfileService(contx);
        new EmployeeBasicInfoHelper().execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        wb = new WebView(this);
        setContentView(wb);
        WebSettings webSettings = wb.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        wb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        // The interface is added before loadUrl because a JavaScript interface becomes visible to
        // the page only on the next load. Page scripts reach PrototypeProfile.mwiInstance through
        // the name "mhrm".
        wb.addJavascriptInterface(PrototypeProfile.mwiInstance, "mhrm");
        wb.loadUrl("file:///android_asset/master.html#profile");
    }

    /**
     * Reruns the task started by the constructor. Because employeeLoop is cached, a repeat call
     * normally fetches nothing new and just resends "getEmployee", refreshing employee_img from
     * the image cache if it has an entry.
     */
    public void initEmployeeBasicInfo(){
        new EmployeeBasicInfoHelper().execute();
    }

    /**
     * Returns null until EmployeeBasicInfoHelper or EmployeeImageReset has finished
     * doInBackground.
     */
    public HashMap<String, String> getEmployee() {
        return employeeLoop;
    }

    /**
     * Job details are loaded by CommonDetailsHelper, whose command is "getJobDetails".
     */
    public void initJobDetails() {
        new CommonDetailsHelper().execute();
    }

    public void initContactDetails() {
        new ContactDetailsHelper().execute();
    }

    public void initTaxDetails() {
        new TaxDetailsHelper().execute();
    }

    public void initTransportDetails() {
        new TransportDetailsHelper().execute();
    }

    public void initWorkstationDetails() {
        new WorkstationDetailsHelper().execute();
    }

    public void initBankDetails() {
        new BankDetailsHelper().execute();
    }

    public void initDependentDetails() {
        new DependentDetailsHelper().execute();
    }

    public void initQualificationDetails() {
        new QualificationDetailsHelper().execute();
    }

    public void initWorkExperienceDetails() {
        new WorkexperienceDetailsHelper().execute();
    }

    public void initEmergencyDetails() {
        new EmergencyDetailsHelper().execute();
    }

    public void initPassportAndOtherArticlesDetails() {
        new PassportAndOtherArticlesDetailsHelper().execute();
    }
    public void initReportingHierarchyDetails() {
        new ReportingHierarchyDetailsHelper().execute();
    }

    public void initELCHistoryByEmployee() {
        new ELCHistoryByEmployeeDetailsHelper().execute();
    }
    public void initELCHistoryByApplicationID(String appID) {
        new ELCHistoryByApplicationIDDetailsHelper(appID).execute();
    }

    public void initProfileImageUpload(byte[] img) {
        new ProfileImageUploadHelper(img).execute();
    }

    public void initResetEmployeeImage() {
        new EmployeeImageReset().execute();
    }

    /**
     * Each getter below returns the field filled by its task, or null before that task has run.
     * The page is expected to call it only after the matching command has been sent.
     */
    public HashMap<String, String> getJobDetails() {
        return job_details_loop;
    }

    public HashMap<String, String> getContactDetails() {
        return contact_details_loop;
    }

    /**
     * May stay null, or keep an earlier value, because TaxDetailsHelper discards any exception
     * from the fetch.
     */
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

    public HashMap<String,Object> getReportingHierarchyDetails() {
        return reporting_details_loop;
    }

    /**
     * Read from session storage rather than from a loaded profile, so it works before any task has
     * run.
     */
    public String getEmployeeNo() {
        return  SessionData.getValue("emp_number",contx);
    }

    /**
     * Requires employeeLoop to be loaded first; it reads the "EmployeeDisplayNumber" entry of that
     * map.
     */
    public String getEmployeeDisplayName() {
        return  employeeLoop.get("EmployeeDisplayNumber");
    }


    public ELCHistoryDetail[] getELCHistoryByEmployee() {
        return elcHistoryByEmployee;
    }

    public ELCBasicDetail[] getELCBasicDetails() {
        return elcBasicDetails;
    }

    /**
     * Menu ids come from session preferences under "menu_ids", not from profileService.
     */
    public ArrayList<String> getMenuDetails() {
        return   SessionData.getStringArrayPref(contx, "menu_ids");

    }
    public List<MenuItems> getExternalMenuDetails() {
        return   SessionData.getStringArrayPrefExternal(contx, "menu_external_ids");
    }

    /**
     * Encodes the bytes set by setEmployeeImage, not the downloaded photo held in employee_img.
     */
    public String getEmployeeImagePreview(){
        return  Base64.encode(employeeImage);
    }
    public byte[] getUploadedEmployeeImage(){
        return  employeeImage;
    }
    public void setEmployeeImage(byte[] attachment){
        this.employeeImage = attachment;
    }

    /**
     * Standard section task: it stores the service map, then sends "getReportingHierarchyDetails"
     * so the page calls getReportingHierarchyDetails.
     */
    private class ReportingHierarchyDetailsHelper extends  AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // Written on the worker thread. AsyncTask makes this write visible to onPostExecute
            // and to later reads on the main thread.
            reporting_details_loop  = profileService.getReportingHierarchyDetailsLoop();
            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            super.onPostExecute(res);
            // The loading message is hidden before the branch, so it clears on both error and
            // success.
            ppt.hideLoading();
            // This checks the shared service's flag, which reflects the call just made in
            // doInBackground as long as no other task has used profileService in between.
            if (profileService.hasException)
                ppt.showMessage(profileService.message);
            else{
                ppt.sendCommand("getReportingHierarchyDetails");
            }

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ppt.showLoading("Loading Reporting Hierarchy Details");
        }
    }
    /**
     * Same pattern as the reporting task; the 2-D string result is read through
     * getPassportAndOtherArticlesDetails after "getPassportAndOtherArticlesDetails".
     */
    private class PassportAndOtherArticlesDetailsHelper extends  AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            passport_details_loop  = profileService.getPassportAndOtherArticlesDetailsLoop();
            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            super.onPostExecute(res);
            ppt.hideLoading();
            if (profileService.hasException)
                ppt.showMessage(profileService.message);
            else{
                ppt.sendCommand("getPassportAndOtherArticlesDetails");
            }

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ppt.showLoading("Loading Articles Details");
        }
    }

    /**
     * Same pattern; the page reads the result through getEmergencyDetailsDetails after
     * "getEmergencyDetails".
     */
    private class EmergencyDetailsHelper extends  AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            emergency_details_loop  = profileService.getEmergencyDetailsLoop();
            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            super.onPostExecute(res);
            ppt.hideLoading();
            if (profileService.hasException)
                ppt.showMessage(profileService.message);
            else{
                ppt.sendCommand("getEmergencyDetails");
            }

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ppt.showLoading("Loading Emergency Details");
        }
    }

    /**
     * Same pattern for the work-experience list, announced with "getWorkExperienceDetails".
     */
    private class WorkexperienceDetailsHelper extends  AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            workexperience_details_loop  = profileService.getWorkExperienceDetailsLoop();
            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            super.onPostExecute(res);
            ppt.hideLoading();
            if (profileService.hasException)
                ppt.showMessage(profileService.message);
            else{
                ppt.sendCommand("getWorkExperienceDetails");
            }

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ppt.showLoading("Loading WorkExperience Details");
        }
    }

    /**
     * Same pattern for qualification records, announced with "getQualificationDetails".
     */
    private class QualificationDetailsHelper extends  AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            qualification_details  = profileService.getQualificationDetails();
            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            super.onPostExecute(res);
            ppt.hideLoading();
            if (profileService.hasException)
                ppt.showMessage(profileService.message);
            else{
                ppt.sendCommand("getQualificationDetails");
            }

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ppt.showLoading("Loading Qualification Details");
        }
    }

    /**
     * Same pattern for dependant records, announced with "getDependentDetails".
     */
    private class DependentDetailsHelper extends  AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            dependent_details  = profileService.getDependantDetails();
            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            super.onPostExecute(res);
            ppt.hideLoading();
            if (profileService.hasException)
                ppt.showMessage(profileService.message);
            else{
                ppt.sendCommand("getDependentDetails");
            }

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ppt.showLoading("Loading Dependent Info");
        }
    }

    /**
     * Same pattern for the array of bank detail maps, announced with "getBankDetails".
     */
    private class BankDetailsHelper extends  AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            bank_details  = profileService.getBankDetails();
            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            super.onPostExecute(res);
            ppt.hideLoading();
            if (profileService.hasException)
                ppt.showMessage(profileService.message);
            else{
                ppt.sendCommand("getBankDetails");
            }

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ppt.showLoading("Loading Bank Info");
        }
    }

    /**
     * Unlike most tasks, this one shows no loading message and does not check hasException. Any
     * exception from the fetch is swallowed, so "getTransportDetails" is always sent and the
     * getter may then return null or an earlier value.
     */
    private class TransportDetailsHelper extends  AsyncTask<Void, Void, JobDetail> {
        @Override
        protected JobDetail doInBackground(Void... params) {
            try {
                transport_details = profileService.getTransportDetails();
            } catch (Exception e) {
                // ignored
            }
            // The returned job_details goes to onPostExecute, which passes it only to the
            // superclass.
            return job_details;
        }

        @Override
        protected void onPostExecute(JobDetail res) {
            super.onPostExecute(res);
            ppt.sendCommand("getTransportDetails");

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Same shape as TransportDetailsHelper: no loading message, failures ignored, and
     * "getTaxDetails" always sent.
     */
    private class TaxDetailsHelper extends  AsyncTask<Void, Void, JobDetail> {
        @Override
        protected JobDetail doInBackground(Void... params) {
            try {
                tax_details = profileService.getTaxDetails();
            } catch (Exception e) {
                // ignored
            }
            return job_details;
        }

        @Override
        protected void onPostExecute(JobDetail res) {
            super.onPostExecute(res);
            ppt.sendCommand("getTaxDetails");

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Same pattern for workstation records, announced with "getWorkstationDetails".
     */
    private class WorkstationDetailsHelper extends  AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            workstation_details  = profileService.getWorkStationDetails();
            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            super.onPostExecute(res);
            ppt.hideLoading();
            if (profileService.hasException)
                ppt.showMessage(profileService.message);
            else{
                ppt.sendCommand("getWorkstationDetails");
            }

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ppt.showLoading("Loading Workstation Info");
        }
    }
    /**
     * Loads ELC details for one application id, captured at construction. It neither shows nor
     * hides a loading message. Its result lands in elcBasicDetails, read through
     * getELCBasicDetails after "getELCByApplicationID".
     */
    private class ELCHistoryByApplicationIDDetailsHelper extends  AsyncTask<Void, Void, Void> {
        private String appID;
        ELCHistoryByApplicationIDDetailsHelper(String appID){
            this.appID = appID;
        }
        @Override
        protected Void doInBackground(Void... params) {
            elcBasicDetails  = profileService.getELCHistoryByApplicationID(appID);
            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            super.onPostExecute(res);
            if (profileService.hasException)
                ppt.showMessage(profileService.message);
            else{
                ppt.sendCommand("getELCByApplicationID");
            }

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
    /**
     * Same pattern; fills elcHistoryByEmployee for getELCHistoryByEmployee and sends
     * "getELCByEmployee".
     */
    private class ELCHistoryByEmployeeDetailsHelper extends  AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            elcHistoryByEmployee  = profileService.getELCHistoryByEmployee();
            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            super.onPostExecute(res);
            ppt.hideLoading();
            if (profileService.hasException)
                ppt.showMessage(profileService.message);
            else{
                ppt.sendCommand("getELCByEmployee");
            }

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ppt.showLoading("Loading ELC Details");
        }
    }
    /**
     * Loads the job detail map read through getJobDetails.
     */
    private class CommonDetailsHelper extends  AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            job_details_loop  = profileService.getJobDetailsLoop();
            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            super.onPostExecute(res);
            ppt.hideLoading();
            if (profileService.hasException)
                ppt.showMessage(profileService.message);
            else{
                // A null map with no exception sends neither a message nor a command, so the page
                // gets no signal in that case.
                if(job_details_loop != null){
                    ppt.sendCommand("getJobDetails");
                }
            }

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ppt.showLoading("Loading Job Details");
        }
    }

    /**
     * Unlike EmployeeBasicInfoHelper, this task ignores the cache: it always downloads the photo
     * and overwrites the cache. This makes it the way to refresh the photo after it changes on the
     * server.
     */
    private class EmployeeImageReset extends AsyncTask <Void,Void,Employee> {
        @Override
        protected Employee doInBackground(Void... params) {
            if (employeeLoop == null){
                employeeLoop  = profileService.getEmployeeDetailsLoop();
            }
            try {
                // Encoding and then decoding stores the raw image bytes in the cache. If either
                // call throws, the trace is printed and employee_img keeps its previous value.
                employee_img = Base64.encode(profileService.getEmployeeImage());
                ObjectCacher.setEmpImageCache(Base64.decode(employee_img), contx);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return employee;
        }

        @Override
        protected void onPostExecute(Employee res){
            super.onPostExecute(res);
            ppt.hideLoading();
            // On a service error the message is shown, but "getEmployee" is still sent when the
            // detail map exists, so the page can show the data it has.
            if (profileService.hasException){
                ppt.showMessage(profileService.message);
                if(employeeLoop != null){
                    ppt.sendCommand("getEmployee");
                }
            }
            else{
                // "-1" marks "no photo" for the page; for example, a failed download on a first
                // run leaves employee_img null, so the page receives "-1".
                if(employee_img == null){
                    employee_img = "-1";
                }
                ppt.sendCommand("getEmployee");
            }
        }
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            employee = new Employee();
            ppt.showLoading("Loading Profile Details");
        }
    }
    /**
     * Uploads the image given at construction. A null image skips the service call and only
     * produces a message.
     */
    private class ProfileImageUploadHelper extends AsyncTask <Void,Void,Void> {
        byte[] employeeImage;
        public ProfileImageUploadHelper(byte[] employeeImage){
            this.employeeImage = employeeImage;
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (employeeImage != null){
                imageUploaderResult  = profileService.uploadEmployeeImage(employeeImage);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void res){
            super.onPostExecute(res);
            ppt.hideLoading();
            if (employeeImage != null){
                try{
                    // Result rules: [0] "true" with [2] "false" gives finalize, [0] "true" with
                    // [2] "true" gives pending, and anything else gives error. For example,
                    // {"true", x, "true"} sends "PendingEmployeeImageUpload".
                    if (imageUploaderResult[0].toString().equals("true") && (imageUploaderResult[2].toString().equals("false"))) {
                        ppt.sendCommand("finalizeEmployeeImageUpload");
                    }else if (imageUploaderResult[0].toString().equals("true") && (imageUploaderResult[2].toString().equals("true"))) {
                        ppt.sendCommand("PendingEmployeeImageUpload");
                    } else {
                        ppt.sendCommand("ErrorEmployeeImageUpload");
                    }
                }catch (Exception e){
                    ppt.sendCommand("ErrorEmployeeImageUpload");
                }
            }else{
                // No service call is made on this path, so hasException holds whatever the last
                // call on profileService left.
                if (profileService.hasException){
                    ppt.sendCommand("ErrorEmployeeImageUpload");
                    ppt.showMessage(profileService.message);
                }else{
                    ppt.showMessage("Please select a photo to continue.");
                }
            }

        }
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            ppt.showLoading("Uploading Profile Image..");
        }
    }

    /**
     * Same pattern for the contact map, announced with "getContactDetails".
     */
    private class ContactDetailsHelper extends  AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
                contact_details_loop  = profileService.getContactDetailsLoop();
            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            super.onPostExecute(res);
            ppt.hideLoading();
            if (profileService.hasException)
                ppt.showMessage(profileService.message);
            else{
                ppt.sendCommand("getContactDetails");
            }

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ppt.showLoading("Loading Contact Info");
        }
    }

    /**
     * Loads the employee map if it is missing, then finds the photo cache-first. It reads the
     * "emp_img" cache entry, and only when employee_img is still null does it download the photo
     * and store the decoded bytes back in the cache.
     */
    private class EmployeeBasicInfoHelper extends AsyncTask <Void,Void,Employee> {
        @Override
        protected Employee doInBackground(Void... params) {
            if (employeeLoop == null){
                employeeLoop  = profileService.getEmployeeDetailsLoop();
            }
            try {
                // The cache is read twice, once to test and once to encode. A cached entry
                // overwrites any employee_img left from an earlier run.
                if (ObjectCacher.getEmpImageCache("emp_img", contx) != null) {
                    employee_img = Base64.encode(ObjectCacher.getEmpImageCache("emp_img", contx));
                }
                if (employee_img == null) {
                    employee_img = Base64.encode(profileService.getEmployeeImage());
                    ObjectCacher.setEmpImageCache(Base64.decode(employee_img), contx);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return employee;
        }

        @Override
        protected void onPostExecute(Employee res){
            super.onPostExecute(res);
            ppt.hideLoading();
            // Same outcome rules as EmployeeImageReset: an error still sends "getEmployee" when
            // the map exists, and success with no photo sets "-1".
            if (profileService.hasException){
                ppt.showMessage(profileService.message);
                if(employeeLoop != null){
                    ppt.sendCommand("getEmployee");
                }
            }
            else{
                if(employee_img == null){
                    employee_img = "-1";
                }
                ppt.sendCommand("getEmployee");
            }
        }
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            employee = new Employee();
            ppt.showLoading("Loading Profile Details");
        }
    }


    /**
     * Only passes the restart to the superclass.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }
}
