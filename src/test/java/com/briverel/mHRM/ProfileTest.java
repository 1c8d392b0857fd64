/*
 * Checks the profile screens of the older package against the local server, with each test signed
 * in as the same user. The first test walks every profile section in a fixed order, calling each
 * init function and awaiting the command it sends before reading the getter, and then signs out
 * through the confirmation dialog. The second test runs the picture flow through Robolectric's
 * record of started activities. It feeds results back with receiveResult, covering an unreadable
 * pick, a cancelled pick, and a crop that returns a bitmap, and then uploads and removes the
 * image.
 */
package com.briverel.mHRM;

import static com.briverel.mHRM.OldSupport.execute;
import static com.briverel.mHRMv85.TestSupport.awaitCommand;
import static com.briverel.mHRMv85.TestSupport.awaitPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.briverel.mHRMv85.RecordingWebView;
import com.briverel.mHRMv85.TestSupport;
import com.briverel.mHRMv85.common.SessionData;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	/**
	 * The main screen returned by sign-in; tests use it to check started activities and to feed
	 * back activity results.
	 */
	private PrototypeProfile main;

	@Before
	public void signIn() throws Exception {
		// The server must be running before sign-in, because the login calls reach it.
		TestSupport.startServer();
		main = OldSupport.signIn("jsmith", "pass123");
	}

	@Test
	public void signInViewMyProfileAndSignOut() throws Exception {
		assertEquals("1001", SessionData.getValue("emp_number", main));
		awaitPage("profile");
		// Each row holds the init function, the command the page waits for, the getter to read,
		// and a substring its JSON must contain. The command and getter names need not match:
		// initEmployeeBasicInfo, for example, is followed by getEmployee and read through
		// getProfileDetails.
		String[][] sections = {
				{ "initEmployeeBasicInfo", "getEmployee", "getProfileDetails", "\"EmployeeDisplayNumber\":\"EMP-1001\"" },
				{ "initJobDetails", "getJobDetails", "getJobDetails", "\"Designation\":\"Senior Accountant\"" },
				{ "initContactDetails", "getContactDetails", "getContactDetails", "\"Email\":\"jsmith@example.com\"" },
				{ "initTaxDetails", "getTaxDetails", "getTaxDetails", "\"epfNumber\":\"EPF-1001\"" },
				{ "initTransportDetails", "getTransportDetails", "getTransportDetails", "\"modeofTransport\":\"Bus\"" },
				{ "initWorkstationDetails", "getWorkstationDetails", "getWorkStationDetails", "\"hierarchyName\":\"Head Office\"" },
				{ "initBankDetails", "getBankDetails", "getBankDetails", "\"AccountNumber\":\"555000111\"" },
				{ "initDependentDetails", "getDependentDetails", "getDependentDetails", "\"dependantName\":\"Tom Smith\"" },
				{ "initQualificationDetails", "getQualificationDetails", "getQualificationDetails", "\"stream\":\"Accounting\"" },
				{ "initWorkExperienceDetails", "getWorkExperienceDetails", "getWorkExperienceDetails", "\"Company\":\"Lanka Audits\"" },
				{ "initEmergencyDetails", "getEmergencyDetails", "getEmergencyDetails", "[[\"Anne Smith\",\"Spouse\",\"0779876543\"]]" },
				{ "initPassportAndOtherArticlesDetails", "getPassportAndOtherArticlesDetails", "getPassportAndOtherArticlesDetails", "\"N1234567\"" },
				{ "initReportingHierarchyDetails", "getReportingHierarchyDetails", "getReportingHierarchyDetails", "\"Maya Perera\"" },
				{ "initELCHistoryByEmployee", "getELCByEmployee", "getELCByEmployee", "\"applicationID\":\"502\"" } };
		// The getter is read only after the awaited command, so each check sees that section's
		// data and not the one before it.
		for (String[] s : sections) {
			execute("profile", s[0], "");
			awaitCommand(s[1]);
			String json = execute("profile", s[2], "");
			assertTrue(s[2] + " " + json, json.contains(s[3]));
		}
		// Opens application 502 from the history list above and checks one of its changed values.
		execute("profile", "initELCByApplicationID", "502");
		awaitCommand("getELCByApplicationID");
		assertTrue(execute("profile", "getELCByApplicationID", "").contains("\"newValue_label\":\"Head Office\""));
		assertTrue(execute("profile", "getMenus", "").startsWith("[\"101000\""));

		execute("settings", "logout", "");
		// Logging out first asks for confirmation, and pressing the positive button is what sends
		// the app back to Login and clears emp_number to "".
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(Login.class.getName(), TestSupport.nextActivity(main).getComponent().getClassName());
		assertEquals("", SessionData.getValue("emp_number", main));
	}

	@Test
	public void changeMyPicture() throws Exception {
		execute("profile", "getEmployeeNo", "");
		awaitCommand("getEmployee");
		// Before any upload, the employee image reads as "-1".
		assertEquals("-1", execute("profile", "getEmployeeImage", ""));

		// A picture that can't be read fails; a cancelled pick leaves the next leave attachment uncropped.
		execute("profile", "initProfileImageUploader", "");
		// Returns an image URI to the picker request that the uploader started; per the comment
		// above, it cannot be read, so the page receives getEIMAttachmentFail.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/8")));
		awaitCommand("getEIMAttachmentFail");
		execute("profile", "initProfileImageUploader", "");
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		TestSupport.pickPicture(main, () -> execute("leave", "initLeaveGallery", ""));
		awaitCommand("getLeaveAttachmentDone");

		// pickPicture answers the picker; the uploader is then expected to start a crop request on
		// the picked content URI.
		TestSupport.pickPicture(main, () -> execute("profile", "initProfileImageUploader", ""));
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals("content", crop.getData().getScheme());
		// The crop returns a 6 by 3 bitmap in the data extra, which becomes the attachment preview
		// read below.
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(6, 3, Bitmap.Config.ARGB_8888)));
		awaitCommand("getEIMAttachmentDone");
		// The wait above succeeded, yet this exact URL with empty parentheses is expected to be
		// absent from the recorded URLs.
		assertFalse(RecordingWebView.urls.contains("javascript:getEIMAttachmentDone()"));
		String picture = execute("profile", "getAttachmentPreview", "");

		// Uploading and then removing the image each end with a command to the page; the stored
		// image is then compared with the preview captured before the upload.
		execute("profile", "initProfileImageUpload", "");
		awaitCommand("finalizeEmployeeImageUpload");
		execute("profile", "initRemoveProfileImage", "");
		awaitCommand("getEmployee");
		assertEquals(picture, execute("profile", "getEmployeeImage", ""));
	}
}
