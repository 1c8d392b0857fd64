/*
 * Exercises the profile bridge: every profile section, the career history and one application, the
 * profile picture (pick, crop, rotate, upload, remove), and the upload answers for pending and
 * failed cases. Most calls follow one pattern, held in load: an init command starts a server
 * request, the test waits for the named callback, then a getter returns the stored JSON. The
 * picture tests answer the app's activity requests through Robolectric's shadows, to mimic the
 * gallery, camera and crop screens.
 */
package com.briverel.mHRMv85;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kobjects.base64.Base64;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Before
	public void startServer() throws Exception {
		TestSupport.startServer();
	}

	/** Runs init, waits for its callback, and returns what the get call gives. */
	static String load(String init, String callback, String get) throws InterruptedException {
		TestSupport.execute("profile", init, "");
		TestSupport.awaitCommand(callback);
		return TestSupport.execute("profile", get, "");
	}

	@Test
	public void viewMyProfile() throws Exception {
		TestSupport.signIn("jsmith", "pass123");
		// Each row gives the init command, the callback to wait for and the getter, followed by
		// any number of substrings that the returned JSON must contain.
		String[][] sections = {
				{ "initEmployeeBasicInfo", "getEmployee", "getProfileDetails", "\"EmployeeDisplayNumber\":\"EMP-1001\"" },
				{ "initJobDetails", "getJobDetails", "getJobDetails", "\"Designation\":\"Senior Accountant\"" },
				{ "initContactDetails", "getContactDetails", "getContactDetails", "\"Email\":\"jsmith@example.com\"" },
				{ "initTaxDetails", "getTaxDetails", "getTaxDetails", "{\"epfNumber\":\"EPF-1001\",\"etfNumber\":\"ETF-1001\",\"payType\":\"Monthly\"}" },
				{ "initTransportDetails", "getTransportDetails", "getTransportDetails", "\"modeofTransport\":\"Bus\"" },
				{ "initWorkstationDetails", "getWorkstationDetails", "getWorkStationDetails", "{\"level\":\"Branch\",\"hierarchyName\":\"Head Office\"}" },
				{ "initBankDetails", "getBankDetails", "getBankDetails", "\"AccountNumber\":\"100200300\"", "\"AccountNumber\":\"555000111\"" },
				{ "initDependentDetails", "getDependentDetails", "getDependentDetails",
						"{\"dependantName\":\"Tom Smith\",\"dependantDateofBirth\":\"2015-01-10\",\"dependantGender\":\"Male\",\"relationship\":\"Son\"}" },
				{ "initQualificationDetails", "getQualificationDetails", "getQualificationDetails", "\"stream\":\"Accounting\"", "\"lblYear\":\"Year\"" },
				{ "initWorkExperienceDetails", "getWorkExperienceDetails", "getWorkExperienceDetails", "\"Company\":\"Lanka Audits\"" },
				{ "initEmergencyDetails", "getEmergencyDetails", "getEmergencyDetails", "[[\"Anne Smith\",\"Spouse\",\"0779876543\"]]" },
				{ "initPassportAndOtherArticlesDetails", "getPassportAndOtherArticlesDetails", "getPassportAndOtherArticlesDetails",
						"[[\"Passport\",\"N1234567\",\"2019-04-01\",\"2029-03-31\"]]" },
				{ "initReportingHierarchyDetails", "getReportingHierarchyDetails", "getReportingHierarchyDetails",
						"\"DirectSurbordinates\":[[\"1002\",\"EMP-1002\",\"Maya Perera\"]]", "\"IndirectSurbordinates\":\"null\"",
						"\"lblDirectSurbordinates\":\"Direct subordinates\"" } };
		for (String[] s : sections) {
			String json = load(s[0], s[1], s[2]);
			for (int i = 3; i < s.length; i++) {
				// The message names the getter and shows the JSON, so a failing row can be
				// identified.
				assertTrue(s[2] + " " + json, json.contains(s[i]));
			}
		}
	}

	@Test
	public void bankDetailsStayOutOfTheLog() throws Exception {
		TestSupport.signIn("jsmith", "pass123");
		// Standard output is redirected into a buffer so that everything printed while the bank
		// details load can be searched.
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			assertTrue(load("initBankDetails", "getBankDetails", "getBankDetails").contains("100200300"));
		} finally {
			// The original stream is restored in finally, so a failed assert does not leave later
			// tests printing into the buffer.
			System.setOut(out);
		}
		assertFalse(log.toString(), log.toString().contains("100200300"));
	}

	@Test
	public void noWorkExperienceGivesNoData() throws Exception {
		TestSupport.signIn("mperera", "secret");
		// A user with no work experience gets the text "null" rather than an empty list.
		assertEquals("null", load("initWorkExperienceDetails", "getWorkExperienceDetails", "getWorkExperienceDetails"));
	}

	@Test
	public void viewMyElcHistoryAndOneApplication() throws Exception {
		TestSupport.signIn("jsmith", "pass123");
		String history = load("initELCHistoryByEmployee", "getELCByEmployee", "getELCByEmployee");
		assertTrue(history, history.contains("{\"applicationID\":\"502\",\"effectiveDate\":\"2022-07-01\",\"comment\":\"Moved to head office\",\"typeName\":\"Transfer\"}"));
		// The application ID comes from the history row above.
		TestSupport.execute("profile", "initELCByApplicationID", "502");
		TestSupport.awaitCommand("getELCByApplicationID");
		assertEquals("[{\"elcFeildName\":\"Branch\",\"elcFeildSeq\":\"1\",\"previousValue\":\"B02\",\"newValue\":\"B01\","
				+ "\"previousValue_label\":\"Kandy\",\"newValue_label\":\"Head Office\"}]", TestSupport.execute("profile", "getELCByApplicationID", ""));
	}

	@Test
	public void changeMyPicture() throws Exception {
		PrototypeProfile main = TestSupport.signIn("jsmith", "pass123");
		TestSupport.execute("profile", "getEmployeeNo", "");
		TestSupport.awaitCommand("getEmployee");
		// The image getter gives "-1" while no picture is set.
		assertEquals("-1", TestSupport.execute("profile", "getEmployeeImage", ""));

		TestSupport.pickPicture(main, () -> TestSupport.execute("profile", "initProfileImageUploader", ""));
		// A picked picture is sent on to the crop action, whose result is answered with a 6 by 3
		// bitmap in the "data" extra.
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(6, 3, Bitmap.Config.ARGB_8888)));
		TestSupport.awaitCommand("getEIMAttachmentDone");
		assertFalse(RecordingWebView.urls.contains("javascript:getEIMAttachmentDone()"));

		TestSupport.execute("profile", "initRotateProfileImage", "");
		String picture = TestSupport.execute("profile", "getAttachmentPreview", "");
		byte[] bytes = Base64.decode(picture);
		// Rotation turns the picture a quarter, so width and height swap: 6 by 3 becomes 3 by 6.
		Bitmap turned = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		assertEquals(3, turned.getWidth());
		assertEquals(6, turned.getHeight());

		TestSupport.execute("profile", "initProfileImageUpload", "");
		TestSupport.awaitCommand("finalizeEmployeeImageUpload");
		// After the upload, removing the local picture and reloading the employee must give back
		// the uploaded picture, equal to the preview.
		TestSupport.execute("profile", "initRemoveProfileImage", "");
		TestSupport.awaitCommand("getEmployee");
		assertEquals(picture, TestSupport.execute("profile", "getEmployeeImage", ""));

		TestSupport.execute("profile", "initProfileImageUpload", "");
		// With the local picture removed, a second upload is refused with this toast.
		TestSupport.await(() -> "Please select a photo to continue.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void cameraPhotoGoesOnlyToCropAndAMissingCropRowFails() throws Exception {
		PrototypeProfile main = TestSupport.signIn("jsmith", "pass123");
		shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
		TestSupport.execute("profile", "initProfileImageCamera", "");
		// The camera result goes straight on to the crop action, and no done callback is sent at
		// that stage.
		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(6, 3, Bitmap.Config.ARGB_8888)));
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertFalse(RecordingWebView.urls.contains("javascript:getEIMAttachmentDone()"));

		Uri cropped = Uri.parse("content://crop/images/8");
		// The cursor has the DATA column but no row, so looking up the cropped image's path finds
		// nothing and the fail callback follows.
		RoboCursor noRow = new RoboCursor();
		noRow.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		shadowOf(main.getContentResolver()).setCursor(cropped, noRow);
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(cropped));
		TestSupport.awaitCommand("getEIMAttachmentFail");
	}

	@Test
	public void uploadAnswersPendingOrError() throws Exception {
		TestSupport.signIn("mperera", "secret");
		TestSupport.execute("profile", "getEmployeeNo", "");
		// The picture is set directly as three bytes, which the server stores as their Base64
		// text.
		PrototypeProfile.ProfileInterfaceHandler.setEmployeeImage(new byte[] { 1, 2, 3 });
		TestSupport.execute("profile", "initProfileImageUpload", "");
		// For this user the upload is answered as pending rather than finalised.
		TestSupport.awaitCommand("PendingEmployeeImageUpload");
		assertFalse(RecordingWebView.urls.contains("javascript:finalizeEmployeeImageUpload()"));
		assertEquals("AQID", TestSupport.server.data.getAsJsonObject("profile").getAsJsonObject("1002").get("image").getAsString());
		// With the server stopped, the same upload answers with the error callback.
		TestSupport.server.stop();
		TestSupport.execute("profile", "initProfileImageUpload", "");
		TestSupport.awaitCommand("ErrorEmployeeImageUpload");
	}
}
