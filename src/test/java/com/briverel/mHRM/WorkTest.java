/*
 * Exercises the older package's attendance, payroll, approval, dashboard and external-page
 * features on a user who is signed in before each test. Calls go through OldSupport.execute with a
 * model and a function name, and each is followed by a wait for the page or command the app sends
 * back. The local server supplies every reply, and some tests replace a handler or the network
 * state to force the failure path. The payslip test reads back the PDF that the app shares.
 */
package com.briverel.mHRM;

import static com.briverel.mHRM.OldSupport.execute;
import static com.briverel.mHRMv85.TestSupport.await;
import static com.briverel.mHRMv85.TestSupport.awaitCommand;
import static com.briverel.mHRMv85.TestSupport.awaitPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.briverel.mHRMv85.ExternalPageTest;
import com.briverel.mHRMv85.TestSupport;
import com.briverel.mHRMv85.common.SessionData;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import hrserver.HrServer;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WorkTest {
	private PrototypeProfile main;

	@Before
	public void signIn() throws Exception {
		TestSupport.startServer();
		// Points address lookups at the local server, which must be running before the URL is
		// read, so that callLocation resolves the address offline.
		SessionData.setValue("geocodeUrl", TestSupport.server.url(), RuntimeEnvironment.getApplication());
		main = OldSupport.signIn("jsmith", "pass123");
	}

	@Test
	public void checkInAtMyLocationAndViewAttendance() throws Exception {
		TestSupport.placeNearKandy(main);
		execute("attendance", "callLocation", "");
		awaitCommand("getLocation");
		String address = execute("attendance", "getLocation", "");
		assertEquals("15 Dalada Veediya, Kandy 20000, Sri Lanka", address);
		// The parameters are employee number, address, an empty field and a comment, sent as a
		// JSON array.
		execute("attendance", "initEmployeeAttendance1", "[\"1001\",\"" + address + "\",\"\",\"Branch visit\"]");
		awaitPage("profile");
		assertEquals("Successfully Checked-In", ShadowToast.getTextOfLatestToast());
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so 1 is added; in March, for example, the value 2 becomes
		// "3".
		execute("attendance", "initEmployeeAttendance", "[\"1001\",\"" + (now.get(Calendar.MONTH) + 1) + "\",\"" + now.get(Calendar.YEAR) + "\"]");
		awaitPage("attendance-view");
		// The format gives today's date as year/month/day, for example 2026/03/05, which matches
		// the inDate of the check-in made above.
		assertTrue(execute("attendance", "getEmployeeAttendance", "").contains(String.format("\"inDate\":\"%tY/%<tm/%<td\"", now)));
		execute("attendance", "initEmployeeSubordinates", "[\"1001\",\"\",\"\"]");
		awaitCommand("getEmployeeSubordinates");
		assertTrue(execute("attendance", "getEmployeeSubordinates", "").contains("\"Maya Perera\""));

		// The swipe handler now faults, so a second check-in must show the service-offline toast.
		TestSupport.server.add("/TNA/Services/TNAMobileService.asmx", "MobileSwipe", p -> {
			throw new HrServer.Fault("Swipe failed");
		});
		// Clearing the previous success toast makes await wait for the new one.
		ShadowToast.reset();
		execute("attendance", "initEmployeeAttendance1", "[\"1001\",\"" + address + "\",\"\",\"Branch visit\"]");
		assertEquals("Mobile service is not online, Please contact service Admin.", await(ShadowToast::getTextOfLatestToast));
	}

	@Test
	public void viewAndMailPayslip() throws Exception {
		// The storage permissions are granted before the payslip is written as a PDF and shared.
		shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		execute("payroll", "initPayYears", "");
		awaitCommand("getPayYears");
		assertEquals("[\"2026\",\"2025\"]", execute("payroll", "getPayYears", ""));
		execute("payroll", "initPaySchedules", "2026");
		awaitPage("payroll-slips");
		execute("payroll", "initPaySlip", "0");
		awaitPage("payroll-view");
		assertEquals("Nov 2026", execute("payroll", "getPayDateYear", ""));
		assertTrue(execute("payroll", "getPaySlips", "").contains("\"itemName\":\"Net Pay\",\"isBold\":1"));
		execute("payroll", "initMailPayslip", "<table><tr><th>Item</th></tr><tr><td><b>Net Pay</b></td><td><b>168000.00 LKR</b></td></tr></table>");
		Intent chooser = TestSupport.nextActivity(main);
		// The share is wrapped in a chooser, whose EXTRA_INTENT holds the send intent with the
		// PDF's URI in EXTRA_STREAM.
		Uri pdf = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
		String text = new PdfTextExtractor(new PdfReader(main.getContentResolver().openInputStream(pdf))).getTextFromPage(1);
		// Whitespace runs are collapsed to one space, so the table cells read as "Net Pay
		// 168000.00 LKR" whatever spacing the extractor leaves.
		assertTrue(text, text.replaceAll("\\s+", " ").contains("Net Pay 168000.00 LKR"));
	}

	@Test
	public void approveAndReject() throws Exception {
		execute("workflow", "initPendingModules", "");
		awaitCommand("getPendingModules");
		// Module 000001 begins with two pending applications, 7001 and 7002.
		assertTrue(execute("workflow", "getPendingModules", "").contains("{\"moduleCode\":\"000001\",\"moduleName\":\"Leave\",\"pendingAppCount\":\"2\"}"));
		execute("workflow", "initModuleSummary", "000001");
		awaitPage("absense");
		assertTrue(execute("workflow", "getModuleSummary", "").contains("\"7001\""));
		execute("workflow", "initApprove", "[\"7001\",\"\"]");
		// await here repeats the check until the toast text matches.
		await(() -> "Approved successfully".equals(ShadowToast.getTextOfLatestToast()));
		execute("workflow", "initReject", "[\"7002\",\"Dates clash with the audit\"]");
		awaitPage("approval");
		execute("workflow", "initPendingModules", "");
		awaitCommand("getPendingModules");
		String modules = execute("workflow", "getPendingModules", "");
		// After one application is approved and the other rejected, module 000001 has none left
		// and only 000002 remains listed.
		assertTrue(modules, modules.contains("\"000002\"") && !modules.contains("\"000001\""));
	}

	@Test
	public void drillIntoChartAndBack() throws Exception {
		ShadowConnectivityManager network = shadowOf(main.getSystemService(ConnectivityManager.class));
		// The live network info is kept so it can be restored after it is cleared below.
		NetworkInfo online = main.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
		// With no active network, the dashboard sends noUserCharts rather than fetching charts.
		network.setActiveNetworkInfo(null);
		execute("dashboard", "d", "");
		awaitCommand("noUserCharts");
		network.setActiveNetworkInfo(online);
		execute("dashboard", "d", "");
		awaitCommand("getListUserCharts");
		assertTrue(execute("dashboard", "getListUserCharts", "").contains("\"caption\":\"Headcount by department\""));
		execute("dashboard", "initChartSeriesData", "HC01");
		awaitPage("chart");
		assertTrue(execute("dashboard", "getChartSeriesData", "").contains("\"XAxisData\":[\"Finance\",\"IT\",\"Sales\"]"));
		// Drills from HC01 into HC02 for the category at index 1, which narrows the X values to G1
		// and G3.
		execute("dashboard", "initSubChartSeriesData", "[\"HC02\",\"1\"]");
		awaitPage("chart");
		assertTrue(execute("dashboard", "getChartSeriesData", "").contains("\"XAxisData\":[\"G1\",\"G3\"]"));
		// The first back step returns to HC01's chart, and the second leaves charts for the dash
		// page.
		execute("dashboard", "getPreviousChart", "");
		awaitPage("chart");
		assertTrue(execute("dashboard", "getChartDetail", "").contains("\"chartCode\":\"HC01\""));
		execute("dashboard", "getPreviousChart", "");
		awaitPage("dash");
	}

	@Test
	@Config(shadows = ExternalPageTest.PostingWebView.class)
	public void openExternalPage() throws Exception {
		// This overload passes the page code and its title, and the title is later returned as the
		// header's page details.
		PrototypeProfile.mwiInstance.execute("externalWeb", "openExternalUrl", "policies", "Policies");
		ExternalPagerActivity page = Robolectric.buildActivity(ExternalPagerActivity.class, TestSupport.nextActivity(main)).setup().get();
		// The external page's HTML is loaded into the WebView through loadDataWithBaseURL, and its
		// content is checked here.
		assertTrue(shadowOf(page.wb).getLastLoadDataWithBaseURL().data.contains("Company policies"));
		assertEquals("Policies", ExternalPagerActivity.mwiInstance.execute("header", "getPageDetails", ""));
		// The back button finishes the external page activity.
		ExternalPagerActivity.mwiInstance.btnBackClick();
		assertTrue(page.isFinishing());
	}
}
