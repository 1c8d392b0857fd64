package com.briverel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.briverel.mHRMv85.RecordingWebView;
import com.briverel.mHRMv85.TestSupport;
import com.briverel.mHRMv85.common.SessionData;

import java.lang.reflect.Constructor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts an app from its launcher activity (SplashScreen) under Robolectric and prints each
 * screen it reaches, with the pages its WebViews load. Not part of the test run; see README.
 * Properties: app (package), serviceUrl (also the geocoding address), and user and password to
 * sign in on the Login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		String app = System.getProperty("app", "com.briverel.mHRMv85");
		SessionData.setValue("serviceUrl", System.getProperty("serviceUrl", ""), RuntimeEnvironment.getApplication());
		SessionData.setValue("geocodeUrl", System.getProperty("serviceUrl", ""), RuntimeEnvironment.getApplication());
		Activity screen = Robolectric.buildActivity(Class.forName(app + ".SplashScreen").asSubclass(Activity.class)).setup().get();
		for (int i = 0; i < 8 && screen != null; i++) {
			System.out.println("screen: " + screen.getClass().getName() + " pages: " + RecordingWebView.urls);
			RecordingWebView.urls.clear();
			if (screen.getClass().getSimpleName().equals("Login") && System.getProperty("user") != null) {
				Class<?> login = Class.forName(app + ".Login$LoginWebInterface");
				Constructor<?> make = login.getDeclaredConstructor(screen.getClass());
				make.setAccessible(true);
				login.getMethod("login", String.class, String.class).invoke(make.newInstance(screen),
						System.getProperty("user"), System.getProperty("password", ""));
			}
			screen = next(screen);
		}
	}

	private static Activity next(Activity from) throws Exception {
		Intent intent;
		try {
			intent = TestSupport.nextActivity(from);
		} catch (AssertionError timedOut) {
			return null;
		}
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}
}
