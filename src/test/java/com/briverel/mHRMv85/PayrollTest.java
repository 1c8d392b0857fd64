/*
 * Drives the payroll pages through the bridge: pay years, the schedules of a year, one payslip,
 * mailing a payslip as a PDF, and the behaviour when the server goes away. openPayslip follows the
 * pages' order. The schedule list for a year must load before a slip is chosen by its index, and
 * the slip items are read only once the view page has loaded.
 */
package com.briverel.mHRMv85;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayrollTest {
	private PrototypeProfile main;

	@Before
	public void signIn() throws Exception {
		TestSupport.startServer();
		main = TestSupport.signIn("jsmith", "pass123");
	}

	/**
	 * index is the position of the schedule in the year's list; 0 picks the first.
	 */
	private String openPayslip(String year, int index) throws Exception {
		TestSupport.execute("payroll", "initPaySchedules", year);
		TestSupport.awaitPage("payroll-slips");
		TestSupport.execute("payroll", "initPaySlip", "" + index);
		TestSupport.awaitPage("payroll-view");
		return TestSupport.execute("payroll", "getPaySlips", "");
	}

	@Test
	public void viewPayslip() throws Exception {
		TestSupport.execute("payroll", "initPayYears", "");
		TestSupport.awaitCommand("getPayYears");
		// Years come newest first.
		assertEquals("[\"2026\",\"2025\"]", TestSupport.execute("payroll", "getPayYears", ""));
		String slip = openPayslip("2026", 0);
		assertTrue(TestSupport.execute("payroll", "getPaySchedules", "").contains("\"paySchID\":\"2611\""));
		assertEquals("Nov 2026", TestSupport.execute("payroll", "getPayDateYear", ""));
		assertEquals("2026-11-01", TestSupport.execute("payroll", "getPayDateStart", ""));
		assertTrue(slip, slip.contains("\"itemName\":\"Transport Allowance\",\"isBold\":0,\"lastItem\":\"0\",\"iTxnAmount\":\"100.00\","
				+ "\"iBaseCurAmount\":\"30000.00\",\"sTxnCurrency\":\"USD\",\"sBaseCurrency\":\"LKR\""));
		assertTrue(slip, slip.contains("\"itemName\":\"Net Pay\",\"isBold\":1"));
	}

	@Test
	public void mailPayslip() throws Exception {
		// The storage permissions are granted before mailing, so the mail path runs without a
		// permission dialog.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		openPayslip("2026", 0);
		assertTrue(mail("<table><tr><th>Item</th></tr><tr><td><b>Net Pay</b></td><td><b>168000.00 LKR</b></td></tr></table>")
				.contains("Net Pay 168000.00 LKR"));
		// The chosen payslip of the other year has no items. Mailing it still yields a PDF
		// carrying the fragment's heading.
		assertEquals("[]", openPayslip("2025", 0));
		assertTrue(mail("<h3>Dec 2025</h3><table><tr><th>Item</th><th>Amount</th></tr></table>").contains("Dec 2025"));
	}

	@Test
	public void failedLoadsSayWhyInsteadOfShowingOldData() throws Exception {
		openPayslip("2026", 0);
		// The recorded URLs are cleared so the last assert sees only loads made after the server
		// stopped.
		RecordingWebView.urls.clear();
		TestSupport.server.stop();
		TestSupport.execute("payroll", "initPaySlip", "0");
		TestSupport.await(() -> "Mobile service is not online, Please contact service Admin.".equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		TestSupport.execute("payroll", "initPaySchedules", "2025");
		TestSupport.await(() -> "Mobile service is not online, Please contact service Admin.".equals(ShadowToast.getTextOfLatestToast()));
		// No payroll- page was loaded after the failures, so neither the old slip nor the old
		// schedules were shown again.
		assertFalse(RecordingWebView.urls.toString(), RecordingWebView.urls.toString().contains("payroll-"));
	}

	/** Mails the page's payslip fragment and reads back the PDF that the chooser's e-mail intent carries. */
	private String mail(String fragment) throws Exception {
		TestSupport.execute("payroll", "initMailPayslip", fragment);
		Intent chooser = TestSupport.nextActivity(main);
		// The chooser wraps the e-mail intent in EXTRA_INTENT, and the PDF travels as that
		// intent's EXTRA_STREAM.
		Uri pdf = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", pdf.getScheme());
		// Extracted PDF text breaks lines and spaces its own way, so whitespace runs are collapsed
		// before matching.
		return new PdfTextExtractor(new PdfReader(main.getContentResolver().openInputStream(pdf))).getTextFromPage(1).replaceAll("\\s+", " ");
	}
}
