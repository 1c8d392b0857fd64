/*
 * Wraps the leave-management SOAP operations of a remote service for an Android client. Each
 * public call builds a ksoap2 request, posts it to the session's service URL plus
 * /absence/MobileServices.asmx, and turns the reply into strings or leave model arrays. Most calls
 * first run isOnline and reset hasException. On failure they set hasException and a text in
 * message instead of throwing, so callers must read both fields right after each call. The
 * employee number and service URL come from SessionData through the stored Context, and all calls
 * share the communicator singleton, whose message is copied out on unexpected errors.
 */
package com.briverel.mHRM.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRMv85.communicater.Communicater;
import com.briverel.mHRMv85.communicater.Ksoap2Communicater;
import com.briverel.mHRM.model.leave.Leave;
import com.briverel.mHRM.model.leave.LeaveBalance;
import com.briverel.mHRM.model.leave.LeaveBreakdown;
import com.briverel.mHRM.model.leave.LeaveCoveringEmployee;
import com.briverel.mHRM.model.leave.LeaveDayType;
import com.briverel.mHRM.model.leave.LeaveHistory;
import com.briverel.mHRM.model.leave.LeaveReson;
import com.briverel.mHRM.model.leave.LeaveType;
import com.briverel.mHRM.model.leave.LeaveYear;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.kobjects.base64.Base64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Instances carry per-call status in message and hasException, so two calls running at once on one
 * instance overwrite each other's status; give each caller its own instance or serialise the
 * calls.
 */
public class LeaveService {

    /**
     * Log tag used only by the verbose log line in isOnline.
     */
    private static final String TAG = "LeaveService";
    // Variable declaration
    private Context app_context;
    public static final String PREFS_NAME = "MyPrefsFile";
    /**
     * Shared communicator taken from Communicater's singleton. It builds requests and performs the
     * HTTP SOAP exchange, and its own message field is what the generic catch blocks copy out.
     */
    private Ksoap2Communicater ksoap2Comm;
    /**
     * Human-readable status of the last failing call. No method clears it on success, so after a
     * successful call it may still hold the text of an earlier failure; check hasException before
     * showing it.
     */
    public String message;
    /**
     * Same string value as Android's Context.CONNECTIVITY_SERVICE, used to look up the
     * ConnectivityManager in isOnline.
     */
    private static final String CONNECTIVITY_SERVICE = "connectivity";
    /**
     * Set to false at the start of most calls and to true on any failure path, including the
     * offline check; the flag, not the return value, tells failure apart from an empty or negative
     * answer.
     */
    public boolean hasException;

    /**
     * Keeps the Context for SessionData lookups and the connectivity check; the communicator is
     * shared, not created per instance.
     */
    public LeaveService(Context context) {
        this.app_context = context;
        ksoap2Comm = Communicater.getSingletonObject();
    }

    /**
     * Get ValidateEmployeeNumber.
     * @param empNo
     *            - Employee number.
     * @return : The validity of the employee is return.
     * @throws Exception
     */
    public String validateEmployeeNumber(String empNo) throws Exception {
        // Unlike the other calls, there is no connectivity check and no use of hasException or
        // message here. The catch rethrows, so any network, parse or SOAP error reaches the caller
        // as an exception.
        try {
            SoapObject request = ksoap2Comm.createRequest("ValidateEmployeeNumber");
            request.addProperty("empNo",empNo);
            SoapPrimitive response = ksoap2Comm.invokeWebMethodPrimitive(request, "ValidateEmployeeNumber",
                    SessionData.getValue("serviceUrl", app_context).concat("/absence/MobileServices.asmx"));
            // The service's reply is returned as its raw text; interpretation of the validity
            // value is left to the caller.
            return response.toString();
        } catch (Exception e) {
            throw e;
        }
    }
    /** Get AdvancedTimeBasedleave.
     * @return rs :True is returned if Advanced Time Based leave settings are enabled, otherwise false.
     * */
    public boolean advancedTimeBasedleave() {
        boolean rs;
        // Reset before the network check so a stale true from an earlier call cannot leak into
        // this result.
        hasException = false ;
        if (!isOnline()) {
            hasException = true ;
            // isOnline already set its own message; this line replaces it with the shorter text,
            // so callers only ever see this wording for the offline case.
            message = "Network connectivity not available";
            return false;
        }
        try {
            SoapObject request = ksoap2Comm.createRequest("AdvancedTimeBasedleave");
            SoapPrimitive response = ksoap2Comm.invokeWebMethodPrimitive(request, "AdvancedTimeBasedleave",
                    SessionData.getValue("serviceUrl", app_context).concat("/absence/MobileServices.asmx"));
            // Exact, case-sensitive comparison: a reply of "True" or " true" yields false, the
            // same as a reply of "false".
            if(response.toString().equals("true"))
                rs=true;
            else
                rs=false;

        } catch (IOException e) {
            // Every failure branch returns false, which looks the same as "setting disabled"; only
            // hasException distinguishes the two.
            rs=false;
            hasException = true ;
            message = "Error in response";

        } catch (XmlPullParserException e) {
            hasException = true ;
            message = "Error reading the response";
            rs=false;
        } catch (Exception e) {
            rs=false;
            hasException = true ;
            message = ksoap2Comm.message;

        }
        // Holds either the parsed setting or false from a catch branch; rs is assigned on every
        // path before this point.
        return rs;
    }
    /**
     * Get the leave year of a time based leave from Webservice.
     * @param startDate
     *            - Start date of the leave.
     * @param leaveType
     *            - Leave type code.
     * @return : The response of the Webservice.
     * @throws Exception
     */

