/*
 * Robolectric tests of where the splash screen sends the user. With no stored service URL it opens
 * settings and shows no toast. With a URL that refuses connections it opens settings with an error
 * toast. With a URL that reaches a running HrServer it opens login.
 */
package com.briverel.mHRMv85;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.briverel.mHRMv85.common.Configeration;
import com.briverel.mHRMv85.common.SessionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void noServiceUrlOpensSettings() throws Exception {
		// No URL is stored in this test, so the splash screen has nothing to connect to.
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Intent next = TestSupport.nextActivity(splash);
		assertEquals(Configeration.class.getName(), next.getComponent().getClassName());
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deadServiceUrlOpensSettingsWithToast() throws Exception {
		// freePort closes the port again before it is used, so connecting to it fails.
		SessionData.setValue("serviceUrl", "http://127.0.0.1:" + TestSupport.freePort(), RuntimeEnvironment.getApplication());
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		Intent next = TestSupport.nextActivity(splash);
		assertEquals(Configeration.class.getName(), next.getComponent().getClassName());
		assertEquals("Error in connecting to the webservice", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void answeringServiceUrlOpensLogin() throws Exception {
		TestSupport.startServer();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		assertEquals(Login.class.getName(), TestSupport.nextActivity(splash).getComponent().getClassName());
	}
}
