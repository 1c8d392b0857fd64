/*
 * Connects a web page hosted by PrototypeProfile to LeaveService for leave years, balances,
 * history, types, day counts, applications, cancellations and covering employees. Each init method
 * starts an AsyncTask that calls the service off the UI thread and stores the result in a field of
 * this handler. On the UI thread the task then either shows leaveService.message when
 * leaveService.hasException is set, or sends a named command to the profile, and the getters hand
 * back the stored fields. The profile constructor starts the leave year load, which sets
 * isAdvancedTimeBased and selectedLeaveYearCode and then chains the balance and history loads.
 * Later calls that depend on the year or the time-based mode rely on that load having finished.
 */
package com.briverel.mHRMv85;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRMv85.model.leave.Leave;
import com.briverel.mHRMv85.model.leave.LeaveBalance;
import com.briverel.mHRMv85.model.leave.LeaveBreakdown;
import com.briverel.mHRMv85.model.leave.LeaveCoveringEmployee;
import com.briverel.mHRMv85.model.leave.LeaveDayType;
import com.briverel.mHRMv85.model.leave.LeaveHistory;
import com.briverel.mHRMv85.model.leave.LeaveType;
import com.briverel.mHRMv85.model.leave.LeaveYear;
import com.briverel.mHRMv85.services.LeaveService;

import java.util.Arrays;
import java.util.Calendar;

import org.kobjects.base64.Base64;

public class LeaveHandler extends mHRMActivity {

	/**
	 * Profile that receives every command, message and page change, and supplies the application
	 * context.
	 */
	private PrototypeProfile ppt;
	private Context contx;

	/**
	 * Year code read by the summary, history and leave type tasks when they run; empty until the
	 * year load picks one or a caller sets it.
	 */
	private String selectedLeaveYearCode = "";
	private boolean hasAttachment = true;

	// Leave
	private LeaveYear[] leave_years;
	/**
	 * Result fields from here down are written on background threads and read through the getters
	 * once the matching command has been sent.
	 */
	private LeaveBalance[] leaveBalances;
	private LeaveHistory[] leaveHistories;
	private LeaveType[] leave_types;
	private LeaveBreakdown leave_breakdown;
	private LeaveDayType[] leave_daytypes;
	private String leave_days;
	private LeaveCoveringEmployee[] coveringEmps;
	private byte[] leaveAttachment;
	private String[][] leaveSummaryBreakdown = null;
	private String[] TimeBaseDefaults = null;

	/**
	 * Set by GetYearTimeBase to the resolved year code, or to the offline text or an exception
	 * string when resolution fails.
	 */
	private String timeBasedLeaveYear;
	/**
	 * Set at the start of each leave year load; it switches the balance call, the breakdown path
	 * and which year apply and day counts send.
	 */
	private boolean isAdvancedTimeBased;

	private LeaveService leaveService;

	/**
	 * Leaves ppt, contx and leaveService unset; only the profile constructor prepares them.
	 */
	public LeaveHandler() {
	}