    public String getYearTimeBase(String startDate, String leaveType) throws Exception {
        // Stays null unless the web call completes, so a null return always comes with
        // hasException set to true.
        String result = null;
        hasException = false ;
        if (!isOnline()) {
            hasException = true ;
            message = "Network connectivity not available";
            return result;
        }
        try {
            SoapObject request = ksoap2Comm.createRequest("GetYearTimeBase");
            // The employee number is read from the session rather than passed in, so this only
            // works after SessionData holds emp_number.
            request.addProperty("empNo", SessionData.getValue("emp_number", app_context));
            request.addProperty("startDate", startDate);
            request.addProperty("leaveType", leaveType);

            SoapPrimitive response = ksoap2Comm.invokeWebMethodPrimitive(request, "GetYearTimeBase",
                    SessionData.getValue("serviceUrl", app_context).concat("/absence/MobileServices.asmx"));
            // The year is returned as the service's raw text; no parsing or validation happens on
            // the client.
            result = response.toString();
        } catch (IOException e) {
            e.printStackTrace();
            hasException = true ;
            message = "Error in response";
        } catch (XmlPullParserException e) {
            hasException = true ;
            message = "Error reading the response";
        } catch (Exception e) {
            System.out.println("error in soap");
            e.printStackTrace();
            hasException = true ;
            message = ksoap2Comm.message;
        }
        return result;
    }
    /**
     * Apply leave.
     * @param leave
     *
     * @return : The validity of the applied leave is return.
     * @throws Exception
     */
    public String applyLeave(Leave leave) throws Exception {
        // Same status contract as the other calls: null plus hasException true on any failure,
        // otherwise the service's reply text.
        String result = null;
        hasException = false ;
        if (!isOnline()) {
            hasException = true ;
            message = "Network connectivity not available";
            return result;
        }
        try {
            SoapObject request = ksoap2Comm.createRequest("SaveLeaveApplication");
            request.addProperty("empNo",leave.employeeNumber);
            // The employee number is sent a second time as loggingName, so the applicant is also
            // recorded as the user performing the save.
            request.addProperty("loggingName",leave.employeeNumber);
            request.addProperty("leaveYear",leave.leaveYear);
            request.addProperty("leaveType",leave.leaveType);
            request.addProperty("startDate",leave.leaveStartDate);
            request.addProperty("endDate",leave.leaveEndDate);
            request.addProperty("reason",leave.leaveReson);
            // All Leave fields are sent exactly as held on the object; property keys such as
            // LeaveDates, LeaveDayTypes and endtime must keep this exact spelling and casing
            // because the service matches them by name.
            request.addProperty("LeaveDates",leave.leaveDates);
            request.addProperty("LeaveDayTypes",leave.leaveDayTypes);
            request.addProperty("medicalSubmitDate",leave.medicalDate);
            request.addProperty("medicalRefNo",leave.medicalRef);
            request.addProperty("isMedicalChecked",leave.medicalCert);
            request.addProperty("actingEmpNo",leave.actingEmpNo);
            request.addProperty("startTime",leave.leaveStartTime);
            request.addProperty("endtime",leave.leaveEndTime);
            request.addProperty("dailyHours",leave.dailyHours);
            request.addProperty("dailyStartEnd",leave.dailyStartEnd);
            SoapPrimitive response = ksoap2Comm.invokeWebMethodPrimitive(request, "SaveLeaveApplication",
                    SessionData.getValue("serviceUrl", app_context).concat("/absence/MobileServices.asmx"));

            // The reply text, which carries the service's verdict on the application, is handed
            // back unchanged for the caller to show or parse.
            result = response.toString();
        } catch (IOException e) {
            e.printStackTrace();
            hasException = true ;
            message = "Error in response";
        } catch (XmlPullParserException e) {
            hasException = true ;
            message = "Error reading the response";
        }catch (Exception e) {
            System.out.println("error in soap");
            e.printStackTrace();
            hasException = true ;
            message = ksoap2Comm.message;
        }
        return result;
    }
    /**
     * Apply leave with attachment.
     * @param leave
     * @param attachment
     * @return : The validity of the applied leave is return.
     * @throws Exception
     */
    public String applyLeaveWithAttachment(Leave leave, byte[] attachment) throws Exception {
        // Sends the same seventeen leave properties as applyLeave plus three attachment
        // properties, to a separate operation.
        String result = null;
        hasException = false ;
        if (!isOnline()) {
            hasException = true ;
            message = "Network connectivity not available";
            return result;
        }
        try {
            System.out.println("hetr");
            SoapObject request = ksoap2Comm.createRequest("SaveLeaveApplicationWithAttachment");
            request.addProperty("empNo",leave.employeeNumber);
            request.addProperty("loggingName",leave.employeeNumber);
            request.addProperty("leaveYear",leave.leaveYear);
            request.addProperty("leaveType",leave.leaveType);
            request.addProperty("startDate",leave.leaveStartDate);
            request.addProperty("endDate",leave.leaveEndDate);
            request.addProperty("reason",leave.leaveReson);
            request.addProperty("LeaveDates",leave.leaveDates);
            request.addProperty("LeaveDayTypes",leave.leaveDayTypes);
            request.addProperty("medicalSubmitDate",leave.medicalDate);
            request.addProperty("medicalRefNo",leave.medicalRef);
            request.addProperty("isMedicalChecked",leave.medicalCert);
            request.addProperty("actingEmpNo",leave.actingEmpNo);
            request.addProperty("startTime",leave.leaveStartTime);
            request.addProperty("endtime",leave.leaveEndTime);
            request.addProperty("dailyHours",leave.dailyHours);
            request.addProperty("dailyStartEnd",leave.dailyStartEnd);
            // The image bytes travel as a Base64 string inside the SOAP body, so the request grows
            // by about a third of the attachment size: 300 KB of bytes becomes roughly 400 KB of
            // text.
            request.addProperty("attachment",Base64.encode(attachment));
            // Name and type are fixed, so every attachment is labelled leaveAttachment with a .jpg
            // extension whatever the actual bytes are.
            request.addProperty("attachmentName", "leaveAttachment");
            request.addProperty("attachmentType", ".jpg");
            SoapPrimitive response = ksoap2Comm.invokeWebMethodPrimitive(request, "SaveLeaveApplicationWithAttachment",
                    SessionData.getValue("serviceUrl", app_context).concat("/absence/MobileServices.asmx"));

            result = response.toString();
        } catch (IOException e) {
            e.printStackTrace();
            hasException = true ;
            message = "Error in response";
        } catch (XmlPullParserException e) {
            hasException = true ;
            message = "Error reading the response";
        }catch (Exception e) {
            System.out.println("error in soap");
            e.printStackTrace();
            hasException = true ;
            message = ksoap2Comm.message;
        }
        return result;
    }
    /**
     * Cancellation of the the leave.
     * @param leaveId - Leave ID.
     * @param reason - Cancel reason.
     * @return
     * @throws Exception
     */
    public String cancelLeave(String leaveId, String reason) throws Exception {
        // Returns the service's reply to the cancellation, or null with hasException set when
        // offline or when the call fails.
        String result = null;
        hasException = false ;
        if (!isOnline()) {
            hasException = true ;
            message = "Network connectivity not available";
            return result;
        }
        try {
            SoapObject request = ksoap2Comm.createRequest("CancelLeave");
            // Cancellation is made on behalf of the session's employee, not an explicit parameter;
            // the application id identifies which leave to cancel.
            request.addProperty("empNo", SessionData.getValue("emp_number", app_context));
            request.addProperty("leaveApplicationId", leaveId);
            request.addProperty("cancelReason", reason);
            SoapPrimitive response = ksoap2Comm.invokeWebMethodPrimitive(request, "CancelLeave",
                    SessionData.getValue("serviceUrl", app_context).concat("/absence/MobileServices.asmx"));

            result = response.toString();
        } catch (IOException e) {
            e.printStackTrace();
            hasException = true ;
            message = "Error in response";
        } catch (XmlPullParserException e) {
            hasException = true ;
            message = "Error reading the response";
        } catch (Exception e) {
            System.out.println("error in soap");
            e.printStackTrace();
            hasException = true ;
            message = ksoap2Comm.message;
        }
        return result;
    }
    /**
     * Get the leave days of the given date range.
     * @param empNo - Employee number.
     * @param leaveYear - Leave year.
     * @param leaveType - Leave type
     * @param startDate - Start date.
     * @param endDate
     * @param leaveDates
     * @param leaveDayTypes
     * @return : Leave days.
     * @throws Exception
     */
    public String getLeaveDays(String empNo,String leaveYear,String leaveType,
                               String startDate, String endDate,String leaveDates, String leaveDayTypes ) throws Exception {
        // Unlike most calls, the employee number is a parameter here, so a caller can query days
        // for an employee other than the session's one.
        String leaveDaysAndHours = null;
        hasException = false ;
        if (!isOnline()) {
            hasException = true ;
            message = "Network connectivity not available";
            return leaveDaysAndHours;
        }
        try {
            SoapObject request = ksoap2Comm.createRequest("GetLeaveDays");
            request.addProperty("empNo", empNo);
            request.addProperty("leaveYear", leaveYear);
            request.addProperty("leaveType", leaveType);
            request.addProperty("startDate", startDate);
            request.addProperty("endDate", endDate);
            request.addProperty("LeaveDates", leaveDates);
            request.addProperty("LeaveDayTypes", leaveDayTypes);

            SoapPrimitive response = ksoap2Comm.invokeWebMethodPrimitive(request, "GetLeaveDays",
                    SessionData.getValue("serviceUrl", app_context).concat("/absence/MobileServices.asmx"));
            // The result is the raw reply text of GetLeaveDays, passed through without parsing.
            leaveDaysAndHours = response.toString();
        } catch (IOException e) {
            e.printStackTrace();
            hasException = true ;
            message = "Error in response";
        } catch (XmlPullParserException e) {
            hasException = true ;
            message = "Error reading the response";
        } catch (Exception e) {
            System.out.println("error in soap");
            e.printStackTrace();
            hasException = true ;
            message = ksoap2Comm.message;
        }
        return leaveDaysAndHours;
    }
    /**
     * Get the leave hours of the given date range.
     * @param empNo - Employee number.
     * @param leaveYear - Leave year.
     * @param leaveType - Leave type.
     * @param startDate - Start date.
     * @param endDate
     * @param leaveDates
     * @param leaveDayTypes
     * @return : Leave hours.
     * @throws Exception
     */
    public String getLeaveHours(String empNo,String leaveYear,String leaveType,
                                String startDate, String endDate,String leaveDates, String leaveDayTypes ) throws Exception {
        // Same request shape and status handling as getLeaveDays; only the operation name differs,
        // so both must be changed together if the parameter set changes.
        String leaveDaysAndHours = null;
        hasException = false ;
        if (!isOnline()) {
            hasException = true ;
            message = "Network connectivity not available";
            return leaveDaysAndHours;
        }
        try {
            SoapObject request = ksoap2Comm.createRequest("GetLeaveHours");
            request.addProperty("empNo", empNo);
            request.addProperty("leaveYear", leaveYear);
            request.addProperty("leaveType", leaveType);
            request.addProperty("startDate", startDate);
            request.addProperty("endDate", endDate);
            request.addProperty("LeaveDates", leaveDates);
            request.addProperty("LeaveDayTypes", leaveDayTypes);

            SoapPrimitive response = ksoap2Comm.invokeWebMethodPrimitive(request, "GetLeaveHours",
                    SessionData.getValue("serviceUrl", app_context).concat("/absence/MobileServices.asmx"));
            leaveDaysAndHours = response.toString();
        } catch (IOException e) {
            e.printStackTrace();
            hasException = true ;
            message = "Error in response";
        } catch (XmlPullParserException e) {
            hasException = true ;
            message = "Error reading the response";
        } catch (Exception e) {
            System.out.println("error in soap");
            e.printStackTrace();
            hasException = true ;
            message = ksoap2Comm.message;
        }
        return leaveDaysAndHours;
    }
    /**
     * Get leave types.
     * @param leaveYear - Leave year.
     * @return : Leave types.
     * @throws Exception
     */
    public LeaveType[] getLeaveTypes(String leaveYear) throws Exception {
        // Stays null on offline or early failure. If parsing fails midway, the array already
        // allocated is returned with trailing null entries, so callers must check elements as well
        // as the array.
        LeaveType[] leaveTypesArra = null;
        hasException = false ;
        if (!isOnline()) {
            hasException = true ;
            message = "Network connectivity not available";
            return leaveTypesArra;
        }
        try {
            SoapObject request = ksoap2Comm.createRequest("GetLeaveTypes");
            // This operation expects the key leaveYr, not leaveYear as in GetDayTypes, and the
            // keys must match the service exactly.
            request.addProperty("leaveYr", leaveYear);
            request.addProperty("empNo", SessionData.getValue("emp_number", app_context));
            SoapObject response = ksoap2Comm.invokeWebMethod(request, "GetLeaveTypes",
                    SessionData.getValue("serviceUrl", app_context).concat("/absence/MobileServices.asmx"));
            // One LeaveType per top-level property of the reply; an empty reply gives a
            // zero-length array, not null.
            leaveTypesArra = new LeaveType[response.getPropertyCount()];

            for (int i = 0; i < leaveTypesArra.length; i++) {
                SoapObject soapObject= (SoapObject) response.getProperty(i);
                LeaveType leaveType = new LeaveType();
                // Positions are fixed: property 0 is the code and property 1 the display name.
                leaveType.leaveTypeCode = soapObject.getProperty(0).toString();
                leaveType.leaveTypeName = soapObject.getProperty(1).toString();
                // A third property is optional, and its absence means the type is not time based.
                if(soapObject.getPropertyCount()==3){
                    // Boolean.valueOf accepts "true" in any case: "True" gives true, while "1" or
                    // "yes" gives false.
                    leaveType.isTimeBase = Boolean.valueOf(soapObject.getProperty(2).toString());
                }else{

                    leaveType.isTimeBase = false;
                }
                leaveTypesArra[i] = leaveType;
            }
        }  catch (IOException e) {
            e.printStackTrace();
            hasException = true ;
            message = "Error in response";
        } catch (XmlPullParserException e) {
            hasException = true ;
            message = "Error reading the response";
        } catch (Exception e) {
            System.out.println("error in soap");
            e.printStackTrace();
            hasException = true ;
            message = ksoap2Comm.message;
        }
        return leaveTypesArra;
    }
    /**
     * Get leave reasons.
     * @return : Leave reason array.
     * @throws Exception
     */
    public LeaveReson[] getLeaveResons() throws Exception {
        // Same sizing and partial-fill behaviour as getLeaveTypes: one element per reply property,
        // and trailing nulls if a later element fails to parse.
        LeaveReson[] leaveResons = null;
        hasException = false ;
        if (!isOnline()) {
            hasException = true ;
            message = "Network connectivity not available";
            return leaveResons;
        }
        try {
            SoapObject request = ksoap2Comm.createRequest("GetLeaveReasons");

            SoapObject response = ksoap2Comm.invokeWebMethod(request, "GetLeaveReasons",
                    SessionData.getValue("serviceUrl", app_context).concat("/absence/MobileServices.asmx"));
            leaveResons = new LeaveReson[response.getPropertyCount()];

            for (int i = 0; i < leaveResons.length; i++) {
                SoapObject soapObject= (SoapObject) response.getProperty(i);
                LeaveReson leaveReson = new LeaveReson();
                // Property 0 is taken as the reason code and property 1 as its text; a reply row
                // with fewer than two properties throws and ends the loop.
                leaveReson.leaveResonCode = soapObject.getProperty(0).toString();
                leaveReson.leaveReson = soapObject.getProperty(1).toString();

                leaveResons[i] = leaveReson;
            }
        }  catch (IOException e) {
            e.printStackTrace();
            hasException = true ;
            message = "Error in response";
        } catch (XmlPullParserException e) {
            hasException = true ;
            message = "Error reading the response";
        } catch (Exception e) {
            System.out.println("error in soap");
            e.printStackTrace();
            hasException = true ;
            message = ksoap2Comm.message;
        }
        return leaveResons;
    }
    /**
     * Get leave years.
     * @param isAdvancedTimeBased - Request only the applied leave years.
     * @return Leave years.
     *
     */
    public LeaveYear[] getLeaveYears(boolean isAdvancedTimeBased) {
        // Does not declare exceptions, since every failure is turned into hasException and
        // message; on failure the result is null or partly filled.
        LeaveYear[] leaveYears = null;
        hasException = false ;
        if (!isOnline()) {
            hasException = true ;
            message = "Network connectivity not available";
            return leaveYears;
        }
        try {
            SoapObject request;
            SoapObject response;
            String mLeaveRequest;
            // The flag picks which operation is called. True asks for only the years the employee
            // has applied leave in; false asks for all leave years.
            if(isAdvancedTimeBased)
                mLeaveRequest="GetAppliedLeaveYears";
            else
                mLeaveRequest="GetLeaveYears";
            // The same string serves as both the request's method name and the action passed to
            // invokeWebMethod, so the two always match.
            request = ksoap2Comm.createRequest(mLeaveRequest);
            System.out.println("running leave");
            request.addProperty("empNo", SessionData.getValue("emp_number", app_context));
            response = ksoap2Comm.invokeWebMethod(request, mLeaveRequest,
                    SessionData.getValue("serviceUrl", app_context).concat("/absence/MobileServices.asmx"));
            System.out.println(response.toString());
            // Each reply property becomes one LeaveYear, with code at position 0 and display name
            // at position 1.
            leaveYears = new LeaveYear[response.getPropertyCount()];

            for (int i = 0; i < leaveYears.length; i++) {
                SoapObject soapObject= (SoapObject) response.getProperty(i);
                LeaveYear leaveYear = new LeaveYear();
                leaveYear.leaveYearCode = soapObject.getProperty(0).toString();
                leaveYear.leaveYearName = soapObject.getProperty(1).toString();
                leaveYears[i] = leaveYear;
            }
        }  catch (IOException e) {
            hasException = true ;
            message = "Error in response";
        } catch (XmlPullParserException e) {
            hasException = true ;
            message = "Error reading the response";
        } catch (Exception e) {
            System.out.println("ERROR IN Leave GetLeaveYears/GetAppliedLeaveYears");
            e.printStackTrace();
            hasException = true ;
            message = ksoap2Comm.message;
        }
        return leaveYears;
    }
    /**
     * Get leave day types, in reverse order of the response.
     * @return
     * @throws Exception
     */
    public LeaveDayType[] getDayTypes(String leaveYear,String leaveType) throws Exception {
        // Returns day types in reverse order of the reply, null when offline, or a partly filled
        // array if a row fails to parse.
        LeaveDayType[] leaveDayTypes = null;
        hasException = false ;
        if (!isOnline()) {
            hasException = true ;
            message = "Network connectivity not available";
            return leaveDayTypes;
        }
        try {
            SoapObject request = ksoap2Comm.createRequest("GetDayTypes");
            request.addProperty("leaveYear", leaveYear);
            request.addProperty("leaveType", leaveType);
            request.addProperty("empNo", SessionData.getValue("emp_number", app_context));
            SoapObject response = ksoap2Comm.invokeWebMethod(request, "GetDayTypes",
                    SessionData.getValue("serviceUrl", app_context).concat("/absence/MobileServices.asmx"));
            leaveDayTypes = new LeaveDayType[response.getPropertyCount()];

            for (int i = 0; i < leaveDayTypes.length; i++) {
                // Reads from the end of the reply. With three properties, i = 0 reads index 2, i =
                // 1 reads index 1 and i = 2 reads index 0, so the last day type sent by the
                // service comes first.
                SoapObject soapObject= (SoapObject) response.getProperty(response.getPropertyCount()-1-i);
                LeaveDayType leaveDayType = new LeaveDayType();

                leaveDayType.dayTypeCode = soapObject.getProperty(0).toString();
                leaveDayType.dayTypeName = soapObject.getProperty(1).toString();

                leaveDayTypes[i] = leaveDayType;
            }
        }  catch (IOException e) {
            e.printStackTrace();
            hasException = true ;
            message = "Error in response";
        } catch (XmlPullParserException e) {
            hasException = true ;
            message = "Error reading the response";
        } catch (Exception e) {
            System.out.println("error in soap");
            e.printStackTrace();
            hasException = true ;
            message = ksoap2Comm.message;
        }
        return leaveDayTypes;
    }
    /**
     * Get leave breakdown.
     * @param startDate - Start date.
     * @param endDate - End date.
     * @param leaveYear - Leave year.
     * @param leaveType - Leave type.
     * @return Leave breakdown, or null on failure.
     */
    public LeaveBreakdown getLeaveBreakdown(String startDate, String endDate, String leaveYear, String leaveType) {
        // No connectivity check runs here, and the result object is created before the call so its
        // message can be filled from the first reply property.
        LeaveBreakdown leaveBreakdown = new LeaveBreakdown();
        hasException = false ;
        try {
            SoapObject request = ksoap2Comm.createRequest("GetLeaveBreakdown");
            request.addProperty("startDate", startDate);
            request.addProperty("endDate", endDate);
            request.addProperty("leaveYear", leaveYear);
            request.addProperty("leaveType", leaveType);
            request.addProperty("empNo", SessionData.getValue("emp_number", app_context));
            SoapObject response = ksoap2Comm.invokeWebMethod(request, "GetLeaveBreakdown",
                    SessionData.getValue("serviceUrl", app_context).concat("/absence/MobileServices.asmx"));
            // Property 0 is a status text that is always copied, even on the error paths that
            // follow, so message can be set from it.
            leaveBreakdown.message = response.getProperty(0).toString();
            System.out.println("leaveBreakdown.message: " + leaveBreakdown.message);
            System.out.println("response.getProperty(0).toString() :"+response.getProperty(0).toString());
            // Two known service texts mean the calendar cannot produce a breakdown. Null is
            // returned with message set, but hasException stays false, so callers must test for
            // null rather than rely on the flag.
            if(response.getProperty(0).toString().contains("Company calendar cannot be found or invalid leave days")){
                message =leaveBreakdown.message;
                return null;
            }else if(response.getProperty(0).toString().contains("Calender has not been defined")){
                message =leaveBreakdown.message;
                return null;
            }
            else{
                try {
                    // On success, the amount is at position 1, the maternity end date at position
                    // 2 and the list of leave dates at position 3.
                    leaveBreakdown.leaveAmount = response.getProperty(1).toString();
                    leaveBreakdown.maternityEndDate = response.getProperty(2).toString();
                    // Position 3 is the printed form of a string array. For "anyType{string=d1;
                    // string=d2; }", semicolons and the closing brace become spaces, and splitting
                    // on "string=" then gives "anyType{", "d1  " and "d2   ".
                    String str1 = response.getProperty(3).toString().replace(';', ' ');
                    String str = str1.replace('}', ' ');
                    // Removing the exact "anyType{" piece, nulls and empty strings leaves the date
                    // entries, e.g. "d1  " and "d2   ". Trailing spaces are kept, so callers may
                    // need to trim.
                    leaveBreakdown.leaveDates = removeNullElements(removeElements(str.split("string="), "anyType{"));
                } catch (Exception e) {

                    // A reply without positions 1 to 3 lands here. The status text from position 0
                    // becomes message and the call returns null with hasException true.
                    hasException = true ;
                    message = leaveBreakdown.message;
                    return null;
                }
            }
        } catch (Exception e) {
            // Any failure of the request itself, including building it or reading property 0,
            // gives a fixed message and null.
            hasException = true ;
            message = "Error in leave breakdown";
            return null;
        }
        return leaveBreakdown;
    }
    /**
     * Get leave history.
     * @param leaveYear - Leave year.
     * @return Leave history.
     * @throws Exception
     */
    public LeaveHistory[] getLeaveHistory(int leaveYear) throws Exception {
        // Null when offline. If a row lacks one of the fixed positions, the exception ends the
        // loop and the partly filled array is returned.
        LeaveHistory[] leaveHistories = null;
        hasException = false ;
        if (!isOnline()) {
            hasException = true ;
            message = "Network connectivity not available";
            return leaveHistories;
        }
        try {
            SoapObject request = ksoap2Comm.createRequest("GetLeaveHistory");
            // The year is sent as an int property under the key leaveYr, as in GetLeaveBalances.
            request.addProperty("leaveYr", leaveYear);
            request.addProperty("empNo", SessionData.getValue("emp_number", app_context));
            SoapObject response = ksoap2Comm.invokeWebMethod(request, "GetLeaveHistory",
                    SessionData.getValue("serviceUrl", app_context).concat("/absence/MobileServices.asmx"));
            leaveHistories = new LeaveHistory[response.getPropertyCount()];

            for (int i = 0; i < leaveHistories.length; i++) {
                SoapObject soapObject= (SoapObject) response.getProperty(i);
                LeaveHistory leaveHistory = new LeaveHistory();

                // An empty reply element prints as "anyType{}" in ksoap2, and each such field is
                // shown as "N/A" instead. Rows must carry at least twelve properties, since
                // position 11 is read.
                leaveHistory.from = soapObject.getProperty(0).toString().equals("anyType{}")? "N/A" : soapObject.getProperty(0).toString();
                leaveHistory.to = soapObject.getProperty(1).toString().equals("anyType{}")? "N/A" : soapObject.getProperty(1).toString();
                leaveHistory.applyDate = soapObject.getProperty(2).toString().equals("anyType{}")? "N/A" : soapObject.getProperty(2).toString();
                leaveHistory.type = soapObject.getProperty(3).toString().equals("anyType{}")? "N/A" : soapObject.getProperty(3).toString();
                leaveHistory.days = soapObject.getProperty(4).toString().equals("anyType{}")? "N/A" : soapObject.getProperty(4).toString();
                leaveHistory.hours = soapObject.getProperty(5).toString().equals("anyType{}")? "N/A" : soapObject.getProperty(5).toString();
                leaveHistory.status = soapObject.getProperty(6).toString().equals("anyType{}")? "N/A" : soapObject.getProperty(6).toString();
                leaveHistory.comment = soapObject.getProperty(8).toString().equals("anyType{}")? "N/A" : soapObject.getProperty(8).toString();
                leaveHistory.reason = soapObject.getProperty(8).toString().equals("anyType{}")? "N/A" : soapObject.getProperty(8).toString();
                leaveHistory.cancelReson = soapObject.getProperty(9).toString().equals("anyType{}")? "N/A" : soapObject.getProperty(9).toString();
                // The id taken here is what cancelLeave expects as leaveId, and isCancellable
                // comes from position 10 as text such as "true" or "N/A".
                leaveHistory.leaveId = soapObject.getProperty(11).toString().equals("anyType{}")? "N/A" : soapObject.getProperty(11).toString();
                leaveHistory.isCancellable = soapObject.getProperty(10).toString().equals("anyType{}")? "N/A" : soapObject.getProperty(10).toString();
                leaveHistories[i] = leaveHistory;
            }
        }  catch (IOException e) {
            e.printStackTrace();
            hasException = true ;
            message = "Error in response";
        } catch (XmlPullParserException e) {
            hasException = true ;
            message = "Error reading the response";
        } catch (Exception e) {
            System.out.println("error in soap");
            e.printStackTrace();
            hasException = true ;
            message = ksoap2Comm.message;
        }
        return leaveHistories;
    }
    /**
     * Get leave balance.
     * @param leaveYear;
     * @return
     * @throws Exception
     */
    public LeaveBalance[] GetLeaveBalances(int leaveYear) throws Exception {
        // Returns one balance row per reply property, null when offline, or a partly filled array
        // on a parse failure.
        LeaveBalance[] leaveBalances = null;
        hasException = false ;
        if (!isOnline()) {
            hasException = true ;
            message = "Network connectivity not available";
            return leaveBalances;
        }
        try {
            SoapObject request = ksoap2Comm.createRequest("GetLeaveBalances");
            request.addProperty("leaveYr", leaveYear);
            request.addProperty("empNo", SessionData.getValue("emp_number", app_context));
            SoapObject response = ksoap2Comm.invokeWebMethod(request, "GetLeaveBalances",
                    SessionData.getValue("serviceUrl", app_context).concat("/absence/MobileServices.asmx"));
            leaveBalances = new LeaveBalance[response.getPropertyCount()];

            for (int i = 0; i < leaveBalances.length; i++) {
                SoapObject soapObject= (SoapObject) response.getProperty(i);
                LeaveBalance leaveBalance = new LeaveBalance();
                // Empty elements become " N/A " with surrounding spaces, unlike the "N/A" used for
                // history rows.
                leaveBalance.leaveTypeName = soapObject.getProperty(0).toString().equals("anyType{}")? " N/A " : soapObject.getProperty(0).toString();
                leaveBalance.entitlement = soapObject.getProperty(1).toString().equals("anyType{}")? " N/A " : soapObject.getProperty(1).toString();
                leaveBalance.balance = soapObject.getProperty(2).toString().equals("anyType{}")? " N/A " : soapObject.getProperty(2).toString();
                leaveBalance.utilized = soapObject.getProperty(3).toString().equals("anyType{}")? " N/A " : soapObject.getProperty(3).toString();
                leaveBalance.pendingApproval = soapObject.getProperty(4).toString().equals("anyType{}")? " N/A " : soapObject.getProperty(4).toString();
                try{
                    // Any type whose name contains "Time" is taken to be counted in minutes and
                    // converted to hours. For example, a utilized value of "90" becomes "1.5" and
                    // an entitlement of "480" becomes "8.0".
                    if(leaveBalance.leaveTypeName.contains("Time")){
                        leaveBalance.utilized = String.valueOf(Float.parseFloat(leaveBalance.utilized)/60F);
                        leaveBalance.entitlement = String.valueOf(Float.parseFloat(leaveBalance.entitlement)/60F);
                        leaveBalance.balance = String.valueOf(Float.parseFloat(leaveBalance.balance)/60F);
                        leaveBalance.pendingApproval = String.valueOf(Float.parseFloat(leaveBalance.pendingApproval)/60F);
                        leaveBalance.isTimeBased = 1;
                    }

                }catch (Exception e){
                }


                leaveBalances[i] = leaveBalance;
            }
        }  catch (IOException e) {
            e.printStackTrace();
            hasException = true ;
            message = "Error in response";
        } catch (XmlPullParserException e) {
            hasException = true ;
            message = "Error reading the response";
        } catch (Exception e) {
            System.out.println("error in soap");
            e.printStackTrace();
            hasException = true ;
            message = ksoap2Comm.message;
        }
        return leaveBalances;
    }
    /**
     * Get leave balance TimeBased.
     * @param asatdate;
     * @return
     * @throws Exception
     */
    public LeaveBalance[] GetLeaveBalancesTimeBase(String asatdate) throws Exception {
        // Returns balances as at a given date for the session's employee, with fields read by
        // element name rather than position.
        LeaveBalance[] leaveBalances = null;
        hasException = false ;
        if (!isOnline()) {
            hasException = true ;
            message = "Network connectivity not available";
            return leaveBalances;
        }
        try {
            SoapObject request = ksoap2Comm.createRequest("GetLeaveBalancesTimeBase");
            // The date string is passed through unchanged as balanceAsAt; its format must be one
            // the service accepts.
            request.addProperty("balanceAsAt", asatdate);
            request.addProperty("empNo", SessionData.getValue("emp_number", app_context));
            SoapObject response = ksoap2Comm.invokeWebMethod(request, "GetLeaveBalancesTimeBase",
                    SessionData.getValue("serviceUrl", app_context).concat("/absence/MobileServices.asmx"));
            leaveBalances = new LeaveBalance[response.getPropertyCount()];

            for (int i = 0; i < leaveBalances.length; i++) {
                SoapObject soapObject= (SoapObject) response.getProperty(i);
                LeaveBalance leaveBalance = new LeaveBalance();
                // Named lookups mean the service's element order may change, but each of the six
                // names must be present or the row throws and ends the loop.
                leaveBalance.leaveTypeName = soapObject.getPropertyAsString("LeaveTypeName").equals("anyType{}")? " N/A " : soapObject.getPropertyAsString("LeaveTypeName");
                leaveBalance.entitlement = soapObject.getPropertyAsString("Entitlement").equals("anyType{}")? " N/A " : soapObject.getPropertyAsString("Entitlement");
                leaveBalance.prorated = soapObject.getPropertyAsString("Prorated").equals("anyType{}")? " N/A " : soapObject.getPropertyAsString("Prorated");
                leaveBalance.balance = soapObject.getPropertyAsString("Balance").equals("anyType{}")? " N/A " : soapObject.getPropertyAsString("Balance");
                leaveBalance.utilized = soapObject.getPropertyAsString("Utilized").equals("anyType{}")? " N/A " : soapObject.getPropertyAsString("Utilized");
                leaveBalance.pendingApproval = soapObject.getPropertyAsString("PendingApproval").equals("anyType{}")? " N/A " : soapObject.getPropertyAsString("PendingApproval");
                // Time-based rows are recognised by "HH:MM" in the type name. Values are left as
                // the service formats them, with no minute-to-hour conversion as in
                // GetLeaveBalances.
                if(leaveBalance.leaveTypeName.contains("HH:MM")){
                    leaveBalance.isTimeBased = 1;
                }else {
                    leaveBalance.isTimeBased = 0;
                }


                leaveBalances[i] = leaveBalance;
            }
        }  catch (IOException e) {
            e.printStackTrace();
            hasException = true ;
            message = "Error in response";
        } catch (XmlPullParserException e) {
            hasException = true ;
            message = "Error reading the response";
        } catch (Exception e) {
            System.out.println("error in soap");
            e.printStackTrace();
            hasException = true ;
            message = ksoap2Comm.message;
        }
        return leaveBalances;
    }
    /**
     * Alternate Employee in Leave List by Employee Name
     * @param empDisplayNamePart
     * @param dtmFromDate
     * @param dtmToDate
     * @return
     */
    public LeaveCoveringEmployee[] GetEmployeeListByName(String empDisplayNamePart,String dtmFromDate, String dtmToDate ){
        // Searches for employees who could cover a leave by part of their display name within a
        // date range.
        LeaveCoveringEmployee[] coveringEmployees = null;
        hasException = false ;
        if (!isOnline()) {
            hasException = true ;
            message = "Network connectivity not available";
            return coveringEmployees;
        }
        try {
            // No employee number is sent, so the candidate list does not depend on the session's
            // employee.
            SoapObject request = ksoap2Comm.createRequest("GetCoveringEmployeeListByName");
            request.addProperty("empDisplayNamePart", empDisplayNamePart);
            request.addProperty("dtmFromDate", dtmFromDate);
            request.addProperty("dtmToDate", dtmToDate);

            SoapObject response = ksoap2Comm.invokeWebMethod(request, "GetCoveringEmployeeListByName",
                    SessionData.getValue("serviceUrl", app_context).concat("/absence/MobileServices.asmx"));
            System.out.println(response.toString());
            coveringEmployees = new LeaveCoveringEmployee[response.getPropertyCount()];
            for (int i = 0; i < coveringEmployees.length; i++) {
                SoapObject  soapObject = (SoapObject) response.getProperty(i);
                LeaveCoveringEmployee leaveCoveringEmployee = new LeaveCoveringEmployee();
                // Row positions are fixed: 0 is the internal employee number, 1 the display number
                // and 2 the display name.
                leaveCoveringEmployee.empNumber = soapObject.getPropertyAsString(0);
                leaveCoveringEmployee.empDisplayNumber = soapObject.getPropertyAsString(1);
                leaveCoveringEmployee.empDisplayName = soapObject.getPropertyAsString(2);

                coveringEmployees[i] = leaveCoveringEmployee;
            }
        }  catch (IOException e) {
            e.printStackTrace();
            hasException = true ;
            message = "Error in response";
        } catch (XmlPullParserException e) {
            hasException = true ;
            message = "Error reading the response";
        } catch (Exception e) {
            System.out.println("error in soap");
            e.printStackTrace();
            hasException = true ;
            message = ksoap2Comm.message;
        }
        return coveringEmployees;
    }
    /**
     * Get GetLeaveBreakDownInHistory.
     * @param AppId ;
     * @return Day and DayType of each day.
     */
    public String[][] GetLeaveBreakDownInHistory(String AppId) {
        // Returns one row per day of a past application, each holding two strings: the day and its
        // day type.
        String[][] liveDaysArray = null;
        hasException = false ;
        if (!isOnline()) {
            hasException = true ;
            message = "Network connectivity not available";
            return liveDaysArray;
        }
        try {
            SoapObject request = ksoap2Comm.createRequest("GetLeaveBreakDownInHistory");
            request.addProperty("AppId", AppId);

            SoapObject response = ksoap2Comm.invokeWebMethod(request, "GetLeaveBreakDownInHistory",
                    SessionData.getValue("serviceUrl", app_context).concat("/absence/MobileServices.asmx"));
            System.out.println(response.toString());
            // Array.newInstance with dimensions n and 2 builds a String[n][2]; a reply with four
            // days gives four rows of two empty slots each before the loop fills them.
            liveDaysArray = (String[][]) Array.newInstance(String.class, response.getPropertyCount(), 2);
            for (int i = 0; i < liveDaysArray.length; i++) {
                SoapObject  soapObject = (SoapObject) response.getProperty(i);
                // Looked up by element name, so a day row missing Day or DayType throws and leaves
                // later rows null.
                liveDaysArray[i][0] = soapObject.getPropertyAsString("Day");
                liveDaysArray[i][1] = soapObject.getPropertyAsString("DayType");
            }
        }  catch (IOException e) {
            e.printStackTrace();
            hasException = true ;
            message = "Error in response";
        } catch (XmlPullParserException e) {
            hasException = true ;
            message = "Error reading the response";
        } catch (Exception e) {
            System.out.println("error in soap");
            e.printStackTrace();
            hasException = true ;
            message = ksoap2Comm.message;
        }
        return liveDaysArray;
    }
    /**
     * Get GetTimeBaseDefaults.
     * @param fromDate ;
     * @param year ;
     * @param empNum ;
     * @return Time base defaults.
     */
    public String[] GetTimeBaseDefaults(String fromDate , String year, String empNum) {

        // Sets hasException and message on every failure path; returns null when offline.
        hasException = false ;
        if (!isOnline()) {
            hasException = true ;
            message = "Network connectivity not available";
            return null;
        }
        // Null until the reply arrives; a failure partway through the loop returns the array with
        // later entries null.
        String[] timeBaseDefaults = null;
        try {
            SoapObject request = ksoap2Comm.createRequest("GetTimeBaseDefaults");
            request.addProperty("startDate", fromDate);
            request.addProperty("leaveYear", year);
            request.addProperty("empNo", empNum);


            SoapObject response = ksoap2Comm.invokeWebMethod(request, "GetTimeBaseDefaults",
                    SessionData.getValue("serviceUrl", app_context).concat("/absence/MobileServices.asmx"));
            System.out.println(response.toString());
            timeBaseDefaults = new String[response.getPropertyCount()];
            for (int i = 0; i < timeBaseDefaults.length; i++) {
                // Each top-level property is copied as its printed text, in reply order, with no
                // check that any expected count of defaults is present.
                timeBaseDefaults[i] = response.getProperty(i).toString();
            }
        }  catch (IOException e) {
            e.printStackTrace();
            hasException = true ;
            message = "Error in response";
        } catch (XmlPullParserException e) {
            hasException = true ;
            message = "Error reading the response";
        } catch (Exception e) {
            System.out.println("error in soap");
            e.printStackTrace();
            hasException = true ;
            message = ksoap2Comm.message;
        }
        return timeBaseDefaults;
    }

