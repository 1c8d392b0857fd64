package com.briverel;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.htmlunit.BrowserVersion;
import org.htmlunit.StringWebResponse;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * master.html, the page that both apps show, with an "mhrm" object that records the calls made to the app. Under
 * Robolectric, as the page's JavaScript engine looks for android.os.Build.
 */
@RunWith(RobolectricTestRunner.class)
public class MasterPageTest {

	/** The app's changePage(name) loads master.html#name; a WebView takes that as a fragment navigation. */
	@Test
	public void changePageToThePageOnShowShowsItAfresh() throws Exception {
		File master = new File("src/main/assets/master.html");
		String html = Files.readString(master.toPath()).replace("<head>",
				"<head><script>var calls = []; var mhrm = { execute: function (m, f, p) { calls.push(f); return 'null'; } };</script>");
		try (WebClient browser = new WebClient(BrowserVersion.CHROME)) {
			browser.loadWebResponseInto(new StringWebResponse(html, new URL(master.toURI() + "#chart")), browser.getCurrentWindow());
			HtmlPage page = (HtmlPage) browser.getCurrentWindow().getEnclosedPage();
			page.executeJavaScript("location.hash = 'chart'");
			browser.waitForBackgroundJavaScript(1000);
			assertEquals("getChartDetail,getChartSeriesData,getChartDetail,getChartSeriesData",
					page.executeJavaScript("calls.join()").getJavaScriptResult());
		}
	}
}
