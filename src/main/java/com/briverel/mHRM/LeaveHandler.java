/*
 * Loads and submits leave data for the employee stored in the session. Each service call runs in
 * an AsyncTask whose result goes into a field of this handler. On the UI thread the task then
 * either sends a command through the PrototypeProfile, naming which getter now has fresh data, or
 * shows the service message when the service flagged an exception. Construction starts the chain:
 * GetLeaveYears detects time-based mode, picks a selected year, then starts GetLeaveSummary and
 * GetLeaveHistory. GetLeaveSummary, GetLeaveHistory and GetLeaveTypes read selectedLeaveYearCode
 * when they run, so the init methods store the code before starting them.
 */
package com.briverel.mHRM;

import com.briverel.mHRMv85.mHRMActivity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRM.model.leave.Leave;
import com.briverel.mHRM.model.leave.LeaveBalance;
import com.briverel.mHRM.model.leave.LeaveBreakdown;
import com.briverel.mHRM.model.leave.LeaveCoveringEmployee;
import com.briverel.mHRM.model.leave.LeaveDayType;
import com.briverel.mHRM.model.leave.LeaveHistory;
import com.briverel.mHRM.model.leave.LeaveType;
import com.briverel.mHRM.model.leave.LeaveYear;
import com.briverel.mHRM.services.LeaveService;

import java.util.Arrays;
import java.util.Calendar;

import org.kobjects.base64.Base64;

/**
 * Runs as an activity, but the working constructor takes a PrototypeProfile and uses its
 * application context for the service and the session lookups.
 */
public class LeaveHandler extends mHRMActivity{

	private LeaveService leaveService;
	private PrototypeProfile ppt;
	/**
	 * Empty until GetLeaveYears or an init method sets it. The summary (non-time-based) and
	 * history tasks parse it with Integer.parseInt, so it must hold a numeric year code by then.
	 */
	private String selectedLeaveYearCode = "";
	private Context contx;
	/**
	 * Written by GetLeaveYears on its background thread and false until then. Calls made before it
	 * finishes take the non-time-based paths.
	 */
	private boolean isAdvancedTimeBased;

	private LeaveBalance[] leaveBalances;
	private LeaveHistory[] leaveHistories;
	private LeaveYear[] leave_years;
	private LeaveType[] leave_types;
	private LeaveBreakdown leave_breakdown;
	private LeaveCoveringEmployee[] coveringEmps;
	private LeaveDayType[] leave_daytypes;
	private String leave_days;
	/**
	 * Bytes given by setLeaveAttachment. A non-empty array makes initLeaveApply use the upload
	 * task, and a successful upload sets it back to null.
	 */
	private byte[] leaveAttachment;

	/**
	 * Filled by GetYearTimeBase from the service. It may hold the offline text instead of a year,
	 * which is why GetYearTimeBase checks it with Integer.parseInt.
	 */
	private String timeBasedLeaveYear;
	private boolean hasAttachment = true;

	public LeaveHandler() {
		super();
	}

