/*
 * Drives the dashboard screen through its JavaScript bridge against the test server. The test
 * signs in and lists the user's charts, drills from a chart into a sub-chart, then walks back with
 * the previous-chart command. Each execute call makes a call that the page would make. Each await
 * waits for the app's answering callback or page load, so the steps only work in this order.
 */
package com.briverel.mHRMv85;

import static com.briverel.mHRMv85.TestSupport.awaitCommand;
import static com.briverel.mHRMv85.TestSupport.awaitPage;
import static com.briverel.mHRMv85.TestSupport.execute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	/**
	 * Every test below talks to the server, so the server is started before each one.
	 */
	@Before
	public void startServer() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void drillIntoChartAndBack() throws Exception {
		TestSupport.signIn("jsmith", "pass123");
		execute("dashboard", "d", "");
		awaitCommand("getListUserCharts");
		assertTrue(execute("dashboard", "getListUserCharts", "").contains("\"caption\":\"Headcount by department\""));
		execute("dashboard", "initChartSeriesData", "HC01");
		awaitPage("chart");
		assertEquals("[{\"YAxisData\":[\"1\",\"3\",\"2\"],\"XAxisData\":[\"Finance\",\"IT\",\"Sales\"],\"whereClouse\":[\"Department = 'Finance'\","
				+ "\"Department = 'IT'\",\"Department = 'Sales'\"]}]", series());
		// The argument is a JSON pair of the sub-chart code and the index of the clicked bar.
		// Index 1 picks the second bar, IT, which is why every filter in the next series starts
		// with Department = 'IT'.
		execute("dashboard", "initSubChartSeriesData", "[\"HC02\",\"1\"]");
		awaitPage("chart");
		assertTrue(execute("dashboard", "getChartDetail", "").contains("\"caption\":\"Headcount by grade\""));
		assertEquals("[{\"YAxisData\":[\"1\",\"2\"],\"XAxisData\":[\"G1\",\"G3\"],\"whereClouse\":[\"Department = 'IT' AND Grade = 'G1'\","
				+ "\"Department = 'IT' AND Grade = 'G3'\"]}]", series());
		// Each previous-chart call goes back one level: first to the top chart, then off the chart
		// page to the dashboard.
		execute("dashboard", "getPreviousChart", "");
		awaitPage("chart");
		assertTrue(execute("dashboard", "getChartDetail", "").contains("\"chartCode\":\"HC01\""));
		execute("dashboard", "getPreviousChart", "");
		awaitPage("dash");
	}

	/**
	 * Reparsing and printing through Gson gives compact JSON, so the comparison does not depend on
	 * how the app spaces its output.
	 */
	private static String series() {
		return JsonParser.parseString(execute("dashboard", "getChartSeriesData", "")).toString();
	}

	@Test
	public void userWithoutChartsGetsNoUserCharts() throws Exception {
		TestSupport.signIn("mperera", "secret");
		execute("dashboard", "d", "");
		// A user with no charts gets the noUserCharts callback instead of getListUserCharts.
		awaitCommand("noUserCharts");
	}
}
