/*
 * Shows an external web page in one WebView after posting the stored auth token to the service's
 * ExternalAuth endpoint, and shows a bundled HTML header in a second WebView. The static
 * WebpageTitle and WebpageName must be set before the activity starts, because onCreate reads them
 * for the spinner text and the target URL. Both views share one ExternalWebInterface, exposed to
 * JavaScript as "mhrm", which lets page script close the activity or ask for the title. A chrome
 * client shows the spinner dialog while the main page loads.
 */
package com.briverel.mHRM;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRMv85.model.MenuItems;
import com.briverel.test.R;

import java.util.ArrayList;

public class ExternalPagerActivity extends Activity {
	public static String WebpageTitle;
	public static String WebpageName;
	public static ExternalWebInterface mwiInstance;
	/**
	 * Static, so its contents outlive any one instance of the activity.
	 */
	public static ArrayList<MenuItems> WebMenuItems= new ArrayList<MenuItems>();
	
	WebView wb,header;
	private String url;
	private ProgressDialog pd;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_external_pager);
		pd=new ProgressDialog(this);
		// Not cancelable, so it closes only when the page finishes loading or the progress
		// callback throws.
		pd.setCancelable(false);
		pd.setTitle(null);
		pd.setMessage("Loading " + WebpageTitle + "...");
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		wb = (WebView) findViewById(R.id.webView);
		header = (WebView) findViewById(R.id.webView2);
		WebSettings webSettings = wb.getSettings();
		wb.setWebChromeClient(new ExternalChromeClient(pd));
		wb.setWebViewClient(new WebViewClient());
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		wb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		wb.setInitialScale(0);
		mwiInstance = new ExternalWebInterface();
		
		wb.addJavascriptInterface(mwiInstance, "mhrm");
	    // The page name is appended unencoded as the url query value; mob=1 is sent with it.
	    url = SessionData.getValue("serviceUrl", getApplicationContext())+"/ExternalAuth/AuthAccess/?mob=1&url="+ExternalPagerActivity.WebpageName;
	    System.out.println(url);
	    String postData = "token=" + SessionData.getValue("AuthToken",getApplicationContext());
	    // postUrl sends the token in the request body as a form-style POST instead of in the URL.
	    wb.postUrl(url, postData.getBytes());
		wb.setInitialScale(0);

		/*Header Implementation*/
		
		WebSettings HeaderwebSettings = header.getSettings();
		header.setWebChromeClient(new WebChromeClient());
		header.setWebViewClient(new WebViewClient());
		HeaderwebSettings.setJavaScriptEnabled(true);
		HeaderwebSettings.setLoadsImagesAutomatically(true);
		header.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		header.loadUrl("file:///android_asset/externalWeb.html");
		// The same interface object is bound to both views, so either page can call btnBackClick
		// or execute.
		header.addJavascriptInterface(mwiInstance, "mhrm");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity instead of stepping back through the WebView history.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}   
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	}
	
	public class ExternalChromeClient extends WebChromeClient {
		
		private ProgressDialog progressBar;
		
		public ExternalChromeClient(ProgressDialog progressBar) {

			this.progressBar= progressBar;
			
		}
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			try{
				// The dialog shows for any progress below 100 and is dismissed at 100; any
				// exception also dismisses it.
				if(newProgress!= 100) {
					if(!progressBar.isShowing())
						progressBar.show();
				}
				else{
					progressBar.dismiss();
			
				}
			}catch(Exception e){
				progressBar.dismiss();
			}
		}
	}
	
	public class ExternalWebInterface
	{
		Context c = getApplicationContext();
		
		ExternalWebInterface()
		{
			
		}
		
		
		
		@JavascriptInterface
		public void btnBackClick()
		{
			finish();
		}
		
		
		@JavascriptInterface
		public String execute(String model, String func, String params)
		{
			// Only "getPageDetails" is answered, with the page title; for any other func the
			// params string is returned as given, and model is not used.
			if(func.equals("getPageDetails")){
				return ExternalPagerActivity.WebpageTitle;
			}else{
				return params;
			}
		}
		
		
	}
}
