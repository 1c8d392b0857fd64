/*
 * Covers the session rules: confirmed logout, the idle timeout run by LogoutActivityService, and
 * the session deadline stored at sign-in. It also covers the status entry recorded each time the
 * main screen returns. The idle tests advance the main looper's clock rather than waiting, so the
 * service and activities must run their timers on that looper. Cleared sign-in shows up as an
 * empty emp_number in SessionData.
 */
package com.briverel.mHRMv85;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;

import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRMv85.services.LogoutActivityService;
import com.google.gson.JsonArray;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		TestSupport.startServer();
	}

	@Test
	public void confirmedLogoutClearsEmployeeAndOpensLogin() throws Exception {
		PrototypeProfile main = TestSupport.signIn("mperera", "secret");
		TestSupport.execute("settings", "logout", "");
		// Logout asks for confirmation first; the positive button confirms it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(Login.class.getName(), TestSupport.nextActivity(main).getComponent().getClassName());
		assertEquals("", SessionData.getValue("emp_number", app));
	}

	@Test
	public void idleTimeoutOpensExpiredLoginAndTouchRestartsCount() throws Exception {
		PrototypeProfile main = TestSupport.signIn("jsmith", "pass123");
		// The service is built from the intent that sign-in started, so its timer runs on the main
		// looper driven below.
		Robolectric.buildService(LogoutActivityService.class, shadowOf(app).getNextStartedService()).create();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idleFor(Duration.ofMinutes(10));
		// After ten idle minutes, a touch on the main WebView restarts the count.
		main.wb.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		looper.idleFor(Duration.ofMinutes(10));
		// Ten minutes after the touch nothing has been started, so the touch did reset the count.
		assertNull(shadowOf(app).getNextStartedActivity());
		// Sixteen minutes after the touch the limit has passed, so the employee is cleared and the
		// login screen started.
		looper.idleFor(Duration.ofMinutes(6));
		assertEquals("", SessionData.getValue("emp_number", app));
		Robolectric.buildActivity(Login.class, shadowOf(app).getNextStartedActivity()).setup();
		TestSupport.awaitUrl("file:///android_asset/loginSessionExpired.html");
	}

	@Test
	public void mainScreenOpenedAgainCountsIdleTimeFromThen() throws Exception {
		PrototypeProfile main = TestSupport.signIn("jsmith", "pass123");
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idleFor(Duration.ofMinutes(10));
		// Reopening the main screen restarts the count: twenty minutes in total, but only ten
		// since the reopen, leave the user signed in.
		Robolectric.buildActivity(PrototypeProfile.class, main.getIntent()).setup();
		looper.idleFor(Duration.ofMinutes(10));
		assertEquals("1001", SessionData.getValue("emp_number", app));
	}

	@Test
	public void sessionDeadlineIsStoredAndLoginBeforeItGoesOn() throws Exception {
		TestSupport.signIn("jsmith", "pass123");
		long left = Long.parseLong(SessionData.getValue("timeEndValue", app)) - System.currentTimeMillis();
		// The stored deadline lies fifteen minutes after sign-in, within a tolerance of one
		// minute.
		assertEquals(15 * 60 * 1000, left, 60 * 1000);
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		// A login screen opened before the deadline goes straight on to the main screen.
		assertEquals(PrototypeProfile.class.getName(), TestSupport.nextActivity(login).getComponent().getClassName());
	}

	@Test
	public void eachReturnToMainScreenMarksUserIn() throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		// Signing in through the login bridge, not signIn, means the main screen is built here and
		// its first status entry can be counted.
		login.new LoginWebInterface().login("jsmith", "pass123");
		ActivityController<PrototypeProfile> main = Robolectric.buildActivity(PrototypeProfile.class, TestSupport.nextActivity(login)).setup();
		JsonArray log = TestSupport.server.data.getAsJsonArray("statusLog");
		TestSupport.await(() -> log.size() == 1);
		// A pause and resume adds a second entry with the same employee number.
		main.pause().resume();
		TestSupport.await(() -> log.size() == 2);
		assertEquals("[\"1001\",\"1001\"]", log.toString());
	}
}
