package com.briverel.mHRMv85;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.briverel.mHRMv85.common.SessionData;

import hrserver.HrServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;

/**
 * Starts the stand-in web service, signs in as a person would, and waits for the app's
 * background tasks while the main looper runs their results.
 */
public class TestSupport {

	public static HrServer server;

	/** A fresh stand-in server on a free port, its URL stored as the service URL. */
	public static HrServer startServer() throws IOException {
		if (server != null) {
			server.stop();
		}
		server = new HrServer(0, "stubs/server/data.json");
		SessionData.setValue("serviceUrl", server.url(), RuntimeEnvironment.getApplication());
		return server;
	}

	/** Signs in through the login page's interface and opens the main screen it starts. */
	public static PrototypeProfile signIn(String user, String password) throws InterruptedException {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		login.new LoginWebInterface().login(user, password);
		Intent main = nextActivity(login);
		RecordingWebView.urls.clear();
		return Robolectric.buildActivity(PrototypeProfile.class, main).setup().get();
	}

	public static String execute(String model, String func, String params) {
		return PrototypeProfile.mwiInstance.execute(model, func, params);
	}

	/** Waits until the WebView loaded url (a page, or "javascript:fn()"), and forgets what came before. */
	public static void awaitUrl(String url) throws InterruptedException {
		await(() -> {
			synchronized (RecordingWebView.urls) {
				int i = RecordingWebView.urls.indexOf(url);
				if (i < 0) {
					return false;
				}
				RecordingWebView.urls.subList(0, i + 1).clear();
				return true;
			}
		});
	}

	public static void awaitCommand(String function) throws InterruptedException {
		awaitUrl("javascript:" + function + "()");
	}

	public static void awaitPage(String page) throws InterruptedException {
		awaitUrl("file:///android_asset/master.html#" + page);
	}

	public static <T> T await(Supplier<T> value) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T v = value.get();
			if (v != null && !Boolean.FALSE.equals(v)) {
				return v;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("timed out");
	}

	public static Intent nextActivity(Activity from) throws InterruptedException {
		return await(() -> shadowOf(from).getNextStartedActivity());
	}

	/** Opens the gallery as the page does and answers it with a picked 16 x 8 picture. */
	public static void pickPicture(Activity main, Runnable openGallery) throws IOException {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		openGallery.run();
		File file = new File(main.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Uri picked = Uri.parse("content://gallery/images/7");
		RoboCursor row = new RoboCursor();
		row.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		row.setResults(new Object[][] { { file.getPath() } });
		shadowOf(main.getContentResolver()).setCursor(picked, row);
		Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
	}

	/** Grants the location permission and puts the device near Kandy. */
	public static void placeNearKandy(Activity main) {
		shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(7.29);
		here.setLongitude(80.63);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
	}

	public static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}
}