    /**
     * Returns a new array without the entries that equal deleteMe exactly and without nulls,
     * keeping the original order. For {"anyType{", "a", null} and "anyType{" the result is {"a"}.
     */
    public static String[] removeElements(String[] input, String deleteMe) {
        List<String> result = new LinkedList<String>();

        // The comparison is whole-string and case-sensitive, so "anyType{ " with a trailing space
        // would be kept.
        for(String item : input)
            if(!deleteMe.equals(item) && !(null == item))
                result.add(item);

        return result.toArray(new String[result.size()]);
    }
    /**
     * Returns a new array that keeps order but drops null and zero-length entries; strings of only
     * spaces are kept.
     */
    public static String[] removeNullElements(String[] allElements){
        String [] _localAllElements = new String[allElements.length];

        List<String> stringList = new ArrayList<String>();

        for (String string : allElements) {
            // The length check removes the leading empty piece that String.split yields when the
            // text starts with the separator, e.g. splitting "string=a" on "string=" gives "" and
            // "a".
            if (string != null && string.length() > 0) {
                stringList.add(string);
            }
        }

        _localAllElements = stringList.toArray(new String[stringList.size()]);


        return _localAllElements;
    }
    /**
     * Check for network connection availability.
     *
     */
    public boolean isOnline() {
        // Reads the active network from the system's ConnectivityManager using the stored Context.
        ConnectivityManager cm = (ConnectivityManager) app_context
                .getSystemService(CONNECTIVITY_SERVICE);

        // All three conditions must hold: an active network exists, it is available, and it is
        // connected. A null active network fails the first test and skips the other two calls.
        if (cm.getActiveNetworkInfo() != null
                && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            // Sets message here as well, but most callers replace it right away with their own
            // offline text.
            message = "Network unavailable. Check the coverage and try again later.";
            Log.v(TAG, "Network unavailable.");
            return false;
        }
    }



}
