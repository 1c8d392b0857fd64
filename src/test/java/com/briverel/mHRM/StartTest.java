/*
 * Covers the start-up path and the sign-in and settings screens of the older package. The tests
 * check which activity each screen starts next and which toast it shows. They drive screens
 * through their web-interface objects, exactly as the pages do, and they change the local server's
 * handlers or the saved service URL to reach the failing paths.
 */
package com.briverel.mHRM;

import static com.briverel.mHRMv85.TestSupport.nextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.briverel.mHRM.common.Configeration;
import com.briverel.mHRMv85.RecordingWebView;
import com.briverel.mHRMv85.TestSupport;
import com.briverel.mHRMv85.common.SessionData;

import hrserver.HrServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startOpensSettingsWithoutUrlAndLoginWithOne() throws Exception {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// With no server started, no service URL is stored, so the splash screen opens settings.
		assertEquals(Configeration.class.getName(), nextActivity(splash).getComponent().getClassName());
		TestSupport.startServer();
		splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// After startServer a service URL is in place, so a fresh splash screen goes to Login
		// instead.
		assertEquals(Login.class.getName(), nextActivity(splash).getComponent().getClassName());
	}

	@Test
	public void failedSignInStaysOnLoginWithAMessage() throws Exception {
		TestSupport.startServer();
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		// The Login screen's WebView is expected to have debugging turned off.
		assertFalse(RecordingWebView.debuggingEnabled);
		login.new LoginWebInterface().login("jsmith", "wrong");
		assertEquals("Invalid user name or password", TestSupport.await(ShadowToast::getTextOfLatestToast));
		assertEquals(null, shadowOf(login).getNextStartedActivity());

		// Replaces the employee-number handler with one that faults, so the password is accepted
		// but sign-in still fails at the next call.
		TestSupport.server.add("/Security/MobileServices.asmx", "GetEmployeeNumber", p -> {
			throw new HrServer.Fault("Employee lookup failed");
		});
		// Clearing the earlier toast stops await from returning the old invalid-password message.
		ShadowToast.reset();
		login.new LoginWebInterface().login("jsmith", "pass123");
		assertEquals("Error Occured! Please try again.", TestSupport.await(ShadowToast::getTextOfLatestToast));
		assertEquals(null, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void settingsSaveOnlyAnAnsweringUrl() throws Exception {
		TestSupport.startServer();
		SessionData.setValue("serviceUrl", "", RuntimeEnvironment.getApplication());
		Configeration settings = Robolectric.buildActivity(Configeration.class).setup().get();
		Configeration.SettingsInterfaceHandler page = settings.new SettingsInterfaceHandler();
		// No server listens on a free port, so the URL is rejected and the saved URL stays "".
		page.setServiceUrl("http://127.0.0.1:" + TestSupport.freePort());
		assertEquals("Invalid Url Please Enter correct one.", TestSupport.await(ShadowToast::getTextOfLatestToast));
		assertEquals("", page.getServiceUrl());
		page.setServiceUrl(TestSupport.server.url());
		// A URL that answers is saved, and settings then restart the splash screen.
		assertEquals(SplashScreen.class.getName(), nextActivity(settings).getComponent().getClassName());
		assertEquals(TestSupport.server.url(), page.getServiceUrl());
	}
}
