/*
 * Client for the absence web service: nearly every public method builds a ksoap2 request named
 * after a remote method, adds parameters, posts it to the session's "serviceUrl" plus
 * "/absence/MobileServices.asmx", and turns the reply into model objects, arrays or plain text.
 * Most methods first call isOnline and reset the shared public fields hasException and message,
 * and report failure through those fields, returning null or false rather than throwing. Because
 * every call overwrites the same two fields, a caller has to read them right after one call and
 * before starting another on the same instance. The employee number and service URL come from
 * SessionData using the Context given to the constructor. The two static array helpers exist for
 * getLeaveBreakdown's parsing of the returned date list.
 */
package com.briverel.mHRMv85.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRMv85.communicater.Communicater;
import com.briverel.mHRMv85.communicater.Ksoap2Communicater;
import com.briverel.mHRMv85.model.leave.Leave;
import com.briverel.mHRMv85.model.leave.LeaveBalance;
import com.briverel.mHRMv85.model.leave.LeaveBreakdown;
import com.briverel.mHRMv85.model.leave.LeaveCoveringEmployee;
import com.briverel.mHRMv85.model.leave.LeaveDayType;
import com.briverel.mHRMv85.model.leave.LeaveHistory;
import com.briverel.mHRMv85.model.leave.LeaveReson;
import com.briverel.mHRMv85.model.leave.LeaveType;
import com.briverel.mHRMv85.model.leave.LeaveYear;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.kobjects.base64.Base64;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.xmlpull.v1.XmlPullParserException;

public class LeaveService {

    private static final String TAG = "LeaveService";
    /**
     * Communicator shared by every instance; besides sending requests, its message field supplies
     * the error text used by every generic catch block below, so that text reflects whatever the
     * communicator last recorded.
     */
    private Ksoap2Communicater ksoap2Comm = Communicater.getSingletonObject();
    /**
     * Used both for SessionData lookups (employee number, service URL) and to reach the
     * connectivity system service in isOnline.
     */
    private Context app_context;
    private static final String CONNECTIVITY_SERVICE = "connectivity";

    public static final String PREFS_NAME = "MyPrefsFile";
    /**
     * Set to false at the start of each networked call and to true when offline or when a call
     * fails. Since most methods return null or false instead of throwing, this flag is how a
     * caller tells a failure apart from an empty or negative answer. validateEmployeeNumber does
     * not touch it.
     */
    public boolean hasException;
    /**
     * User-facing error text. It is written only on failure and never cleared on success, so it
     * can still hold the text of an earlier failed call; check hasException before showing it.
     */
    public String message;

    public LeaveService(Context context) {
        this.app_context = context;
    }

