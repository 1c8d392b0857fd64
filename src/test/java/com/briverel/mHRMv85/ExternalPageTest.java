/*
 * Checks that an item from the profile's page-type menu opens in the external page screen. The
 * screen should load the served page, show the shared header with the item's name as title, and
 * close on the back button. The PostingWebView shadow replaces postUrl so that the POST really
 * reaches the test server and its reply is loaded as the page. This lets the test read the served
 * content from the shadow's last loaded data.
 */
package com.briverel.mHRMv85;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ExternalPageTest.PostingWebView.class)
public class ExternalPageTest {

	/** Posts as a WebView does and shows the reply as its page. */
	@Implements(WebView.class)
	public static class PostingWebView extends RecordingWebView {
		/**
		 * Sends the post bytes as the request body. For a status of 400 or above it reads the
		 * error stream, because getInputStream would throw there, so a failing reply still becomes
		 * the page. The posted URL serves as the base URL.
		 */
		@Implementation
		protected void postUrl(String url, byte[] postData) {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
				c.setDoOutput(true);
				c.getOutputStream().write(postData);
				InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
				loadDataWithBaseURL(url, new String(in.readAllBytes(), StandardCharsets.UTF_8), "text/html", "utf-8", null);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	@Test
	public void menuPageOpensWithTokenAndTitle() throws Exception {
		TestSupport.startServer();
		PrototypeProfile main = TestSupport.signIn("jsmith", "pass123");
		// The first menu item that the profile bridge returns supplies both the URL and the name
		// handed to openExternalUrl.
		JsonObject item = JsonParser.parseString(TestSupport.execute("profile", "getPageTypeMenus", "")).getAsJsonArray().get(0).getAsJsonObject();
		PrototypeProfile.mwiInstance.execute("externalWeb", "openExternalUrl", item.get("MenuItemURL").getAsString(), item.get("MenuItemName").getAsString());
		// The activity is built from the intent that the main screen started, so it gets the same
		// extras that the app passed.
		ExternalPagerActivity page = Robolectric.buildActivity(ExternalPagerActivity.class, TestSupport.nextActivity(main)).setup().get();
		assertTrue(shadowOf(page.wb).getLastLoadDataWithBaseURL().data.contains("Company policies"));
		assertEquals("file:///android_asset/externalWeb.html", shadowOf(page.header).getLastLoadedUrl());
		assertEquals("Policies", ExternalPagerActivity.mwiInstance.execute("header", "getPageDetails", ""));
		// The page's JavaScript can only call btnBackClick if the method carries this annotation,
		// so its presence is asserted as well as its effect.
		assertTrue(ExternalPagerActivity.ExternalWebInterface.class.getMethod("btnBackClick").isAnnotationPresent(JavascriptInterface.class));
		ExternalPagerActivity.mwiInstance.btnBackClick();
		assertTrue(page.isFinishing());
	}
}
