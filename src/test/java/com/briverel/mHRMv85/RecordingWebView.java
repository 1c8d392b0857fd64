package com.briverel.mHRMv85;

import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * Records every URL that a WebView loads (pages and the javascript: callbacks that the app sends)
 * and whether remote debugging of WebViews was last turned on.
 */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
	public static final List<String> urls = Collections.synchronizedList(new ArrayList<String>());
	public static boolean debuggingEnabled;

	@Implementation
	public static void setWebContentsDebuggingEnabled(boolean enabled) {
		debuggingEnabled = enabled;
	}

	@Implementation
	@Override
	protected void loadUrl(String url) {
		urls.add(url);
		super.loadUrl(url);
	}
}