    /**
     * Submits a leave application through SaveLeaveApplication and returns the server's primitive
     * reply as text. Offline, or on any exception inside the request, it returns null with
     * hasException true and message set. Every field of the Leave object is sent as it stands,
     * with no checks here.
     */
    public String applyLeave(Leave leaveObj) throws Exception {
        String response = null;
        hasException = false;
        // isOnline has already written its own message; this branch replaces it with a shorter
        // text, so callers only ever see this one.
        if (isOnline() == false) {
            hasException = true;
            message = "Network connectivity not available";
        } else {
            try {
                SoapObject request = ksoap2Comm
                        .createRequest("SaveLeaveApplication");
                request.addProperty("empNo", leaveObj.employeeNumber);
                // The employee number is sent twice, once as empNo and once as loggingName.
                request.addProperty("loggingName", leaveObj.employeeNumber);
                request.addProperty("leaveYear", leaveObj.leaveYear);
                request.addProperty("leaveType", leaveObj.leaveType);
                request.addProperty("startDate", leaveObj.leaveStartDate);
                request.addProperty("endDate", leaveObj.leaveEndDate);
                request.addProperty("reason", leaveObj.leaveReson);
                request.addProperty("LeaveDates", leaveObj.leaveDates);
                request.addProperty("LeaveDayTypes", leaveObj.leaveDayTypes);
                request.addProperty("medicalSubmitDate", leaveObj.medicalDate);
                request.addProperty("medicalRefNo", leaveObj.medicalRef);
                request.addProperty("isMedicalChecked", leaveObj.medicalCert);
                request.addProperty("actingEmpNo", leaveObj.actingEmpNo);
                request.addProperty("startTime", leaveObj.leaveStartTime);
                request.addProperty("endtime", leaveObj.leaveEndTime);
                request.addProperty("dailyHours", leaveObj.dailyHours);
                request.addProperty("dailyStartEnd", leaveObj.dailyStartEnd);

                // The endpoint is rebuilt on every call from the session value, so a change to
                // serviceUrl in the session takes effect on the next request without recreating
                // this object.
                SoapPrimitive _response = ksoap2Comm.invokeWebMethodPrimitive(
                        request,
                        "SaveLeaveApplication",
                        SessionData.getValue("serviceUrl",
                                app_context).concat("/absence/MobileServices.asmx"));
                // Reached only when the call returned; the text of the primitive reply is passed
                // back unparsed, so any meaning of the reply is left to the caller.
                response = _response.toString();
            } catch (IOException e) {
                e.printStackTrace();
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
        }
        return response;
    }

    /**
     * Same as applyLeave but calls SaveLeaveApplicationWithAttachment and adds one file. The
     * result and failure reporting are the same: reply text on success, null with hasException and
     * message on failure.
     */
    public String applyLeaveWithAttachment(Leave leaveObj, byte[] attachment)
            throws Exception {
        String response = null;
        hasException = false;

        if (isOnline() == false) {
            hasException = true;
            message = "Network connectivity not available";
        } else {
            try {
                System.out.println("hetr");

                SoapObject request = ksoap2Comm
                        .createRequest("SaveLeaveApplicationWithAttachment");
                request.addProperty("empNo", leaveObj.employeeNumber);
                request.addProperty("loggingName", leaveObj.employeeNumber);
                request.addProperty("leaveYear", leaveObj.leaveYear);
                request.addProperty("leaveType", leaveObj.leaveType);
                request.addProperty("startDate", leaveObj.leaveStartDate);
                request.addProperty("endDate", leaveObj.leaveEndDate);
                request.addProperty("reason", leaveObj.leaveReson);
                request.addProperty("LeaveDates", leaveObj.leaveDates);
                request.addProperty("LeaveDayTypes", leaveObj.leaveDayTypes);
                request.addProperty("medicalSubmitDate", leaveObj.medicalDate);
                request.addProperty("medicalRefNo", leaveObj.medicalRef);
                request.addProperty("isMedicalChecked", leaveObj.medicalCert);
                request.addProperty("actingEmpNo", leaveObj.actingEmpNo);
                request.addProperty("startTime", leaveObj.leaveStartTime);
                request.addProperty("endtime", leaveObj.leaveEndTime);
                request.addProperty("dailyHours", leaveObj.dailyHours);
                request.addProperty("dailyStartEnd", leaveObj.dailyStartEnd);
                // The raw bytes are Base64-encoded into text so they can travel as an ordinary
                // string property in the SOAP body.
                request.addProperty("attachment",
                        Base64.encode(attachment));
                // Name and type are fixed values, so the server is told the file is a ".jpg"
                // called "leaveAttachment" whatever bytes are passed in.
                request.addProperty("attachmentName", "leaveAttachment");
                request.addProperty("attachmentType", ".jpg");

                SoapPrimitive _response = ksoap2Comm.invokeWebMethodPrimitive(
                        request,
                        "SaveLeaveApplicationWithAttachment",
                        SessionData.getValue("serviceUrl",
                                app_context).concat("/absence/MobileServices.asmx"));
                response = _response.toString();
            } catch (IOException e) {
                e.printStackTrace();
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
        }

        return response;
    }

    /**
     * Cancels one application by its id. The employee number is taken from the session, not from
     * the caller, so only the logged-in employee's number is ever sent. Returns the reply text, or
     * null with hasException set when offline or on failure.
     */
    public String cancelLeave(String leaveID, String cancelReson)
            throws Exception {

        String response = null;
        hasException = false;
        if (isOnline() == false) {
            hasException = true;
            message = "Network connectivity not available";
        } else {
            try {

                SoapObject req = ksoap2Comm.createRequest("CancelLeave");
                req.addProperty("empNo",
                        SessionData.getValue("emp_number", app_context));
                req.addProperty("leaveApplicationId", leaveID);
                req.addProperty("cancelReason", cancelReson);
                SoapPrimitive _response = ksoap2Comm.invokeWebMethodPrimitive(
                        req,
                        "CancelLeave",
                        SessionData.getValue("serviceUrl",
                                app_context).concat("/absence/MobileServices.asmx"));
                response = _response.toString();
            } catch (IOException e) {
                e.printStackTrace();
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
        }
        return response;
    }

    /**
     * Asks the server to count the leave days for the given period and options; all seven values
     * are passed through unchanged as strings. Returns the server's reply text, or null with
     * hasException set on failure.
     */
    public String getLeaveDays(String empNo, String sleaveYear,
                               String sleaveType, String sfromDate, String stoDate, String sleavedates,
                               String sdaytypes) throws Exception {
        String response = null;
        hasException = false;
        if (isOnline() == false) {
            hasException = true;
            message = "Network connectivity not available";
        } else {
            try {

                SoapObject req = ksoap2Comm.createRequest("GetLeaveDays");
                req.addProperty("empNo", empNo);
                req.addProperty("leaveYear", sleaveYear);
                req.addProperty("leaveType", sleaveType);
                req.addProperty("startDate", sfromDate);
                req.addProperty("endDate", stoDate);
                req.addProperty("LeaveDates", sleavedates);
                req.addProperty("LeaveDayTypes", sdaytypes);

                SoapPrimitive _response = ksoap2Comm.invokeWebMethodPrimitive(
                        req,
                        "GetLeaveDays",
                        SessionData.getValue("serviceUrl",
                                app_context).concat("/absence/MobileServices.asmx"));
                response = _response.toString();
            } catch (IOException e) {
                e.printStackTrace();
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
        }
        return response;
    }

    /**
     * Takes the same seven inputs as getLeaveDays and sends them under the same property names,
     * but to GetLeaveHours, so the server answers in hours. Result and failure handling match
     * getLeaveDays.
     */
    public String getLeaveHours(String empNo, String sleaveYear,
                                String sleaveType, String sfromDate, String stoDate, String sleavedates,
                                String sdaytypes) throws Exception {
        String response = null;
        hasException = false;
        if (isOnline() == false) {
            hasException = true;
            message = "Network connectivity not available";
        } else {
            try {

                SoapObject req = ksoap2Comm.createRequest("GetLeaveHours");
                req.addProperty("empNo", empNo);
                req.addProperty("leaveYear", sleaveYear);
                req.addProperty("leaveType", sleaveType);
                req.addProperty("startDate", sfromDate);
                req.addProperty("endDate", stoDate);
                req.addProperty("LeaveDates", sleavedates);
                req.addProperty("LeaveDayTypes", sdaytypes);

                SoapPrimitive _response = ksoap2Comm.invokeWebMethodPrimitive(
                        req,
                        "GetLeaveHours",
                        SessionData.getValue("serviceUrl",
                                app_context).concat("/absence/MobileServices.asmx"));
                response = _response.toString();
            } catch (IOException e) {
                e.printStackTrace();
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
        }
        return response;
    }

    /**
     * Loads the leave types for a year. Each child of the reply becomes one LeaveType by position:
     * 0 is the code, 1 the name, and an optional third value the time-based flag. Returns the
     * filled array, or null with hasException set.
     */
    public LeaveType[] getLeaveTypes(String sleaveYear) throws Exception {
        LeaveType[] _leaveTypes = null;
        hasException = false;
        if (isOnline() == false) {
            hasException = true;
            message = "Network connectivity not available";
        } else {
            try {
                SoapObject _req = ksoap2Comm.createRequest("GetLeaveTypes");
                _req.addProperty("leaveYr", sleaveYear);
                _req.addProperty("empNo",
                        SessionData.getValue("emp_number",app_context));

                SoapObject response     = ksoap2Comm.invokeWebMethod(_req,
                        "GetLeaveTypes",
                        SessionData.getValue("serviceUrl",
                                app_context).concat("/absence/MobileServices.asmx"));
                int leaveTypeListSize 	= response.getPropertyCount();
                // Array length equals the reply's child count, so an empty reply yields an empty
                // array, not null.
                _leaveTypes = new LeaveType[leaveTypeListSize];
                for (int i = 0; i < _leaveTypes.length; i++) {
                    SoapObject _leaveType = (SoapObject) response.getProperty(i);
                    LeaveType _lType 	= new LeaveType();
                    _lType.leaveTypeCode = _leaveType.getProperty(0).toString();
                    _lType.leaveTypeName = _leaveType.getProperty(1).toString();
                    // Only a child with exactly three values is read for the flag. Boolean.valueOf
                    // gives true only for the text "true" in any case, so "TRUE" gives true while
                    // "1" gives false; a child with two or four values is always treated as not
                    // time based.
                    if (_leaveType.getPropertyCount() == 3)
                        _lType.isTimeBase = Boolean.valueOf(_leaveType.getProperty(2).toString());
                    else
                        _lType.isTimeBase = false;

                    _leaveTypes[i] = _lType;
                }
                // Success returns from inside the try, so the code after the catch blocks runs
                // only on failure.
                return _leaveTypes;
            } catch (IOException e) {
                e.printStackTrace();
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
            // On failure any partly filled array is dropped, so a caller never gets an array with
            // null slots from this method.
            _leaveTypes = null;
        }

        return _leaveTypes;
    }

    /**
     * Loads the list of leave reasons; the request carries no parameters. Each child maps to code
     * (position 0) and text (position 1). Returns the array, or null with hasException set when
     * offline or on failure.
     */
    public LeaveReson[] getLeaveResons() throws Exception {

        LeaveReson[] _leaveResons = null;

        hasException = false;
        if (isOnline() == false) {
            hasException = true;
            message = "Network connectivity not available";
        } else {
            try {
                SoapObject _req = ksoap2Comm.createRequest("GetLeaveReasons");
                SoapObject response = ksoap2Comm.invokeWebMethod(
                        _req,
                        "GetLeaveReasons",
                        SessionData.getValue("serviceUrl",
                                app_context).concat("/absence/MobileServices.asmx"));

                int leaveResonListSize = response.getPropertyCount();
                _leaveResons = new LeaveReson[leaveResonListSize];
                for (int i = 0; i < _leaveResons.length; i++) {
                    SoapObject _leaveReson = (SoapObject) response
                            .getProperty(i);
                    LeaveReson _lReson = new LeaveReson();
                    _lReson.leaveResonCode = _leaveReson.getProperty(0)
                            .toString();
                    _lReson.leaveReson = _leaveReson.getProperty(1).toString();

                    _leaveResons[i] = _lReson;
                }
                return _leaveResons;
            } catch (IOException e) {
                e.printStackTrace();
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
            _leaveResons = null;
        }
        return _leaveResons;
    }

    /**
     * Loads leave years for the session employee. The flag picks the remote method: true calls
     * GetAppliedLeaveYears, false calls GetLeaveYears. Both are sent the same empNo and parsed the
     * same way, code at position 0 and name at position 1. Returns null with hasException set on
     * failure.
     */
    public LeaveYear[] getLeaveYears(boolean doAdvanceTimeBased) {

        LeaveYear[] _leaveYeaes = null;

        hasException = false;
        if (isOnline() == false) {
            hasException = true;
            message = "Network connectivity not available";
        } else {
            try {
                String requestString = "GetLeaveYears";
                if (doAdvanceTimeBased)
                    requestString = "GetAppliedLeaveYears";
                // The same variable names both the request and the method invoked below, so the
                // two always stay in step whichever method the flag chose.
                SoapObject _req = ksoap2Comm.createRequest(requestString);
                System.out.println("running leave");
                _req.addProperty("empNo",
                        SessionData.getValue("emp_number",
                                app_context));
                SoapObject response = ksoap2Comm.invokeWebMethod(_req,
                        requestString, SessionData.getValue(
                                "serviceUrl", app_context).concat(
                                "/absence/MobileServices.asmx"));
                System.out.println(response.toString());
                int leaveYearListSize = response.getPropertyCount();
                _leaveYeaes = new LeaveYear[leaveYearListSize];
                for (int i = 0; i < _leaveYeaes.length; i++) {
                    SoapObject _leaveYear = (SoapObject) response
                            .getProperty(i);
                    LeaveYear _lYear = new LeaveYear();
                    _lYear.leaveYearCode = _leaveYear.getProperty(0).toString();
                    _lYear.leaveYearName = _leaveYear.getProperty(1).toString();
                    _leaveYeaes[i] = _lYear;
                }
                return _leaveYeaes;
            } catch (IOException e) {
                hasException = true;
                message = "Error in response";
            } catch (XmlPullParserException e) {
                hasException = true;
                message = "Error reading the response";
            } catch (Exception e) {
                System.out.println("ERROR IN Leave GetLeaveYears/GetAppliedLeaveYears");
                e.printStackTrace();
                hasException = true;
                message = ksoap2Comm.message;
            }
            _leaveYeaes = null;
        }

        return _leaveYeaes;
    }

    public LeaveDayType[] getDayTypes(String leaveYear, String leaveType)
            throws Exception {

        // Loads the day types allowed for a leave year and type. The result is in reverse order of
        // the reply, as traced below. Returns null with hasException set when offline or on
        // failure.
        LeaveDayType[] _daytypes = null;

        hasException = false;
        if (isOnline() == false) {
            hasException = true;
            message = "Network connectivity not available";
        } else {
            try {
                SoapObject _req = ksoap2Comm.createRequest("GetDayTypes");
                _req.addProperty("leaveYear", leaveYear);
                _req.addProperty("leaveType", leaveType);
                _req.addProperty("empNo",
                        SessionData.getValue("emp_number",
                                app_context));
                SoapObject response = ksoap2Comm.invokeWebMethod(
                        _req,
                        "GetDayTypes",
                        SessionData.getValue("serviceUrl",
                                app_context).concat("/absence/MobileServices.asmx"));

                int dayTypeListSize = response.getPropertyCount();
                _daytypes = new LeaveDayType[dayTypeListSize];
                for (int i = 0; i < _daytypes.length; i++) {
                    // Reads the reply from its end: with three children, i = 0 reads child 2, i =
                    // 1 reads child 1 and i = 2 reads child 0, so the array is the reply reversed.
                    SoapObject _soDayType = (SoapObject) response
                            .getProperty(_daytypes.length - 1 - i);
                    LeaveDayType _dayType = new LeaveDayType();
                    _dayType.dayTypeCode = _soDayType.getProperty(0).toString();
                    _dayType.dayTypeName = _soDayType.getProperty(1).toString();
                    _daytypes[i] = _dayType;
                }
                return _daytypes;
            } catch (IOException e) {
                e.printStackTrace();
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
            _daytypes = null;
        }
        return _daytypes;
    }

    /**
     * Asks the server to split a date range into leave days. Unlike most methods it does not call
     * isOnline first; a network failure instead lands in the outer catch. Three outcomes: a filled
     * object; null with hasException true on any exception; or null with hasException still false
     * when the server reports one of two calendar messages, in which case message holds the server
     * text.
     */
    public LeaveBreakdown getLeaveBreakdown(String startDate, String endDate, String year, String leaveType) {

        LeaveBreakdown leaveBreakdown = new LeaveBreakdown();
        hasException = false;
        try {
            SoapObject _req = ksoap2Comm.createRequest("GetLeaveBreakdown");
            _req.addProperty("startDate", startDate);
            _req.addProperty("endDate", endDate);
            _req.addProperty("leaveYear", year);
            _req.addProperty("leaveType", leaveType);
            _req.addProperty("empNo", SessionData.getValue("emp_number", app_context));
            SoapObject response = ksoap2Comm.invokeWebMethod(_req, "GetLeaveBreakdown", SessionData.getValue("serviceUrl", app_context).concat("/absence/MobileServices.asmx"));
            // Position 0 is always stored as the server's status text, even on success, so callers
            // can show it either way.
            leaveBreakdown.message = response.getProperty(0).toString();
            System.out.println("leaveBreakdown.message: " + leaveBreakdown.message);

            System.out.println("response.getProperty(0).toString() :" + response.getProperty(0).toString());
            // Matching is by substring, so these checks depend on the exact wording of the
            // server's message; any other wording is treated as success.
            if (response.getProperty(0).toString().contains("Company calendar cannot be found or invalid leave days")) {
                message = leaveBreakdown.message;
                leaveBreakdown = null;
            } else if (response.getProperty(0).toString().contains("Calender has not been defined")) {
                message = leaveBreakdown.message;
                leaveBreakdown = null;
            } else {
                try {
                    // On success the reply carries the amount at position 1, the maternity end
                    // date at position 2 and the list of dates at position 3.
                    leaveBreakdown.leaveAmount = response.getProperty(1).toString();
                    leaveBreakdown.maternityEndDate = response.getProperty(2).toString();
                    // The list arrives as ksoap2's text form of a nested element, for example
                    // "anyType{string=A; string=B; }". Replacing ';' and '}' with spaces gives
                    // "anyType{string=A  string=B  ", and splitting on "string=" gives
                    // ["anyType{", "A  ", "B  "]. removeElements then drops the exact "anyType{"
                    // entry and removeNullElements clears the leftovers, leaving ["A  ", "B  "].
                    // The entries keep the spaces that replaced the separators.
                    String not_all_dates = response.getProperty(3).toString();
                    not_all_dates = not_all_dates.replace(';', ' ');
                    not_all_dates = not_all_dates.replace('}', ' ');
                    String[] date_list = not_all_dates.split("string=");
                    date_list = removeElements(date_list, "anyType{");
                    date_list = removeNullElements(date_list);
                    leaveBreakdown.leaveDates = date_list;

                } catch (Exception e) {
                    hasException = true;
                    message = leaveBreakdown.message;
                    leaveBreakdown = null;
                }
            }
        } catch (Exception e) {
            hasException = true;
            message = "Error in leave breakdown";
            leaveBreakdown = null;
        }
        return leaveBreakdown;
    }

    /**
     * Loads the session employee's leave applications for a year; the int year is sent as is. Each
     * child is read by position, and every value equal to "anyType{}", the text ksoap2 gives an
     * empty element, is replaced by "N/A". The highest position read is 11, so each child needs at
     * least twelve values; a shorter one raises an exception that sends the whole call to the
     * generic catch and returns null.
     */
    public LeaveHistory[] getLeaveHistory(int year) throws Exception {

        LeaveHistory[] leaveHistories = null;
        hasException = false;
        if (isOnline() == false) {
            hasException = true;
            message = "Network connectivity not available";
        } else {
            try {

                SoapObject req = ksoap2Comm.createRequest("GetLeaveHistory");
                req.addProperty("leaveYr", year);
                req.addProperty("empNo",
                        SessionData.getValue("emp_number",
                                app_context));
                SoapObject response = ksoap2Comm.invokeWebMethod(req,
                        "GetLeaveHistory", SessionData.getValue(
                                "serviceUrl", app_context).concat(
                                "/absence/MobileServices.asmx"));
                int leaveListSize = response.getPropertyCount();
                leaveHistories = new LeaveHistory[leaveListSize];
                for (int i = 0; i < leaveHistories.length; i++) {
                    SoapObject leaves = (SoapObject) response
                            .getProperty(i);
                    LeaveHistory _lHistory = new LeaveHistory();
                    _lHistory.from = (leaves.getProperty(0).toString().equals("anyType{}")) ? "N/A" : leaves.getProperty(0).toString();
                    _lHistory.to = (leaves.getProperty(1).toString().equals("anyType{}")) ? "N/A" : leaves.getProperty(1).toString();
                    _lHistory.applyDate = (leaves.getProperty(2).toString().equals("anyType{}")) ? "N/A" : leaves.getProperty(2).toString();
                    _lHistory.type = (leaves.getProperty(3).toString().equals("anyType{}")) ? "N/A" : leaves.getProperty(3).toString();
                    _lHistory.days = (leaves.getProperty(4).toString().equals("anyType{}")) ? "N/A" : leaves.getProperty(4).toString();
                    _lHistory.hours = (leaves.getProperty(5).toString().equals("anyType{}")) ? "N/A" : leaves.getProperty(5).toString();
                    _lHistory.status = (leaves.getProperty(6).toString().equals("anyType{}")) ? "N/A" : leaves.getProperty(6).toString();
                    _lHistory.comment = (leaves.getProperty(8).toString().equals("anyType{}")) ? "N/A" : leaves.getProperty(8).toString();
                    _lHistory.reason = (leaves.getProperty(8).toString().equals("anyType{}")) ? "N/A" : leaves.getProperty(8).toString();
                    _lHistory.cancelReson = (leaves.getProperty(9).toString().equals("anyType{}")) ? "N/A" : leaves.getProperty(9).toString();
                    // leaveId comes from position 11 and isCancellable from position 10, so these
                    // two fields are read out of positional order.
                    _lHistory.leaveId = (leaves.getProperty(11).toString().equals("anyType{}")) ? "N/A" : leaves.getProperty(11).toString();
                    _lHistory.isCancellable = (leaves.getProperty(10).toString().equals("anyType{}")) ? "N/A" : leaves.getProperty(10).toString();

                    leaveHistories[i] = _lHistory;

                }
                return leaveHistories;
            } catch (IOException e) {
                e.printStackTrace();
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
            leaveHistories = null;
        }
        return leaveHistories;
    }

    /**
     * Loads the session employee's balances for a year, one LeaveBalance per child, with positions
     * 0 to 4 holding type name, entitlement, balance, utilized and pending. Empty values become "
     * N/A " with surrounding spaces, unlike getLeaveHistory's "N/A". Returns null with
     * hasException set when offline or on failure.
     */
    public LeaveBalance[] GetLeaveBalances(int year) throws Exception {
        LeaveBalance[] leaveBalances = null;
        hasException = false;
        if (isOnline() == false) {
            hasException = true;
            message = "Network connectivity not available";
        } else {
            try {
                SoapObject _req = ksoap2Comm.createRequest("GetLeaveBalances");
                _req.addProperty("leaveYr", year);
                _req.addProperty("empNo",
                        SessionData.getValue("emp_number",
                                app_context));
                SoapObject response = ksoap2Comm.invokeWebMethod(_req,
                        "GetLeaveBalances", SessionData.getValue(
                                "serviceUrl", app_context).concat(
                                "/absence/MobileServices.asmx"));
                int leaveListSize = response.getPropertyCount();
                leaveBalances = new LeaveBalance[leaveListSize];
                for (int i = 0; i < leaveBalances.length; i++) {
                    SoapObject leaves = (SoapObject) response.getProperty(i);
                    LeaveBalance _lBalance = new LeaveBalance();
                    _lBalance.leaveTypeName = (leaves.getProperty(0).toString().equals("anyType{}")) ? " N/A " : leaves.getProperty(0).toString();
                    _lBalance.entitlement = (leaves.getProperty(1).toString().equals("anyType{}")) ? " N/A " : leaves.getProperty(1).toString();
                    _lBalance.balance = (leaves.getProperty(2).toString().equals("anyType{}")) ? " N/A " : leaves.getProperty(2).toString();
                    _lBalance.utilized = (leaves.getProperty(3).toString().equals("anyType{}")) ? " N/A " : leaves.getProperty(3).toString();
                    _lBalance.pendingApproval = (leaves.getProperty(4).toString().equals("anyType{}")) ? " N/A " : leaves.getProperty(4).toString();
                    // The four values are converted one by one and any non-number stops the block,
                    // with the error swallowed. If balance is " N/A ", utilized and entitlement
                    // are already divided, for example "90" to "1.5", while balance and pending
                    // stay raw and isTimeBased is never set to 1.
                    try {
                        // time based values come in minutes; convert to hours
                        if (_lBalance.leaveTypeName.contains("Time")) {
                            _lBalance.utilized = String.valueOf(Float.parseFloat(_lBalance.utilized) / 60);
                            _lBalance.entitlement = String.valueOf(Float.parseFloat(_lBalance.entitlement) / 60);
                            _lBalance.balance = String.valueOf(Float.parseFloat(_lBalance.balance) / 60);
                            _lBalance.pendingApproval = String.valueOf(Float.parseFloat(_lBalance.pendingApproval) / 60);
                            _lBalance.isTimeBased = 1;
                        }
                    } catch (Exception ex) {
                    }
                    leaveBalances[i] = _lBalance;

                }
                return leaveBalances;
            } catch (IOException e) {
                e.printStackTrace();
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
            leaveBalances = null;
        }
        return leaveBalances;
    }

    /**
     * Loads balances as at a given date. Unlike GetLeaveBalances, values are read by property name
     * rather than position, a prorated value is included, and no unit conversion is done. The
     * time-based flag comes from the type name containing "HH:MM". Returns null with hasException
     * set when offline or on failure.
     */
    public LeaveBalance[] GetLeaveBalancesTimeBase(String balanceAsAt) throws Exception {

        LeaveBalance[] leaveBalances = null;

        hasException = false;
        if (isOnline() == false) {
            hasException = true;
            message = "Network connectivity not available";
        } else {
            try {
                SoapObject _req = ksoap2Comm.createRequest("GetLeaveBalancesTimeBase");
                _req.addProperty("balanceAsAt", balanceAsAt);
                _req.addProperty("empNo", SessionData.getValue(
                        "emp_number", app_context));
                SoapObject response = ksoap2Comm.invokeWebMethod(_req,
                        "GetLeaveBalancesTimeBase", SessionData
                                .getValue("serviceUrl", app_context).concat(
                                "/absence/MobileServices.asmx"));
                int leaveListSize = response.getPropertyCount();
                leaveBalances = new LeaveBalance[leaveListSize];
                for (int i = 0; i < leaveBalances.length; i++) {
                    SoapObject leaves = (SoapObject) response.getProperty(i);
                    LeaveBalance _lBalance = new LeaveBalance();

                    _lBalance.leaveTypeName = (leaves.getPropertyAsString("LeaveTypeName").equals("anyType{}")) ? " N/A " : leaves.getPropertyAsString("LeaveTypeName");
                    _lBalance.entitlement = (leaves.getPropertyAsString("Entitlement").equals("anyType{}")) ? " N/A " : leaves.getPropertyAsString("Entitlement");
                    _lBalance.prorated = (leaves.getPropertyAsString("Prorated").equals("anyType{}")) ? " N/A " : leaves.getPropertyAsString("Prorated");
                    _lBalance.balance = (leaves.getPropertyAsString("Balance").equals("anyType{}")) ? " N/A " : leaves.getPropertyAsString("Balance");
                    _lBalance.utilized = (leaves.getPropertyAsString("Utilized").equals("anyType{}")) ? " N/A " : leaves.getPropertyAsString("Utilized");
                    _lBalance.pendingApproval = (leaves.getPropertyAsString("PendingApproval").equals("anyType{}")) ? " N/A " : leaves.getPropertyAsString("PendingApproval");
                    // Every row gets an explicit 0 or 1 here, so isTimeBased never keeps a default
                    // value in this method.
                    if (_lBalance.leaveTypeName.contains("HH:MM"))
                        _lBalance.isTimeBased = 1;
                    else
                        _lBalance.isTimeBased = 0;


                    leaveBalances[i] = _lBalance;
                }
                return leaveBalances;
            } catch (IOException e) {
                e.printStackTrace();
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
            leaveBalances = null;
        }
        return leaveBalances;
    }

    /**
     * Asks the server whether an employee number is valid and returns its reply text. It skips the
     * connectivity check and leaves hasException and message untouched; any exception is rethrown,
     * so the caller has to catch it.
     */
    public String validateEmployeeNumber(String empNo) throws Exception {

        try {

            SoapObject _req = ksoap2Comm.createRequest("ValidateEmployeeNumber");
            _req.addProperty("empNo", empNo);

            SoapPrimitive response = ksoap2Comm.invokeWebMethodPrimitive(_req,
                    "ValidateEmployeeNumber",
                    SessionData.getValue("serviceUrl", app_context)
                            .concat("/absence/MobileServices.asmx"));
            return response.toString();

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Asks the server whether advanced time-based leave is enabled. Returns false both for a
     * negative answer and for offline or failed calls, so only hasException tells the two apart.
     */
    public boolean advancedTimeBasedleave() {
        boolean leave = false;
        hasException = false;
        if (isOnline() == false) {
            hasException = true;
            message = "Network connectivity not available";
        } else {
            try {

                SoapObject req = ksoap2Comm.createRequest("AdvancedTimeBasedleave");
                SoapPrimitive _response = ksoap2Comm
                        .invokeWebMethodPrimitive(
                                req,
                                "AdvancedTimeBasedleave",
                                SessionData.getValue("serviceUrl",
                                        app_context)
                                        .concat("/absence/MobileServices.asmx"));
                // Exact, case-sensitive comparison: a reply of "True" gives false.
                leave = _response.toString().equals("true");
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
        return leave;
    }

    /**
     * Asks the server which leave year a start date falls in for a time-based leave type, sending
     * the session employee number. Returns the reply text, or null with hasException set when
     * offline or on failure.
     */
    public String getYearTimeBase(String startDate, String leaveType)
            throws Exception {
        String response = null;
        hasException = false;
        if (isOnline() == false) {
            hasException = true;
            message = "Network connectivity not available";
        } else {
            try {
                SoapObject _req = ksoap2Comm.createRequest("GetYearTimeBase");
                _req.addProperty("empNo", SessionData.getValue(
                        "emp_number", app_context));
                _req.addProperty("startDate", startDate);
                _req.addProperty("leaveType", leaveType);
                SoapPrimitive _response = ksoap2Comm.invokeWebMethodPrimitive(
                        _req,
                        "GetYearTimeBase",
                        SessionData.getValue("serviceUrl", app_context)
                                .concat("/absence/MobileServices.asmx"));
                response = _response.toString();
            } catch (IOException e) {
                e.printStackTrace();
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
        }
        return response;
    }

    /**
     * Loads the default values for time-based leave; the employee number comes from the caller
     * rather than the session. Each child of the reply is turned into its string form, in reply
     * order, so the meaning of each index rests on the server's ordering. Returns null with
     * hasException set on failure.
     */
    public String[] GetTimeBaseDefaults(String from, String year,
                                        String empNumber) {
        String timeBaseDefaults[] = null;
        hasException = false;
        if (isOnline() == false) {
            hasException = true;
            message = "Network connectivity not available";
        } else {
            try {
                SoapObject req = ksoap2Comm.createRequest("GetTimeBaseDefaults");
                req.addProperty("startDate", from);
                req.addProperty("leaveYear", year);
                req.addProperty("empNo", empNumber);
                SoapObject response = ksoap2Comm.invokeWebMethod(req,
                        "GetTimeBaseDefaults", SessionData.getValue(
                                "serviceUrl", app_context).concat(
                                "/absence/MobileServices.asmx"));
                System.out.println(response.toString());
                timeBaseDefaults = new String[response.getPropertyCount()];
                for (int i = 0; i < timeBaseDefaults.length; i++) {
                    timeBaseDefaults[i] = response.getProperty(i).toString();
                }
                return timeBaseDefaults;
            } catch (IOException e) {
                e.printStackTrace();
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
            timeBaseDefaults = null;
        }
        return timeBaseDefaults;
    }

    /**
     * Searches for employees who can cover the leave, sending a part of a display name and the
     * leave period. Each child gives number (position 0), display number (1) and display name (2).
     * An empty result is an empty array; null with hasException set means offline or failure.
     */
    public LeaveCoveringEmployee[] GetEmployeeListByName(String empname,
                                                         String fromdate, String todate) {

        LeaveCoveringEmployee[] leaveCoveringEmployees = null;
        hasException = false;
        if (isOnline() == false) {
            hasException = true;
            message = "Network connectivity not available";
        } else {
            try {
                SoapObject req = ksoap2Comm.createRequest("GetCoveringEmployeeListByName");
                req.addProperty("empDisplayNamePart", empname);
                req.addProperty("dtmFromDate", fromdate);
                req.addProperty("dtmToDate", todate);
                SoapObject response = ksoap2Comm.invokeWebMethod(req,
                        "GetCoveringEmployeeListByName", SessionData
                                .getValue("serviceUrl", app_context).concat(
                                "/absence/MobileServices.asmx"));
                System.out.println(response.toString());
                leaveCoveringEmployees = new LeaveCoveringEmployee[response .getPropertyCount()];
                for (int i = 0; i < leaveCoveringEmployees.length; i++) {
                    SoapObject _emp = (SoapObject) response.getProperty(i);
                    LeaveCoveringEmployee emp = new LeaveCoveringEmployee();
                    emp.empNumber = _emp.getPropertyAsString(0);
                    emp.empDisplayNumber = _emp.getPropertyAsString(1);
                    emp.empDisplayName = _emp.getPropertyAsString(2);
                    leaveCoveringEmployees[i] = emp;
                }
                return leaveCoveringEmployees;
            } catch (IOException e) {
                e.printStackTrace();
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
            leaveCoveringEmployees = null;
        }
        return leaveCoveringEmployees;
    }

    /**
     * Loads the day-by-day breakdown of one application. Each row of the result has exactly two
     * entries: index 0 is the "Day" value and index 1 the "DayType" value, both read by name. The
     * outer length equals the reply's child count. Returns null with hasException set on failure.
     */
    public String[][] GetLeaveBreakDownInHistory(String appid) {
        String[][] dates = null;
        hasException = false;
        if (isOnline() == false) {
            hasException = true;
            message = "Network connectivity not available";
        } else {
            try {
                SoapObject req = ksoap2Comm.createRequest("GetLeaveBreakDownInHistory");
                req.addProperty("AppId", appid);
                SoapObject response = ksoap2Comm.invokeWebMethod(req,"GetLeaveBreakDownInHistory", SessionData
                        .getValue("serviceUrl", app_context).concat("/absence/MobileServices.asmx"));
                System.out.println(response.toString());
                dates = new String[response.getPropertyCount()][2];
                for (int i = 0; i < dates.length; i++) {
                    SoapObject _date = (SoapObject) response.getProperty(i);
                    dates[i][0] = _date.getPropertyAsString("Day");
                    dates[i][1] = _date.getPropertyAsString("DayType");
                }
                return dates;
            } catch (IOException e) {
                e.printStackTrace();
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
            dates = null;
        }
        return dates;
    }

    /**
     * Returns the items of input that are not null and not equal to deleteMe. The kept items are
     * written back into input itself by toArray, so the caller's array is changed.
     */
    public static String[] removeElements(String[] input, String deleteMe) {
        List result = new LinkedList();

        for (String item : input)
            if (!deleteMe.equals(item) && item != null)
                result.add(item);

        // Because input is passed to toArray, the result is input whenever input is large enough.
        // With input ["anyType{", "A", "B"], the list is ["A", "B"], input becomes ["A", "B",
        // null], since toArray puts null right after the last copied element, and that same array
        // of length 3 is returned. That is why getLeaveBreakdown runs removeNullElements next.
        return (String[]) result.toArray(input);
    }

    /**
     * Returns a new array of exactly the right size holding every entry that is neither null nor
     * empty, in the original order. For example ["A", null, ""] gives ["A"]; an all-null input
     * gives an empty array.
     */
    public static String[] removeNullElements(String[] allElements) {
        java.util.List<String> stringList = new ArrayList();
        for (String string : allElements) {
            if (string != null && string.length() > 0) {
                stringList.add(string);
            }
        }
        allElements = stringList.toArray(new String[stringList.size()]);
        return allElements;
    }

    /**
     * Online only when there is an active network that reports both available and connected; a
     * missing active network counts as offline. On false it also sets message and logs, though the
     * calling methods then overwrite that message with their own text.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) app_context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            message = "Network unavailable. Check the coverage and try again later.";
            Log.v(TAG, "Network unavailable.");
            return false;
        }
    }

}
