/*
 * Exercises the leave screen through its bridge: balances and history by year, applying with a
 * covering employee, a medical application with an attachment, time-based leave, and refusals.
 * Each test checks both the bridge's answers and the records that the server stores. The helpers
 * repeat the call sequences the pages make. open loads years, balances and history. days walks the
 * apply form up to the day or hour count. apply submits the form, waits for the leave page to come
 * back, and reopens it so later asserts read the new balances.
 */
package com.briverel.mHRMv85;

import static hrserver.HrServer.el;
import static hrserver.HrServer.node;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LeaveTest {
	/**
	 * The current year as text, sent as the leave year in every request.
	 */
	static final String YEAR = "" + LocalDate.now().getYear();
	/** A Friday and the Monday after it: two working days. */
	static final LocalDate FRI = LocalDate.of(LocalDate.now().getYear(), 3, 1).with(TemporalAdjusters.nextOrSame(DayOfWeek.FRIDAY));
	/**
	 * Only the two working days are listed, which is the list that the breakdown is asserted to
	 * return.
	 */
	static final String DATES = FRI + "," + FRI.plusDays(3);
	private PrototypeProfile main;

	@Before
	public void signIn() throws Exception {
		TestSupport.startServer();
		main = TestSupport.signIn("jsmith", "pass123");
	}

	/** Opens the leave page as it shows: the years, then the balances and history that they load. */
	private static void open() throws InterruptedException {
		// The years getter reads "null" until the years have loaded. Once they have, the load is
		// started again with initLeaveHistory so that the callbacks awaited below arrive afresh.
		if (!"null".equals(get("getLeaveYears"))) {
			get("initLeaveHistory");
		}
		TestSupport.awaitCommand("getLeaveYears");
		loaded();
	}

	/**
	 * A year change reloads only balance and history, so this is also used on its own after
	 * initLeaveYearChange.
	 */
	private static void loaded() throws InterruptedException {
		TestSupport.awaitCommand("getLeaveBalance");
		TestSupport.awaitCommand("getLeaveHistory");
	}

	private static String get(String func) {
		return TestSupport.execute("leave", func, "");
	}

	/**
	 * Gson turns the values into a JSON string array, the form the leave bridge takes for calls
	 * with several values.
	 */
	private static String json(String... values) {
		return new Gson().toJson(values);
	}

	/** Types, breakdown and day types, then the days or hours that they give. */
	private static String days(String type, String dayTypes, String init) throws InterruptedException {
		TestSupport.execute("leave", "apply", "");
		TestSupport.awaitCommand("getLeaveTypes");
		TestSupport.execute("leave", "getLeaveBreakdown", json(FRI + "", FRI.plusDays(3) + "", YEAR, type));
		TestSupport.awaitCommand("getLeaveBreak");
		// The pattern allows trailing spaces after each date. The failure message shows the actual
		// breakdown.
		assertTrue(get("getLeaveBreak"), get("getLeaveBreak").matches(".*\"leaveDates\":\\[\"" + FRI + " *\",\"" + FRI.plusDays(3) + " *\"\\].*"));
		TestSupport.execute("leave", init, json(FRI + "", FRI.plusDays(3) + "", YEAR, type, DATES, dayTypes));
		TestSupport.awaitCommand("getLeaveDays");
		return get("getLeaveDays");
	}

	/** Applies as the apply page does and waits for the leave page to load again. */
	private static void apply(String type, String typeName, String dayTypes, String cover, String medicalRef, String from, String to) throws Exception {
		// The sixteen values follow the order the apply page sends: range, year, type, the dates
		// and their day types, type name, reason, covering employee, "true", the Friday again,
		// medical reference, from and to times, then "S" and "8" as they stand.
		TestSupport.execute("leave", "initLeaveApply", json(FRI + "", FRI.plusDays(3) + "", YEAR, type, DATES, dayTypes, typeName, "Trip", cover,
				"true", FRI + "", medicalRef, from, to, "S", "8"));
		TestSupport.awaitPage("leave");
		// The toast is the app's own confirmation; open then reloads the page's data.
		assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
		open();
	}

	@Test
	public void viewMyLeave() throws Exception {
		open();
		// The year list must hold both a fixed past year and the current one.
		assertTrue(get("getLeaveYears"), get("getLeaveYears").contains("{\"leaveYearCode\":\"2025\"") && get("getLeaveYears").contains("\"" + YEAR + "\""));
		assertTrue(get("getLeaveBalance").contains("{\"leaveTypeName\":\"Annual\",\"balance\":\"14.00\",\"utilized\":\"0.00\",\"pendingApproval\":\"0.00\",\"entitlement\":\"14.00\""));
		assertTrue(get("getLeaveBalance").contains("{\"leaveTypeName\":\"Time Off\",\"balance\":\"24.0\""));
		assertEquals("[]", get("getLeaveHistory"));

		// Switching the year makes the app fetch that year's balance and history, so only those
		// two callbacks are awaited.
		TestSupport.execute("leave", "initLeaveYearChange", "2025");
		loaded();
		assertTrue(get("getLeaveBalance").contains("{\"leaveTypeName\":\"Annual\",\"balance\":\"12.50\",\"utilized\":\"1.50\""));
		assertEquals("[{\"from\":\"2025-03-10\",\"to\":\"2025-03-11\",\"applyDate\":\"2025/02/20\",\"type\":\"Annual\",\"days\":\"1.50\",\"hours\":\"N/A\","
				+ "\"status\":\"Approved\",\"reason\":\"Family trip\",\"comment\":\"Family trip\",\"cancelReson\":\"N/A\",\"leaveId\":\"9001\",\"isCancellable\":\"true\"}]",
				get("getLeaveHistory"));
		// The breakdown of leave 9001 pairs each date with its day type. Full day plus First half
		// is the 1.50 days shown in the history row.
		TestSupport.execute("leave", "intiGetLeaveSummaryBreakdown", "9001");
		TestSupport.awaitCommand("getLeaveSummaryBreakdown");
		assertEquals("[[\"2025-03-10\",\"Full day\"],[\"2025-03-11\",\"First half\"]]", get("getLeaveSummaryBreakdown"));
	}

	@Test
	public void applyWithCoverThenCancel() throws Exception {
		open();
		// A full day on Friday and a second half on Monday give 1 + 0.5 = 1.50 days.
		assertEquals("1.50", days("000001", "FD,SH", "initLeaveDays"));
		assertEquals("[{\"dayTypeCode\":\"FD\",\"dayTypeName\":\"Full day\"},{\"dayTypeCode\":\"FH\",\"dayTypeName\":\"First half\"},"
				+ "{\"dayTypeCode\":\"SH\",\"dayTypeName\":\"Second half\"}]", get("getLeaveDayTypes"));
		// The mixed-case search text still finds the one matching employee within the leave range.
		TestSupport.execute("leave", "initGetCoveringEmployeeList", json("pERe", FRI + "", FRI.plusDays(3) + ""));
		TestSupport.awaitCommand("getCoveringEmployeeList");
		assertEquals("[{\"empNumber\":\"1002\",\"empDisplayNumber\":\"EMP-1002\",\"empDisplayName\":\"Maya Perera\"}]", get("getCoveringEmployeeList"));
		apply("000001", "Annual", "FD,SH", "1002", "", "", "");
		// A pending application moves its days out of the balance without counting them as used:
		// 14.00 - 1.50 = 12.50, with utilized still 0.00.
		assertTrue(get("getLeaveBalance").contains("{\"leaveTypeName\":\"Annual\",\"balance\":\"12.50\",\"utilized\":\"0.00\",\"pendingApproval\":\"1.50\""));
		assertTrue(get("getLeaveHistory"), get("getLeaveHistory").contains("\"days\":\"1.50\",\"hours\":\"N/A\",\"status\":\"Pending\",\"reason\":\"Trip\","
				+ "\"comment\":\"Trip\",\"cancelReson\":\"N/A\",\"leaveId\":\"9002\",\"isCancellable\":\"true\""));
		// Index 0 holds the seeded application, so the new one is at index 1.
		assertEquals("1002", TestSupport.server.data.getAsJsonObject("leave").getAsJsonArray("applications").get(1).getAsJsonObject().get("actingEmpNo").getAsString());

		TestSupport.execute("leave", "initLeaveCancel", json("9002", "Plans changed"));
		TestSupport.awaitPage("leave");
		assertEquals("Successfully cancelled", ShadowToast.getTextOfLatestToast());
		open();
		assertTrue(get("getLeaveHistory").contains("\"status\":\"Cancelled\",\"reason\":\"Trip\",\"comment\":\"Trip\",\"cancelReson\":\"Plans changed\",\"leaveId\":\"9002\",\"isCancellable\":\"false\""));
		// Cancelling returns the pending 1.50 days, so the balance is back at 14.00.
		assertTrue(get("getLeaveBalance").contains("{\"leaveTypeName\":\"Annual\",\"balance\":\"14.00\",\"utilized\":\"0.00\",\"pendingApproval\":\"0.00\""));
	}

	@Test
	public void applyMedicalWithAttachment() throws Exception {
		open();
		// Two full days give 2.00.
		assertEquals("2.00", days("000002", "FD,FD", "initLeaveDays"));
		// The gallery command runs inside pickPicture so that the picked image comes back through
		// the main activity. getLeaveAttachmentDone then marks the attachment as ready.
		TestSupport.pickPicture(main, () -> TestSupport.execute("leave", "initLeaveGallery", ""));
		TestSupport.awaitCommand("getLeaveAttachmentDone");
		String picture = get("getAttachmentPreview");

		apply("000002", "Sick (medical)", "FD,FD", "", "MC-77", "", "");
		JsonObject saved = TestSupport.server.data.getAsJsonObject("leave").getAsJsonArray("applications").get(1).getAsJsonObject();
		// Whitespace is stripped from both sides because the Base64 text may be wrapped
		// differently where it is stored.
		assertEquals(picture.replaceAll("\\s", ""), saved.get("attachment").getAsString().replaceAll("\\s", ""));
		assertEquals("true MC-77", saved.get("isMedicalChecked").getAsString() + " " + saved.get("medicalRefNo").getAsString());
		assertTrue(get("getLeaveBalance").contains("{\"leaveTypeName\":\"Sick (medical)\",\"balance\":\"5.00\""));
	}

	@Test
	public void medicalNamedInCapitalsKeepsCertificateAndNextApplicationGoesWithoutAttachment() throws Exception {
		JsonObject leave = TestSupport.server.data.getAsJsonObject("leave");
		// Renaming the second type to "Medical" checks that the certificate and reference are
		// still kept under a capitalised name.
		leave.getAsJsonArray("types").get(1).getAsJsonObject().addProperty("name", "Medical");
		open();
		days("000002", "FD,FD", "initLeaveDays");
		TestSupport.pickPicture(main, () -> TestSupport.execute("leave", "initLeaveGallery", ""));
		TestSupport.awaitCommand("getLeaveAttachmentDone");
		apply("000002", "Medical", "FD,FD", "", "MC-78", "", "");
		JsonArray saved = leave.getAsJsonArray("applications");
		assertEquals("true MC-78", saved.get(1).getAsJsonObject().get("isMedicalChecked").getAsString() + " "
				+ saved.get(1).getAsJsonObject().get("medicalRefNo").getAsString());
		apply("000001", "Annual", "FD,SH", "", "", "", "");
		// The later Annual application must not carry the earlier picture over.
		assertFalse(saved.get(2).getAsJsonObject().has("attachment"));
	}

	@Test
	public void typesOfAChosenYear() throws Exception {
		// The server's answer puts the requested leaveYr into the type name, so the assert shows
		// that initLeaveTypes sends the chosen year.
		TestSupport.server.add("/absence/MobileServices.asmx", "GetLeaveTypes",
				p -> List.of(node("LeaveType", el("Code", "000001"), el("Name", "Annual " + p.get("leaveYr")))));
		open();
		TestSupport.execute("leave", "initLeaveTypes", "2025");
		TestSupport.awaitCommand("getLeaveTypes");
		assertTrue(get("getLeaveTypes"), get("getLeaveTypes").contains("Annual 2025"));
	}

	@Test
	public void refusedApplicationAndEmptyRangeChangeNothing() throws Exception {
		open();
		// Saturday to Sunday holds no working days, and the server refuses the range with the
		// calendar toast.
		TestSupport.execute("leave", "getLeaveBreakdown", json(FRI.plusDays(1) + "", FRI.plusDays(2) + "", YEAR, "000001"));
		TestSupport.await(() -> "Company calendar cannot be found or invalid leave days".equals(ShadowToast.getTextOfLatestToast()));
		days("000003", "FD,FD", "initLeaveHours");
		// Four full days (Friday, Monday, Tuesday and Wednesday) at the 8 hours between 08:30 and
		// 16:30 give 32.00 hours against 24.00 available.
		TestSupport.execute("leave", "initLeaveApply", json(FRI + "", FRI.plusDays(5) + "", YEAR, "000003", DATES + "," + FRI.plusDays(4) + "," + FRI.plusDays(5),
				"FD,FD,FD,FD", "Time Off", "", "", "false", "", "", "08:30", "16:30", "S", "8"));
		TestSupport.await(() -> ShadowToast.getTextOfLatestToast().startsWith("Insufficient"));
		assertEquals("Insufficient leave balance: 24.00 available, 32.00 applied", ShadowToast.getTextOfLatestToast());
		// Only the seeded application remains, and the leave page was not reloaded, so the refused
		// application left no trace.
		assertEquals(1, TestSupport.server.data.getAsJsonObject("leave").getAsJsonArray("applications").size());
		assertFalse(RecordingWebView.urls.contains("file:///android_asset/master.html#leave"));
	}

	@Test
	public void timeBasedLeaveSameOnAdvancedPath() throws Exception {
		// The same flow runs with advancedTimeBased off and then on. Each pass restarts the server
		// and signs in again, so the first pass's application cannot leak into the second.
		for (boolean advanced : new boolean[] { false, true }) {
			TestSupport.startServer().data.getAsJsonObject("leave").addProperty("advancedTimeBased", advanced);
			main = TestSupport.signIn("jsmith", "pass123");
			open();
			assertEquals(advanced + "", get("isAdvancedTimeBased"));
			// A full day plus a first half at 8 hours a day give 8 + 4 = 12.00 hours.
			assertEquals("12.00", days("000003", "FD,FH", "initLeaveHours"));
			TestSupport.execute("leave", "initGetTimeBaseDefaults", json(FRI + "", YEAR));
			TestSupport.awaitCommand("getTimeBaseDefaults");
			assertEquals("[\"08:30\",\"16:30\",\"8.00\"]", get("getTimeBaseDefaults"));
			apply("000003", "Time Off", "FD,FH", "", "", "08:30", "16:30");
			assertTrue(get("getLeaveHistory"), get("getLeaveHistory").contains("\"type\":\"Time Off\",\"days\":\"N/A\",\"hours\":\"12.00\",\"status\":\"Pending\""));
			// On the advanced path the balance uses H:MM and a suffixed type name; otherwise it
			// uses one decimal. In both cases the 24 hours split into 12 pending and 12 left.
			assertTrue(get("getLeaveBalance"), get("getLeaveBalance").contains(advanced
					? "{\"leaveTypeName\":\"Time Off (HH:MM)\",\"balance\":\"12:00\",\"utilized\":\"0:00\",\"pendingApproval\":\"12:00\",\"entitlement\":\"24:00\""
					: "{\"leaveTypeName\":\"Time Off\",\"balance\":\"12.0\",\"utilized\":\"0.0\",\"pendingApproval\":\"12.0\",\"entitlement\":\"24.0\""));
		}
	}
}
