package com.briverel.mHRM;

import com.briverel.mHRMv85.RecordingWebView;
import com.briverel.mHRMv85.TestSupport;

import org.robolectric.Robolectric;

/** Signs in and executes through the older package's own login and main screen. */
public class OldSupport {

	public static PrototypeProfile signIn(String user, String password) throws InterruptedException {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		// As the page does: the WebView calls the interface on its bridge thread.
		Thread bridge = new Thread(() -> login.new LoginWebInterface().login(user, password));
		bridge.start();
		bridge.join();
		RecordingWebView.urls.clear();
		return Robolectric.buildActivity(PrototypeProfile.class, TestSupport.nextActivity(login)).setup().get();
	}

	public static String execute(String model, String func, String params) {
		return PrototypeProfile.mwiInstance.execute(model, func, params);
	}
}
