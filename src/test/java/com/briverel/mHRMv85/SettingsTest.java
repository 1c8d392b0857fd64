/*
 * Robolectric tests of the settings screen, driven through its SettingsInterfaceHandler against a
 * local HrServer. A URL that answers is saved, and the app restarts through the splash screen to
 * login. An unreachable URL, or one that answers with the wrong reply, raises a toast and leaves
 * the saved URL empty. Clearing the cache and the back button are checked last.
 */
package com.briverel.mHRMv85;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.briverel.mHRMv85.common.Configeration;
import com.briverel.mHRMv85.common.ObjectCacher;
import com.briverel.mHRMv85.common.SessionData;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private Configeration settings;
	private Configeration.SettingsInterfaceHandler page;

	@Before
	public void openSettings() throws Exception {
		TestSupport.startServer();
		// startServer has just stored its own URL as the service URL, so blanking it here makes
		// each test begin with nothing saved; the "" assertions rely on this.
		SessionData.setValue("serviceUrl", "", RuntimeEnvironment.getApplication());
		settings = Robolectric.buildActivity(Configeration.class).setup().get();
		page = settings.new SettingsInterfaceHandler();
	}

	@Test
	public void answeringUrlIsSavedAndRestartsToLogin() throws Exception {
		page.setServiceUrl(TestSupport.server.url());
		Intent splash = TestSupport.nextActivity(settings);
		assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());
		assertEquals(TestSupport.server.url(), page.getServiceUrl());
		assertTrue(settings.isFinishing());
		// Builds the splash screen from the captured intent, so the URL just saved decides where
		// it goes next.
		SplashScreen screen = Robolectric.buildActivity(SplashScreen.class, splash).setup().get();
		assertEquals(Login.class.getName(), TestSupport.nextActivity(screen).getComponent().getClassName());
	}

	@Test
	public void deadUrlGetsToastAndIsNotSaved() throws Exception {
		// freePort hands back a port whose socket is already closed, so nothing listens there and
		// the connection fails.
		page.setServiceUrl("http://127.0.0.1:" + TestSupport.freePort());
		assertEquals("Invalid Url Please Enter correct one.", TestSupport.await(ShadowToast::getTextOfLatestToast));
		assertEquals("", page.getServiceUrl());
		assertEquals(null, shadowOf(settings).getNextStartedActivity());
	}

	@Test
	public void urlNotAnsweringHiIsNotSaved() throws Exception {
		// The URL under /other is reachable but replies "Hello", so it must still be rejected and
		// not saved.
		TestSupport.server.add("/other/Security/MobileServices.asmx", "Hello", p -> "Hello");
		page.setServiceUrl(TestSupport.server.url() + "/other");
		assertEquals("Invalid Url Please Enter correct one.", TestSupport.await(ShadowToast::getTextOfLatestToast));
		assertEquals("", page.getServiceUrl());
	}

	@Test
	public void clearCacheAndBack() {
		ObjectCacher.setJobInfoCaheFile(new String[] {"Engineer"}, settings);
		page.clearCache();
		assertFalse(new File(settings.getFilesDir(), "hbs_emp_job").exists());
		assertEquals("Cache Cleared", ShadowToast.getTextOfLatestToast());
		page.btnBackClick();
		assertTrue(settings.isFinishing());
	}
}
