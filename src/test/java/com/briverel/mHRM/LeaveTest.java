/*
 * Drives the leave screens of the older package from start to finish, signing in through
 * OldSupport and then calling the leave functions by name, as the page does. After each init call
 * the test waits for the command the app sends back to the page, and only then reads the matching
 * getter. The data comes from the local server that TestSupport starts, and the test checks what
 * the app saved by reading that server's stored applications. The steps must run in order, since
 * each getter reflects the last init call that finished.
 */
package com.briverel.mHRM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.briverel.mHRMv85.RecordingWebView;
import com.briverel.mHRMv85.TestSupport;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LeaveTest {
	static final String YEAR = "" + LocalDate.now().getYear();
	/**
	 * The first Friday on or after 1 March of the current year; if 1 March is itself a Friday,
	 * that day is used.
	 */
	static final LocalDate FRI = LocalDate.of(LocalDate.now().getYear(), 3, 1).with(TemporalAdjusters.nextOrSame(DayOfWeek.FRIDAY));

	/**
	 * Calls a leave function with empty parameters and returns its string result, which is usually
	 * JSON.
	 */
	private static String get(String func) {
		return OldSupport.execute("leave", func, "");
	}

	/**
	 * Encodes the values as a JSON array of strings, for example ["a","b"], which is the form the
	 * multi-argument leave calls take.
	 */
	private static String json(String... values) {
		return new Gson().toJson(values);
	}

	/**
	 * Both commands must have reached the page before getLeaveBalance or getLeaveHistory is read.
	 */
	private static void loaded() throws InterruptedException {
		TestSupport.awaitCommand("getLeaveBalance");
		TestSupport.awaitCommand("getLeaveHistory");
	}

	/** View, apply on the medical type (known by its code) with a covering employee, then cancel. */
	@Test
	public void viewApplyAndCancel() throws Exception {
		TestSupport.startServer();
		OldSupport.signIn("jsmith", "pass123");
		get("getLeaveYears");
		loaded();
		assertTrue(get("getLeaveBalance").contains("{\"leaveTypeName\":\"Annual\",\"balance\":\"14.00\",\"utilized\":\"0.00\",\"pendingApproval\":\"0.00\""));
		// Changing to 2025 reloads the balance and the history, so loaded() is awaited again
		// before the history is checked for leave 9001.
		OldSupport.execute("leave", "initLeaveYearChange", "2025");
		loaded();
		assertTrue(get("getLeaveHistory"), get("getLeaveHistory").contains("\"leaveId\":\"9001\""));

		get("apply");
		TestSupport.awaitCommand("getLeaveTypes");
		OldSupport.execute("leave", "initLeaveTypes", YEAR);
		// Loading the types for the year must not have sent getLeaveBalance2 to the page.
		assertFalse(RecordingWebView.urls.contains("javascript:getLeaveBalance2()"));
		TestSupport.awaitCommand("getLeaveTypes");
		// from is that Friday and to is the Monday three days later, and dates lists only those
		// two days, each marked FD, so the total expected below is 2.00.
		String from = FRI + "", to = FRI.plusDays(3) + "", dates = from + "," + to;
		OldSupport.execute("leave", "getLeaveBreakdown", json(from, to, YEAR, "000002"));
		TestSupport.awaitCommand("getLeaveBreak");
		OldSupport.execute("leave", "initLeaveDays", json(from, to, YEAR, "000002", dates, "FD,FD"));
		TestSupport.awaitCommand("getLeaveDays");
		assertEquals("2.00", get("getLeaveDays"));
		OldSupport.execute("leave", "initLeaveApply", json(from, to, YEAR, "000002", dates, "FD,FD", "Sick (medical)", "Flu", "1002", "true", from, "MC-7", "", "", "S", ""));
		TestSupport.awaitPage("leave");
		assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
		// The new application is expected second in the server's list, after the one already
		// there, and it is cancelled below by its id 9002.
		JsonObject saved = TestSupport.server.data.getAsJsonObject("leave").getAsJsonArray("applications").get(1).getAsJsonObject();
		assertEquals("Flu 1002 true " + from + " MC-7", saved.get("reason").getAsString() + " " + saved.get("actingEmpNo").getAsString() + " "
				+ saved.get("isMedicalChecked").getAsString() + " " + saved.get("medicalSubmitDate").getAsString() + " " + saved.get("medicalRefNo").getAsString());

		get("initLeaveHistory");
		loaded();
		assertTrue(get("getLeaveHistory"), get("getLeaveHistory").contains("\"status\":\"Pending\",\"reason\":\"Flu\""));
		// Cancels application 9002 with the reason Better, after which the history must show it as
		// Cancelled with that cancel reason.
		OldSupport.execute("leave", "initLeaveCancel", json("9002", "Better"));
		TestSupport.awaitPage("leave");
		assertEquals("Successfully cancelled", ShadowToast.getTextOfLatestToast());
		get("initLeaveHistory");
		loaded();
		assertTrue(get("getLeaveHistory").contains("\"status\":\"Cancelled\",\"reason\":\"Flu\",\"comment\":\"Flu\",\"cancelReson\":\"Better\""));
	}
}