	public LeaveHandler(PrototypeProfile p) {
		ppt = p;
		contx = p.getApplicationContext();
		leaveService = new LeaveService(contx);

		// Starts the year load at once, so years, summary and history arrive without a further
		// call.
		new GetLeaveYears().execute();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public void initLeaveYears() {
		new GetLeaveYears().execute();
	}

	public void initChangeLeaveYear(String year) {
		// The field is set before the tasks start because each task reads it when its background
		// work runs, not when it is created.
		selectedLeaveYearCode = year;
		initLeaveBalances();
		initLeaveHistory();
	}

	public void initChangeLeaveYearHistory(String year) {
		selectedLeaveYearCode = year;
		initLeaveHistory();
	}

	public void initLeaveBalances() {
		new GetLeaveSummary().execute();
	}

	public void initLeaveHistory() {
		new GetLeaveHistory().execute();
	}

	@JavascriptInterface
	public void initLeaveTypes() {
		new GetLeaveTypes().execute();
		// Sent straight after the task is started, so it does not wait for the leave types to
		// arrive.
		ppt.sendCommand("getLeaveBalance2");
	}

	@JavascriptInterface
	public void initLeaveTypesForYear(String yearCode) {
		selectedLeaveYearCode = yearCode;
		new GetLeaveTypes().execute();
	}

	public void initLeaveDays(String from, String to, String year,
			String leaveType, String dates, String types, boolean isTimeBased) {
		// In advanced time-based mode the year passed by the page is ignored and the last year
		// resolved by getLeaveBreakdown is sent instead.
		String leaveYear = isAdvancedTimeBased ? timeBasedLeaveYear : year;

		new GetLeaveDays(from, to, leaveYear, leaveType, dates, types, isTimeBased)
				.execute();
	}

	public void initLeaveApply(String from, String to, String year,
			String leaveType, String dates, String types,
					String leaveTypeName, String comment, String coveringEmp,
					String medi_Submited, String medi_date,String medi_ref,
					String fromTime, String toTime, String dailyStartEnd,
					String dailyTime) {
				// Same year choice as initLeaveDays: the resolved time-based year replaces the
				// passed one in advanced mode.
				String leaveYear = isAdvancedTimeBased ? timeBasedLeaveYear : year;
		Leave leave = new Leave();
		leave.employeeNumber = SessionData.getValue("emp_number", contx);
                                leave.leaveYear = leaveYear;
		leave.leaveType = leaveType;
		leave.leaveStartDate = from;
		leave.leaveEndDate = to;
		leave.leaveReson = comment;
		// Medical certificate fields are sent only when the type name contains "medical" in any
		// letter case. Other types always send "false" and empty strings.
		if (leaveTypeName.toLowerCase().indexOf("medical") >= 0) {
			if ("true".equals(medi_Submited))
				leave.medicalCert = "true";
			else
				leave.medicalCert = "false";
			leave.medicalDate = medi_date;
			leave.medicalRef = medi_ref;
		} else {
			leave.medicalCert = "false";
			leave.medicalDate = "";
			leave.medicalRef = "";
		}
		leave.leaveDates = dates;
		leave.leaveDayTypes = types;
		leave.actingEmpNo = coveringEmp;

		// Finds the chosen type in leave_types, so GetLeaveTypes must have filled that array for
		// the current year before an application is made.
		LeaveType cur = null;
		for (LeaveType l : leave_types) {
			if (l.leaveTypeCode.equals(leaveType)) {
				cur = l;
				break;
			}
		}

		// Time-based types send the start, end and daily time values; every other type sends empty
		// strings for all four.
		if (cur.isTimeBase) {
			leave.leaveStartTime = fromTime;
			leave.leaveEndTime = toTime;
			leave.dailyHours = dailyTime;
			leave.dailyStartEnd = dailyStartEnd;
		} else {
			leave.leaveStartTime = "";
			leave.leaveEndTime = "";
			leave.dailyHours = "";
			leave.dailyStartEnd = "";
		}

		 // Prints the request as JSON to standard output using the profile's shared Gson instance.
		 System.out.println(PrototypeProfile.gson.toJson(leave));
		// A null or empty attachment selects the plain endpoint. leaveAttachment is cleared once
		// an application with it is saved, so it does not go with later applications.
		if (leaveAttachment == null || leaveAttachment.length == 0)
			new GetLeaveApply(leave).execute();
		else
			new GetLeaveApplyWithAttachment(leave, leaveAttachment).execute();
	}

        public void initLeaveCancel(String leaveId, String cancelReason) {
                new GetLeaveCancel(leaveId, cancelReason).execute();
        }

	public void initGetCoveringEmplopyeeList(String namePart, String from,
			String to) {
		// The three values reach doInBackground as params[0], params[1] and params[2] in this
		// order.
		new GetCoveringEmployees().execute(namePart, from, to);
	}

	public void initGetTimeBaseDefaults(String from, String year) {
		// Appends the employee number from session data as the third parameter.
		new GetTimeBaseDefaults().execute(from, year,
				SessionData.getValue("emp_number", contx));

	}

	public void setLeaveAttachment(byte[] attachment) {
		leaveAttachment = attachment;
	}

	public void initGetLeaveSummaryBreakdown(String appid) {
		new GetLeaveSummaryBreakdown().execute(appid);
	}

	// //////////////
	// Get Methods//
	// //////////////

	public LeaveBalance[] getLeaveBalance() {
		return leaveBalances;
	}

	public LeaveHistory[] getLeaveHistory() {
		return leaveHistories;
	}

	public LeaveYear[] getLeaveYears() {
		return leave_years;
	}

	public LeaveType[] getLeaveTypes() {
		return leave_types;
	}

	public void getLeaveBreakdown(String from, String to, String year,
			String type) {
		// Advanced mode first resolves the year for the start date and type, and GetYearTimeBase
		// then starts GetLeaveBreakdown with that year.
		if (isAdvancedTimeBased)
			new GetYearTimeBase(from, to, type).execute();
		else
			new GetLeaveBreakdown(from, to, year, type).execute();
	}

	/**
	 * Resolves the leave year for time-based leave and, if it is numeric, chains the breakdown
	 * request.
	 */
	private class GetYearTimeBase extends AsyncTask<Void, Void, Void> {
		String from;
		String to;
		String type;

		public GetYearTimeBase(String from, String to, String type) {
			this.from = from;
			this.to = to;
			this.type = type;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Offline or failing calls store text in timeBasedLeaveYear rather than a year,
				// and the numeric check in onPostExecute tells the two apart.
				if (leaveService.isOnline())
					timeBasedLeaveYear = leaveService.getYearTimeBase(from,
							type);
				else
					timeBasedLeaveYear = "Network Connection Unavailable";
			} catch (Exception ex) {
				timeBasedLeaveYear = ex.toString();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (leaveService.hasException) {
				ppt.showMessage(leaveService.message);
			} else {
				System.out.print(timeBasedLeaveYear);
				try {
					// Used only as a check: "2024" parses and the breakdown runs with it, while
					// "Network Connection Unavailable" fails and is shown as "Error : Network
					// Connection Unavailable".
					Integer.parseInt(timeBasedLeaveYear);
					new GetLeaveBreakdown(from, to, timeBasedLeaveYear, type)
							.execute();
				} catch (NumberFormatException e) {
					ppt.showMessage("Error : " + timeBasedLeaveYear);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

	}

	public String getAdvancedTimeBasedLeaveYear() {
		return timeBasedLeaveYear;
	}

	public LeaveBreakdown getLeaveBreak() {
		return leave_breakdown;
	}

	public LeaveDayType[] getLeaveDayTypes() {
		return leave_daytypes;
	}

	public String getLeaveDays() {
		return leave_days;
	}

	public boolean isAdvancedTimeBased() {
		return isAdvancedTimeBased;
	}

	public LeaveCoveringEmployee[] getCoveringEmployeeList() {
		return coveringEmps;
	}

	/**
	 * Returns the pending attachment Base64-encoded; after a successful application with an
	 * attachment this is the empty array.
	 */
	public String getAttachmentPreview() {
		return Base64.encode(leaveAttachment);
	}

	// Gets leave summary breakdown
	public String[][] getLeaveSummaryBreakdown() {
		return leaveSummaryBreakdown;
	}

	public String[] getTimeBaseDefaults() {
		return TimeBaseDefaults;
	}

	// /////////////////////
	// Asynch class calls//
	// /////////////////////

	// get leave balance
	private class GetLeaveSummary extends AsyncTask<Integer, Void, Void> {

		@Override
		protected Void doInBackground(Integer... params) {
			try {
				// The time-based call takes a date string built from the year code, e.g. "2024"
				// becomes "2024/01/01"; the other call needs the code as an integer.
				if (isAdvancedTimeBased)
					leaveBalances = leaveService
							.GetLeaveBalancesTimeBase(selectedLeaveYearCode
									+ "/01/01");
				else
					leaveBalances = leaveService
						.GetLeaveBalances(Integer
								.parseInt(selectedLeaveYearCode));
			} catch (Exception e) {
				// A failure, such as a code that is not a number, leaves leaveBalances as it was,
				// and onPostExecute still sends the command unless the service flagged an
				// exception.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (leaveService.hasException)
				ppt.showMessage(leaveService.message);
			else
				ppt.sendCommand("getLeaveBalance");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

	}

	// get leave history
	private class GetLeaveHistory extends AsyncTask<Integer, Void, Void> {

		@Override
		protected Void doInBackground(Integer... params) {
			try {
				leaveHistories = leaveService
						.getLeaveHistory(Integer
								.parseInt(selectedLeaveYearCode));
				// Arrays.sort uses the natural ordering of LeaveHistory, so that type must be
				// Comparable; a null result throws here and is caught below.
				Arrays.sort(leaveHistories);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (leaveService.hasException)
				ppt.showMessage(leaveService.message);
			else
				ppt.sendCommand("getLeaveHistory");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

	}

	// get leave years
	private class GetLeaveYears extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Read before the years because getLeaveYears takes the mode as an argument.
			isAdvancedTimeBased = leaveService.advancedTimeBasedleave();
			leave_years = leaveService
					.getLeaveYears(isAdvancedTimeBased);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (!leaveService.hasException) {
				if (leave_years != null && leave_years.length != 0) {

					Calendar calendar = Calendar.getInstance();
					int CurrentYear = calendar.get(Calendar.YEAR);
					// When several years match the current calendar year, the last one in the
					// array wins.
					for (LeaveYear ly : leave_years) {
						if (Integer.parseInt(ly.leaveYearCode) == CurrentYear) {
							selectedLeaveYearCode = ly.leaveYearCode + "";
						}
					}
					// Fallback when no year matched and the field still holds its initial empty
					// string: a single year is taken as is, otherwise the second-to-last one, e.g.
					// 2021, 2022, 2023 gives 2022.
					if (selectedLeaveYearCode == "") {
						if (leave_years.length == 1)
							selectedLeaveYearCode = leave_years[0].leaveYearCode;
						else
							selectedLeaveYearCode = leave_years[leave_years.length - 2].leaveYearCode;
					}

					ppt.sendCommand("getLeaveYears");
					ppt.sendCommand("getLeaveYearsForApply");
		 	 	 	// Both tasks read selectedLeaveYearCode themselves; the integer passed here is
		 	 	 	// not used.
		 	 	 	new GetLeaveSummary().execute(
		 	 	 	 	 	Integer.parseInt(selectedLeaveYearCode));
		 	 	 	new GetLeaveHistory().execute(
		 	 	 	 	 	Integer.parseInt(selectedLeaveYearCode));
				} else
					ppt.sendCommand("getNoData");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

	}

	// get leave types
	private class GetLeaveTypes extends AsyncTask<Void, Void, LeaveType[]> {

		@Override
		protected LeaveType[] doInBackground(Void... params) {
			LeaveType[] type = null;
			try {
				leave_types = leaveService.getLeaveTypes(selectedLeaveYearCode);

				type = leave_types;

			} catch (Exception e) {
				// Unlike most tasks here, a caught failure is written into the service's shared
				// error fields so onPostExecute shows it.
				leaveService.hasException = true;
				leaveService.message = e.toString();
			}
			return type;
		}

		@Override
		protected void onPostExecute(LeaveType[] result) {
			super.onPostExecute(result);
			if (leaveService.hasException)
				ppt.showMessage(leaveService.message);
			else
				ppt.sendCommand("getLeaveTypes");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

	}

	// get leave days or hours
	private class GetLeaveDays extends AsyncTask<Void, Void, Void> {
		String from;
		String to;
		String year;
		String leaveType;
		String dates;
		String types;
		boolean isTimeBased;

		public GetLeaveDays(String from, String to, String year,
				String leaveType, String dates, String types,
				boolean isTimeBased) {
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
			try {
				if (leaveService.isOnline()) {
					if (isTimeBased)
						leave_days = leaveService.getLeaveHours(SessionData
								.getValue("emp_number", contx), year, leaveType,
								from, to, dates, types);
					else
						leave_days = leaveService.getLeaveDays(SessionData
								.getValue("emp_number", contx), year, leaveType,
								from, to, dates, types);
				} else
					leave_days = "Network Connection Unavailable";
			} catch (Exception ex) {
				leave_days = ex.toString();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (leaveService.hasException) {
				ppt.showMessage(leaveService.message);
			} else {
				// A result ending in 0, such as 3.0, is passed to the page; the offline text does
				// not end in 0 and is shown as a message instead.
				if (leave_days.endsWith("0"))
					ppt.sendCommand("getLeaveDays");
				else
					ppt.showMessage(leave_days);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

	}

	/**
	 * Submits an application without an attachment and reports the service's reply text.
	 */
	private class GetLeaveApply extends AsyncTask<Void, Void, Void> {
		private String message = "";
		private Leave leave;

		public GetLeaveApply(Leave leave) {
			this.leave = leave;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				if (leaveService.isOnline()) {
					message = leaveService.applyLeave(leave);
				} else
					message = "Network Connection Unavailable";
			} catch (Exception e) {
				message = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (leaveService.hasException)
				ppt.showMessage(leaveService.message);
			else {

				// On either success text the profile returns to the leave page and resets the form
				// before showing the reply; any other reply is only shown.
				if (message.contains("Successfully saved")
						|| message.contains("Successfully Submitted")) {
					ppt.changePage("leave");
					ppt.sendCommand("reset");
				}
				ppt.showMessage(message);

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Submits an application together with the attachment bytes captured when the task was
	 * created.
	 */
	private class GetLeaveApplyWithAttachment extends AsyncTask<Void, Void, Void> {
		private String message = "";
		private Leave leave;
		private byte[] attachment;

		public GetLeaveApplyWithAttachment(Leave leave, byte[] attachment) {
			this.leave = leave;
			this.attachment = attachment;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				if (leaveService.isOnline()) {
					message = leaveService.applyLeaveWithAttachment(leave, attachment);
				} else
					message = "Network Connection Unavailable";
			} catch (Exception e) {
				message = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (leaveService.hasException)
				ppt.showMessage(leaveService.message);
			else {
				// A null reply, which can come from an exception without a message, shows nothing.
				if (message != null) {
					if (message.contains("Successfully saved")
							|| message.contains("Successfully Submitted")) {
						// Replacing the attachment with an empty array sends the next application
						// down the plain path in initLeaveApply.
						leaveAttachment = new byte[0];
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

	/**
	 * Loads the breakdown for a range together with the day types for the year and type, then
	 * sends getLeaveBreak.
	 */
	private class GetLeaveBreakdown extends AsyncTask<Void, Void, LeaveBreakdown> {
		String from;
		String to;
		String year;
		String type;

		public GetLeaveBreakdown(String from, String to, String year,
				String type) {
			this.from = from;
			this.to = to;
			this.year = year;
			this.type = type;

		}

		@Override
		protected LeaveBreakdown doInBackground(Void... params) {

			LeaveBreakdown ret = null;
			try {
				leave_breakdown = leaveService.getLeaveBreakdown(from, to, year,
						type);
				// Day types are fetched only after the breakdown call succeeds; if the breakdown
				// call throws, leave_daytypes keeps its old value.
				leave_daytypes = leaveService.getDayTypes(year, type);
				ret = leave_breakdown;
			} catch (Exception ex) {
				// A null breakdown makes onPostExecute show the service message instead of sending
				// the command.
				leave_breakdown = null;
			}
			return ret;
		}

		@Override
		protected void onPostExecute(LeaveBreakdown result) {
			super.onPostExecute(result);
			if (leaveService.hasException)
				ppt.showMessage(leaveService.message);
			else if (leave_breakdown != null && !leaveService.hasException)
				ppt.sendCommand("getLeaveBreak");
			else
				ppt.showMessage(leaveService.message);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

	}

	/**
	 * Searches employees by name part and date range for a covering employee and sends
	 * getCoveringEmployeeList.
	 */
	private class GetCoveringEmployees extends
			AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			coveringEmps = leaveService.GetEmployeeListByName(params[0],
					params[1], params[2]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (leaveService.hasException)
				ppt.showMessage(leaveService.message);
			else if (coveringEmps != null && !leaveService.hasException)
				ppt.sendCommand("getCoveringEmployeeList");
			else
				ppt.showMessage(leaveService.message);
		}

	}

        /**
         * Cancels one leave application with a reason, shows the reply and refreshes history on
         * success.
         */
        private class GetLeaveCancel extends AsyncTask<Void, Void, Void> {
                private String message = "";
                private String leaveId;
                private String cancelReason;

                public GetLeaveCancel(String leaveId, String cancelReason) {
                        this.leaveId = leaveId;
                        this.cancelReason = cancelReason;
                }

                @Override
                protected Void doInBackground(Void... params) {
                        try {
                                if (leaveService.isOnline()) {
                                        message = leaveService.cancelLeave(leaveId, cancelReason);
                                } else {
                                        message = "Network Connection Unavailable";
                                }
                        } catch (Exception e) {
                                message = e.getMessage();
                        }
                        return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                        super.onPostExecute(result);
                        if (leaveService.hasException) {
                                ppt.showMessage(leaveService.message);
                        } else {
                                // The reply is shown before the checks, so every non-exception
                                // outcome displays it.
                                ppt.showMessage(message);
                                // A null reply is treated like a success: history is reloaded for
                                // selectedLeaveYearCode and the leave page is shown again.
                                if(message == null){
                                        new GetLeaveHistory()
                                                        .execute();
                                        ppt.changePage("leave");
                                }else if (message.equals("Successfully cancelled") || message.equals("Cancellation Submitted")) {
                                        new GetLeaveHistory()
                                                        .execute();
                                        ppt.changePage("leave");
                                }
                        }
                }

                @Override
                protected void onPreExecute() {
                        super.onPreExecute();
                }

        }

	// returns time base defaults
	private class GetTimeBaseDefaults extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			TimeBaseDefaults = leaveService
					.GetTimeBaseDefaults(params[0], params[1], params[2]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (leaveService.hasException)
				ppt.showMessage(leaveService.message);
			else if (TimeBaseDefaults != null && !leaveService.hasException)
				ppt.sendCommand("getTimeBaseDefaults");
			else
				ppt.showMessage(leaveService.message);
		}

	}

	// returns leave breakdown in history
	private class GetLeaveSummaryBreakdown extends
			AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			leaveSummaryBreakdown = leaveService
					.GetLeaveBreakDownInHistory(params[0]);
			System.out.println("Calling");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Like the other tasks, a service error takes priority; a null result with no error
			// flag shows the service message.
			if (leaveService.hasException)
				ppt.showMessage(leaveService.message);
			else if (leaveSummaryBreakdown != null
					&& !leaveService.hasException)
				ppt.sendCommand("getLeaveSummaryBreakdown");
			else
				ppt.showMessage(leaveService.message);
		}

	}

}
