/*
 * Tests attendance in the main package, signing in through TestSupport and pointing address
 * lookups at the local server before each test. One test checks in at a fixed location and finds
 * today's row in the month view. It also checks that an empty comment is rejected and that a
 * stopped server gives the offline toast. The other test lists subordinates and reads one of
 * them's attendance for October 2025, with column turning each JSON reply into a short comparable
 * string.
 */
package com.briverel.mHRMv85;

import static org.junit.Assert.assertEquals;


import com.briverel.mHRMv85.common.SessionData;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

	@Before
	public void startServer() throws Exception {
		TestSupport.startServer();
		// Address lookups go to the local server, so the location step needs no network.
		SessionData.setValue("geocodeUrl", TestSupport.server.url(), RuntimeEnvironment.getApplication());
	}

	@Test
	public void checkInAtMyLocationShowsInThisMonth() throws Exception {
		PrototypeProfile p = TestSupport.signIn("jsmith", "pass123");
		TestSupport.placeNearKandy(p);
		TestSupport.execute("attendance", "callLocation", "");
		TestSupport.awaitCommand("getLocation");
		String address = TestSupport.execute("attendance", "getLocation", "");
		assertEquals("15 Dalada Veediya, Kandy 20000, Sri Lanka", address);

		TestSupport.execute("attendance", "initEmployeeAttendance1", "[\"1001\",\"" + address + "\",\"\",\"\"]");
		// An empty comment is rejected at once with a toast, before any server call, so no wait is
		// needed.
		assertEquals("Please add a Comment", ShadowToast.getTextOfLatestToast());
		TestSupport.execute("attendance", "initEmployeeAttendance1", "[\"1001\",\"" + address + "\",\"\",\"Branch visit\"]");
		TestSupport.awaitPage("profile");
		assertEquals("Successfully Checked-In/Out", ShadowToast.getTextOfLatestToast());

		Calendar now = Calendar.getInstance();
		TestSupport.execute("attendance", "initEmployeeAttendance", "[\"1001\",\"" + (now.get(Calendar.MONTH) + 1) + "\",\"" + now.get(Calendar.YEAR) + "\"]");
		TestSupport.awaitPage("attendance-view");
		String rows = TestSupport.execute("attendance", "getEmployeeAttendance", "");
		// Today's only row has an in date and an outTime of N/A, because no check-out was made.
		assertEquals(String.format("[%tY/%<tm/%<td N/A]", now), column(rows, "inDate", "outTime"));

		// With the server stopped, the swipe call fails and the offline toast appears on a later
		// pass of await.
		TestSupport.server.stop();
		TestSupport.execute("attendance", "initEmployeeAttendance1", "[\"1001\",\"" + address + "\",\"\",\"Branch visit\"]");
		TestSupport.await(() -> "Mobile service is not online, Please contact service Admin.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void viewsMySubordinateAndTheirMonth() throws Exception {
		TestSupport.signIn("jsmith", "pass123");
		TestSupport.execute("attendance", "initEmployeeSubordinates", "[\"1001\",\"\",\"\"]");
		TestSupport.awaitCommand("getEmployeeSubordinates");
		assertEquals("[1002 Maya Perera]", column(TestSupport.execute("attendance", "getEmployeeSubordinates", ""), "empNo", "empDisplayName"));

		TestSupport.execute("attendance", "initEmployeeAttendance", "[\"1002\",\"10\",\"2025\"]");
		TestSupport.awaitPage("attendance-view");
		String rows = TestSupport.execute("attendance", "getEmployeeAttendance", "");
		assertEquals("[2025/10/01 16:45, 2025/10/31 N/A]", column(rows, "inDate", "outTime"));
	}

	/**
	 * Joins fields a and b of each object in a JSON array into "a b" strings and returns their
	 * list form, for example "[2025/10/01 16:45, 2025/10/31 N/A]". It throws if the reply is not
	 * an array or a row lacks either field.
	 */
	private static String column(String json, String a, String b) {
		List<String> rows = new ArrayList<String>();
		for (JsonElement row : JsonParser.parseString(json).getAsJsonArray()) {
			rows.add(row.getAsJsonObject().get(a).getAsString() + " " + row.getAsJsonObject().get(b).getAsString());
		}
		return rows.toString();
	}
}
