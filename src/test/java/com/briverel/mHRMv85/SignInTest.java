/*
 * Robolectric tests of signing in against a fresh local HrServer in each test. A good sign-in
 * stores the employee number and opens the profile screen, whose web interface is then queried
 * through TestSupport.execute. The other tests cover a null token in the login reply, a wrong
 * password, WebView debugging on the login page, and an offered update that is taken or declined.
 */
package com.briverel.mHRMv85;

import static hrserver.HrServer.el;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;

import com.briverel.mHRMv85.common.SessionData;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	@Before
	public void startServer() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void signInOpensProfileWithEmployee() throws Exception {
		TestSupport.signIn("jsmith", "pass123");
		assertEquals("1001", SessionData.getValue("emp_number", RuntimeEnvironment.getApplication()));
		TestSupport.awaitPage("profile");
		TestSupport.execute("profile", "initEmployeeBasicInfo", "");
		// Waits until the WebView is told to run getEmployee(), and only then does
		// getProfileDetails read the employee data.
		TestSupport.awaitCommand("getEmployee");
		String json = TestSupport.execute("profile", "getProfileDetails", "");
		assertTrue(json, json.contains("\"DisplayName\":\"John Smith\""));
		assertEquals("[\"101000\",\"102000\",\"103000\",\"104000\",\"105000\",\"106000\",\"107000\",\"105100\",\"105200\"]",
				TestSupport.execute("profile", "getMenus", ""));
		String pages = TestSupport.execute("profile", "getPageTypeMenus", "");
		assertTrue(pages, pages.contains("\"MenuItemName\":\"Policies\",\"MenuItemURL\":\"policies\""));
	}

	@Test
	public void loginPageOfReleaseBuildIsNotDebuggable() {
		// The flag is set to true first, so reading false after setup shows that the login screen
		// turned debugging off rather than never touching it.
		RecordingWebView.debuggingEnabled = true;
		Robolectric.buildActivity(Login.class).setup();
		assertFalse(RecordingWebView.debuggingEnabled);
	}

	@Test
	public void emptyTokenStillSignsIn() throws Exception {
		// Replaces the ValidateUserUpdate reply with one whose Token is null; the employee number
		// must still be stored.
		TestSupport.server.add("/Security/MobileServices.asmx", "ValidateUserUpdate", p -> List.of(el("Status", "ok"), el("UpdateUrl", null),
				el("Version", "85"), el("Reserved1", null), el("Reserved2", null), el("Token", null), el("UserId", "jsmith"), el("Timeout", "15")));
		TestSupport.signIn("jsmith", "pass123");
		assertEquals("1001", SessionData.getValue("emp_number", RuntimeEnvironment.getApplication()));
	}

	@Test
	public void wrongPasswordStaysOnLoginWithServerMessage() throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.new LoginWebInterface().login("jsmith", "wrong");
		assertEquals("Invalid user name or password", TestSupport.await(ShadowToast::getTextOfLatestToast));
		// await treats only a non-null, non-false result as done, so this polls until the static
		// WebMenuItems is null.
		TestSupport.await(() -> ExternalPagerActivity.WebMenuItems == null);
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void updateOfferYesDownloadsNoGoesOn() throws Exception {
		// Raises the release versionCode in the server's data to 86, so the login below is offered
		// an update.
		TestSupport.server.data.getAsJsonObject("release").addProperty("versionCode", 86);
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.new LoginWebInterface().login("jsmith", "pass123");
		awaitOffer().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		DownloadManager downloads = login.getSystemService(DownloadManager.class);
		TestSupport.await(() -> shadowOf(downloads).getRequestCount() == 1);
		assertEquals("http://127.0.0.1/downloads/mhrm.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

		// A second Login meets the same raised versionCode and so gets the offer again, this time
		// to decline it.
		login = Robolectric.buildActivity(Login.class).setup().get();
		login.new LoginWebInterface().login("jsmith", "pass123");
		awaitOffer().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(PrototypeProfile.class.getName(), TestSupport.nextActivity(login).getComponent().getClassName());
	}

	/**
	 * Resets the shadow's record so an earlier dialog is not taken for the offer. It then polls
	 * past ProgressDialogs, which are AlertDialogs too, until a plain alert shows.
	 */
	private static AlertDialog awaitOffer() throws InterruptedException {
		ShadowAlertDialog.reset();
		return TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog ? null : ShadowAlertDialog.getLatestAlertDialog());
	}
}