	/**
	 * Rows filled by GetLeaveSummaryBreakdown for one application id and read through
	 * getLeaveSummaryBreakdown.
	 */
	private String[][] leaveSummaryBreakdown = null;
	public LeaveHandler(PrototypeProfile prototypeProfile) {
		this.ppt = prototypeProfile;
		this.contx = prototypeProfile.getApplicationContext();
		// The service is built before the first task starts, because every task calls it.
		this.leaveService = new LeaveService(contx);

		// Loading starts as soon as the handler exists, so the year list and the first summary and
		// history arrive without a further call.
		new GetLeaveYears().execute();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	public void initLeaveYears(){
		new GetLeaveYears().execute();
	}
	/**
	 * The code is stored first because both tasks read the field, not an argument. Balances and
	 * history then load in parallel for that year.
	 */
	public void initChangeLeaveYear(String leaveYearCode){
		selectedLeaveYearCode = leaveYearCode;
		initLeaveBalances();
		initLeaveHistory();
	}
	public void initChangeLeaveYearHistory(String leaveYearCode){
		selectedLeaveYearCode = leaveYearCode;
		initLeaveHistory();
	}
	public void initLeaveBalances(){
		new GetLeaveSummary().execute();
	}
	public void initLeaveHistory(){
		new GetLeaveHistory().execute();
	}
	public void initLeaveTypes(){
		// The getLeaveBalance2 command goes out at once, before the types arrive; getLeaveTypes
		// follows when GetLeaveTypes completes.
		ppt.sendCommand("getLeaveBalance2");
		new GetLeaveTypes().execute();
	}
	public void initLeaveTypesForYear(String year){
		selectedLeaveYearCode = year;
		new GetLeaveTypes().execute();
	}
	public void initLeaveDays(String from,String to, String year, String leave_type, String dates, String types, boolean isTimeBased){
		// In time-based mode the caller's year is ignored in favour of the year resolved by the
		// last GetYearTimeBase, which stays null until that task has run.
		if(isAdvancedTimeBased)
		{
			year = this.timeBasedLeaveYear;
		}
		new GetLeaveDays(from,to,year,leave_type,dates,types, isTimeBased).execute();
	}
	public void initLeaveApply(String from, String to, String year, String leave_type, String dates,String types,String comment, String cover, String medical_date,
			String medical_ref, String timeFrom, String timeTo, String dailyHrsType, String dailyHoursHrs){
		if(isAdvancedTimeBased){
			year = timeBasedLeaveYear;
		}
		Leave le = new Leave();
		le.employeeNumber = SessionData.getValue("emp_number", contx);
		le.leaveYear = year;
		le.leaveType = leave_type;
		le.leaveStartDate = from;
		le.leaveEndDate = to;
		le.leaveReson = comment;

		// Only leave type code "000002" sends the medical certificate date and reference. Every
		// other type sends "false" and empty strings.
		if ("000002".equals(leave_type)){
			le.medicalCert = "true";
			le.medicalDate = medical_date;
			le.medicalRef = medical_ref;

		} else {
			le.medicalCert = "false";
			le.medicalDate = "";
			le.medicalRef = "";
		}

		le.leaveDates = dates;
		le.leaveDayTypes = types;
		le.actingEmpNo = cover;

		// The chosen type is looked up in leave_types, so GetLeaveTypes must have completed with a
		// list containing leave_type. The result is used below without a null check.
		LeaveType leaveType = null;
		for(LeaveType lt : leave_types){
			if(lt.leaveTypeCode.equals(leave_type)){
				leaveType = lt; break;
			}
		}
		// Start, end and daily-hours fields go out only for time-based types. For other types they
		// go out as empty strings, so stale inputs are not sent.
		if(leaveType.isTimeBase){
			le.leaveStartTime = timeFrom;
			le.leaveEndTime = timeTo;
			le.dailyHours = dailyHoursHrs;
			le.dailyStartEnd = dailyHrsType;
		} else{
			le.leaveStartTime = "";
			le.leaveEndTime = "";
			le.dailyHours = "";
			le.dailyStartEnd = "";
		}

		// Writes the request as JSON to standard output through the shared Gson instance.
		System.out.println(PrototypeProfile.gson.toJson(le));
		// Only a non-empty attachment selects the attachment upload. The array set by
		// setLeaveAttachment is cleared once an apply with it succeeds.
		if(leaveAttachment != null && leaveAttachment.length != 0)
		{
			new GetLeaveApplyWithAttachment(le, leaveAttachment).execute();
		} else
		{
			new GetLeaveApply(le).execute();
		}
	}

	public void initLeaveCancel(String id, String reason){
		new GetLeaveCancel(id, reason).execute();
	}
	/**
	 * The three values travel as varargs in the order name, from, to, which GetCoveringEmployees
	 * reads as params[0..2].
	 */
	public void initGetCoveringEmplopyeeList(String name,String from,String to){
		new GetCoveringEmployees().execute(name,from,to);

	}
	private String[] TimeBaseDefaults = null;
	public void initGetTimeBaseDefaults(String from,String year){
		// Arguments are passed as from, year, employee number; GetTimeBaseDefaults forwards them
		// to the service in that order.
		new GetTimeBaseDefaults().execute(from, year,SessionData.getValue("emp_number", contx));
	}

	public void setLeaveAttachment(byte[] result)
	{
		leaveAttachment = result;
	}

	public void initGetLeaveSummaryBreakdown(String appId)
	{
		new GetLeaveSummaryBreakdown().execute(appId);
	}

	public LeaveBalance[] getLeaveBalance(){return leaveBalances;}
	public LeaveHistory[] getLeaveHistory(){return leaveHistories;}
	public LeaveYear[] getLeaveYears(){return leave_years;}
	public LeaveType[] getLeaveTypes(){return leave_types;}
	/**
	 * In time-based mode the breakdown takes two steps: GetYearTimeBase resolves the year from the
	 * start date and type, then starts GetLeaveBreakdown with it. Here the caller's year is
	 * ignored.
	 */
	public void getLeaveBreakdown(String from, String to, String year, String type ){
		if(isAdvancedTimeBased){
			new GetYearTimeBase(from, to, type).execute();
		} else{
			new GetLeaveBreakdown(from, to, year, type).execute();
		}
	}
	public String getAdvancedTimeBasedLeaveYear(){
		return this.timeBasedLeaveYear;
	}
	public LeaveBreakdown getLeaveBreak(){return leave_breakdown;}
	public LeaveDayType[] getLeaveDayTypes(){return leave_daytypes;}
	public String getLeaveDays(){return leave_days;}
	public boolean isAdvancedTimeBased(){return isAdvancedTimeBased;}
	public LeaveCoveringEmployee[] getCoveringEmployeeList(){return coveringEmps;}
	/**
	 * Returns the Base64 text of the pending attachment bytes. After a successful attachment
	 * upload the field is null.
	 */
	public String getAttachmentPreview()
	{
		return Base64.encode(leaveAttachment);
	}

	public String[][] getLeaveSummaryBreakdown(){
		return leaveSummaryBreakdown;
	}

	public String[] getTimeBaseDefaults(){return TimeBaseDefaults;}

	/**
	 * Fetches leave balances for selectedLeaveYearCode. The Integer argument passed by
	 * GetLeaveYears is not read.
	 */
	private class GetLeaveSummary extends AsyncTask<Integer, Void, Void>
	{

		@Override
		protected Void doInBackground(Integer... params) {
			try{
				if (isAdvancedTimeBased)
				{
					// Time-based balances take a date built from the year code, e.g. code "X"
					// becomes "X/01/01".
					leaveBalances = leaveService.GetLeaveBalancesTimeBase(selectedLeaveYearCode+"/01/01");
				}else
				{
					leaveBalances = leaveService.GetLeaveBalances(Integer.parseInt(selectedLeaveYearCode));
				}
			}catch (Exception e) {e.printStackTrace();}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread after doInBackground, so the screen reads leaveBalances only
			// after this command.
			if (leaveService.hasException){ppt.showMessage(leaveService.message);}
			else{
				ppt.sendCommand("getLeaveBalance");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	private class GetLeaveHistory extends AsyncTask<Integer, Void, Void>
	{

		@Override
		protected Void doInBackground(Integer... params) {
			try {
				// Fetches the history for the selected year and sorts it in place by
				// LeaveHistory's natural ordering. Any exception, including a failed parse or
				// sort, is caught and printed.
				leaveHistories = leaveService.getLeaveHistory(Integer.parseInt(selectedLeaveYearCode));
				Arrays.sort(leaveHistories);
			} catch (Exception e) {e.printStackTrace();}

			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (leaveService.hasException){ppt.showMessage(leaveService.message);}
			else{
				ppt.sendCommand("getLeaveHistory");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Runs with no try block, and fetches the time-based flag first because getLeaveYears needs it
	 * to choose the year list.
	 */
	private class GetLeaveYears extends AsyncTask<Void,Void,Void>{

		@Override
		protected Void doInBackground(Void... params) {
			isAdvancedTimeBased = leaveService.advancedTimeBasedleave();
			leave_years = leaveService.getLeaveYears(isAdvancedTimeBased);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A service exception here produces no message and no commands, so nothing further
			// loads.
			if(leaveService.hasException){}
			else{
				if(leave_years != null && leave_years.length != 0){
					Calendar calendar = Calendar.getInstance();
					int CurrentYear = calendar.get(Calendar.YEAR);
					// Selects the year whose numeric code equals the device's current calendar
					// year; every code must parse as an integer. If several codes match, the last
					// one wins.
					for(LeaveYear ly:leave_years){
						if (Integer.parseInt(ly.leaveYearCode) == CurrentYear){
							selectedLeaveYearCode = ly.leaveYearCode + "";
						}
					}
					// No year matches the current one: fall back to the only or the second-to-last year
					if (selectedLeaveYearCode == ""){
						// Example of the fallback: with three years the code at index length-2 = 1
						// is selected; with one year, index 0.
						if(leave_years.length == 1){
							selectedLeaveYearCode = leave_years[0].leaveYearCode;
						} else{
							selectedLeaveYearCode = leave_years[leave_years.length-2].leaveYearCode;
						}
					}
					ppt.sendCommand("getLeaveYears");
					ppt.sendCommand("getLeaveYearsForApply");
					// Both tasks start with the year parsed from the code, but they read
					// selectedLeaveYearCode, which was set just above.
					new GetLeaveSummary().execute(Integer.parseInt(selectedLeaveYearCode));
					new GetLeaveHistory().execute(Integer.parseInt(selectedLeaveYearCode));
				} else{
					ppt.sendCommand("getNoData");
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	private class GetLeaveTypes extends AsyncTask<Void,Void,LeaveType[]>{

		@Override
		protected LeaveType[] doInBackground(Void... params) {
			LeaveType[] leaveTypes = null;
			try{
				// The list is stored in leave_types, which initLeaveApply reads, and also
				// returned. A failure is swallowed and returns null.
				leave_types = leaveService.getLeaveTypes(selectedLeaveYearCode);
				leaveTypes = leave_types;
			}catch (Exception e) {
			}
			return leaveTypes;
		}

		@Override
		protected void onPostExecute(LeaveType[] result) {
			super.onPostExecute(result);
			if(leaveService.hasException){ppt.showMessage(leaveService.message);}
			else{
				ppt.sendCommand("getLeaveTypes");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Loads the breakdown and the day types for one period, year and type, and stores both in
	 * handler fields.
	 */
	private class GetLeaveBreakdown extends AsyncTask<Void,Void,LeaveBreakdown>{
		String from,to,year,type;
		public GetLeaveBreakdown(String from,String to,String year,String type){
			this.from = from;
			this.to = to;
			this.year = year;
			this.type = type;
		}

		@Override
		protected LeaveBreakdown doInBackground(Void... params) {
			LeaveBreakdown leaveBreakdown = null;
			try{
				leave_breakdown = leaveService.getLeaveBreakdown(from, to, year, type);
				leave_daytypes = leaveService.getDayTypes(year, type);
				leaveBreakdown = leave_breakdown;
			}catch (Exception e) {
				// Clearing the breakdown on failure makes onPostExecute show the service message
				// instead of sending getLeaveBreak.
				leave_breakdown = null;
			}
			return leaveBreakdown;
		}

		@Override
		protected void onPostExecute(LeaveBreakdown result) {
			super.onPostExecute(result);
			if(leaveService.hasException){ppt.showMessage(leaveService.message);}
			else{
				if( leave_breakdown != null && !leaveService.hasException){
					ppt.sendCommand("getLeaveBreak");
				} else{
					ppt.showMessage(leaveService.message);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	private class GetLeaveDays extends AsyncTask<Void,Void,Void>{
		String from,to,year,leaveType,dates,types;
		boolean isTimeBased;
		public GetLeaveDays(String from,String to,String year,String leaveType,String dates,String types, boolean isTimeBased){
			this.from = from;
			this.to = to;
			this.year = year;
			this.leaveType = leaveType;
			this.dates = dates;
			this.types = types;
			this.isTimeBased = isTimeBased;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try{
				// The result, the offline text or an exception message all land in leave_days, and
				// onPostExecute tells them apart.
				if (leaveService.isOnline()){
					// Time-based types ask the service for hours, others for days. The same
					// arguments go to both calls.
					if(isTimeBased){
						leave_days = leaveService.getLeaveHours(SessionData.getValue("emp_number", contx),year,leaveType,from,to,dates,types);
					} else{
					leave_days = leaveService.getLeaveDays(SessionData.getValue("emp_number", contx),year,leaveType,from,to,dates,types);
					}
				} else{
					leave_days = "Network Connection Unavailable";
				}

			} catch (Exception e){
				leave_days = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(leaveService.hasException){ppt.showMessage(leaveService.message);}
			else{
				// Only a value ending in the character '0' sends getLeaveDays. The offline text, a
				// message from an exception and null all go to showMessage instead.
				if(leave_days != null && leave_days.endsWith("0")){
					ppt.sendCommand("getLeaveDays");
				} else{
					ppt.showMessage(leave_days);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	private class GetLeaveApply extends AsyncTask<Void,Void,Void>{
		private String message = "";
		private Leave leave;

		public GetLeaveApply(Leave leave){
			this.leave = leave;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try{
				// The offline text and exception messages are stored in message, so they reach the
				// same showMessage call as a server reply.
				if (leaveService.isOnline()){
					message = leaveService.applyLeave(leave);

				} else{
					message = "Network Connection Unavailable";
				}

			} catch (Exception e){
				message = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(leaveService.hasException){ppt.showMessage(leaveService.message);}
			else{
				if(message != null){
					// Success is recognised only by these substrings in the server reply. On
					// success the app switches to the leave page and resets the form, and the
					// reply is shown either way.
					if(message.contains("Successfully saved") || message.contains("Successfully Submitted")) {
						ppt.changePage("leave");
						ppt.sendCommand("reset");
					}

					ppt.showMessage(message);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	private class GetLeaveApplyWithAttachment extends AsyncTask<Void,Void,Void>{
		private String message = "";
		private Leave leave;
		private byte[] attachment;
		public GetLeaveApplyWithAttachment(Leave leave, byte[] attachment){
			this.leave = leave;
			this.attachment = attachment;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try{
				if (leaveService.isOnline()){
					message = leaveService.applyLeaveWithAttachment(leave, attachment);

				} else{
					message = "Network Connection Unavailable";
				}

			} catch (Exception e){
				message = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(leaveService.hasException){ppt.showMessage(leaveService.message);}
			else{
				if(message != null){
					if(message.contains("Successfully saved") || message.contains("Successfully Submitted")) {
						// Clearing the attachment makes the next apply take the plain path unless
						// a new attachment is set.
						leaveAttachment = null;
						ppt.changePage("leave");
						ppt.sendCommand("reset");
					}
					ppt.showMessage(message);
				}

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	private class GetLeaveCancel extends AsyncTask<Void,Void,Void>{
		private String message = "";
		private String leaveId;
		private String cancelReason;

		public GetLeaveCancel(String id, String reason){
			this.leaveId = id;
			this.cancelReason = reason;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try{
				if (leaveService.isOnline()){
					message = leaveService.cancelLeave(leaveId, cancelReason);
				} else{
					message = "Network Connection Unavailable";
				}

			} catch (Exception e){
				message = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(leaveService.hasException){ppt.showMessage(leaveService.message);}
			else{
				// The reply is shown first. History reloads for the current selectedLeaveYearCode
				// only when the reply is null or exactly one of the two cancel texts.
				ppt.showMessage(message);
				if(message == null)
				{
					new GetLeaveHistory().execute();
					ppt.changePage("leave");
				}else if(message.equals("Successfully cancelled") || message.equals("Cancellation Submitted"))
				{
					new GetLeaveHistory().execute();
					ppt.changePage("leave");
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	private class GetCoveringEmployees extends AsyncTask<String,Void,Void>{

		@Override
		protected Void doInBackground(String... params) {
			// No try block here; the three strings are the name, from and to values from
			// initGetCoveringEmplopyeeList.
			coveringEmps = leaveService.GetEmployeeListByName(params[0],params[1],params[2]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(leaveService.hasException){ppt.showMessage(leaveService.message);}
			else{
				if( coveringEmps != null && !leaveService.hasException){
					ppt.sendCommand("getCoveringEmployeeList");
				} else{
					ppt.showMessage(leaveService.message);
				}
			}
		}

	}

	/**
	 * Resolves the leave year for a time-based request, then chains into GetLeaveBreakdown with
	 * that year.
	 */
	private class GetYearTimeBase extends AsyncTask<Void, Void, Void>{
		String from, to, type;

		public GetYearTimeBase(String from, String to, String type){
			this.from = from;
			this.to = to;
			this.type = type;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try{
				if(leaveService.isOnline()){
					// Only the start date and type decide the year; the end date is kept for the
					// breakdown call that follows.
					timeBasedLeaveYear = leaveService.getYearTimeBase(this.from, this.type);
				} else{
					timeBasedLeaveYear = "Network Connection Unavailable";
				}
			} catch (Exception e){}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (leaveService.hasException){
				ppt.showMessage(leaveService.message);
			} else{
				System.out.print(timeBasedLeaveYear);
				try{
					// A non-numeric year is an error message from the service
					Integer.parseInt(timeBasedLeaveYear);
					// The same resolved year stays in timeBasedLeaveYear, which initLeaveDays and
					// initLeaveApply reuse in time-based mode.
					new GetLeaveBreakdown(from,to,timeBasedLeaveYear,type).execute();
				} catch (NumberFormatException e){
					ppt.showMessage("Error : "+timeBasedLeaveYear);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	private class GetLeaveSummaryBreakdown extends AsyncTask<String, Void, Void>
	{

		@Override
		protected Void doInBackground(String... params) {
			// params[0] is the application id from initGetLeaveSummaryBreakdown. The rows go into
			// the shared field that onPostExecute checks for null.
			leaveSummaryBreakdown = leaveService.GetLeaveBreakDownInHistory(params[0]);
			System.out.println("Calling");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(leaveService.hasException){ppt.showMessage(leaveService.message);}
			else{
				if( leaveSummaryBreakdown != null && !leaveService.hasException){
					ppt.sendCommand("getLeaveSummaryBreakdown");
				} else{
					ppt.showMessage(leaveService.message);
				}
			}
		}

	}

	private class GetTimeBaseDefaults extends AsyncTask<String, Void, Void>
	{

		@Override
		protected Void doInBackground(String... params) {
			// params are from date, year and employee number, in the order built by
			// initGetTimeBaseDefaults. A null result makes onPostExecute show the service message.
			TimeBaseDefaults = leaveService.GetTimeBaseDefaults(params[0], params[1], params[2]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if(leaveService.hasException){ppt.showMessage(leaveService.message);}
			else{
				if( TimeBaseDefaults != null && !leaveService.hasException){
					ppt.sendCommand("getTimeBaseDefaults");
				} else{
					ppt.showMessage(leaveService.message);
				}
			}
		}
	}
}
