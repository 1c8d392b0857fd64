/*
 * Shows an external web page in a WebView by posting the stored auth token to the service's
 * ExternalAuth endpoint. The page is chosen by the static WebpageName and WebpageTitle, which must
 * be set before the activity starts. A second WebView loads a local asset as a header. Both views
 * share one ExternalWebInterface, exposed to JavaScript as "mhrm", that returns the title and
 * closes the activity. A spinner follows the main page's load progress, and any touch on the page
 * resets the session idle timer.
 */
package com.briverel.mHRMv85;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRMv85.model.MenuItems;
import com.briverel.mHRMv85.services.LogoutActivityService;

import java.util.ArrayList;

/**
 * Loads the external web page on web view for display through the web interface
 * Receives the external web view page name from the web interface and loads it on the 
 * web view control
 *
 */
public class ExternalPagerActivity extends Activity{

	WebView header;
	private ProgressDialog pd;
	
	/**
	 * Static and set by the caller before launch; onCreate reads it into the request URL.
	 */
	public static String WebpageName;
	public static String WebpageTitle;
	public static ArrayList<MenuItems> WebMenuItems = new ArrayList<MenuItems>();
	private String url;
	WebView wb;
	/**
	 * Replaced on every onCreate, so it always refers to the latest instance.
	 */
	public static ExternalWebInterface mwiInstance;
   
	private ArrayList<String> menu_details_loop = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // initiate a web page to get the external web view content
       
		setContentView(R.layout.activity_external_pager);
		
		// progress bar
		pd = new ProgressDialog(this);
		// The dialog cannot be cancelled, so only progress reaching 100 or an error closes it.
		pd.setCancelable(false);
		pd.setTitle(null);
		pd.setMessage("Loading "+WebpageTitle+"...");
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		wb = (WebView) findViewById(R.id.webView);
		header = (WebView) findViewById(R.id.webView2);
		
		// Setup for main web view
		WebSettings webSettings = wb.getSettings();
		wb.setWebChromeClient(new ExternalChromeClient(pd));
		wb.setWebViewClient(new WebViewClient());		
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setUseWideViewPort(true);
				
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		wb.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		wb.setInitialScale(0);
		
		mwiInstance = new ExternalWebInterface();
		wb.addJavascriptInterface(mwiInstance,"mhrm");	        
        // WebpageName is appended to the query string as given.
        url = SessionData.getValue("serviceUrl", getApplicationContext()) +"/ExternalAuth/AuthAccess/?mob=1&url="+WebpageName;
        
        System.out.println(url);
        // The token is sent as a form body through postUrl rather than in the URL.
        String postData = "token="+SessionData.getValue("AuthToken", getApplicationContext()); 
        wb.postUrl(url,postData.getBytes()); 
        
        wb.setInitialScale(0);
		
		// Setup for hidden header
		WebSettings HeaderwebSettings = header.getSettings();
		header.setWebChromeClient(new WebChromeClient());
		header.setWebViewClient(new WebViewClient());
		HeaderwebSettings.setJavaScriptEnabled(true);
		HeaderwebSettings.setLoadsImagesAutomatically(true);
		header.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		
		runOnUiThread(new Runnable() {
			public void run() {
				header.loadUrl("file:///android_asset/externalWeb.html");
			}
		});

		
		header.addJavascriptInterface(mwiInstance,"mhrm");
		// On touch of web view reset session idle service
		wb.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		    	LogoutActivityService.resetSessionIdleService(false);
		        // Returning false lets the WebView still handle the touch normally.
		        return false;
		    }
		  });
		
		
		
		
	}
	
	public class ExternalChromeClient extends WebChromeClient
	{
	    private ProgressDialog progressBar;
	    
	    public ExternalChromeClient(ProgressDialog progress)
	    {
	        progressBar = progress;	
	    }
	    
	    @Override
	    public void onProgressChanged(WebView view, int progress)
	    {
	    	try{	
	        // The dialog shows for any progress below 100 and closes at 100; the isShowing check
	        // stops repeated updates from reopening it.
	        if(progress != 100)
	        {
	            if(!progressBar.isShowing())
	            {
	                progressBar.show();
	            }
	        }
	        else
	        {
	            progressBar.dismiss();
	        }
	    	}catch(Exception ex){
	    		progressBar.dismiss();
	    	}
	    }
	}
	
	public class ExternalWebInterface{
		
		
		/**
		 * Set when the interface is built inside onCreate, after the activity has a context.
		 */
		Context c = getApplicationContext();

		ExternalWebInterface(){
		}

		@JavascriptInterface
		public String execute(String view, String command, String param){
			// getPageDetails returns the title; any other command echoes param back, and view is
			// not used.
			if(command.equals("getPageDetails"))
				return WebpageTitle;
			else 
				return param;
		}
		
		// Call this method when ending the page
		@JavascriptInterface
		public void btnBackClick(){
			// Methods marked @JavascriptInterface are called from a WebView thread, not the UI
			// thread.
			finish();
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity, and the event is still passed on to the superclass.
		if (keyCode==KeyEvent.KEYCODE_BACK){
				finish();
		}

		return super.onKeyDown(keyCode, event);

	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
