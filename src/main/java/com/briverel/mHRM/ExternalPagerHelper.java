/*
 * Requests authorization for an external page URL on a background task and keeps the answer in
 * AuthorizationResult. onPostExecute adds nothing to the base call, so the result is reachable
 * only through that field. It also defines a chrome client that shows a progress dialog while a
 * page loads below 100 percent.
 */
package com.briverel.mHRM;

import com.briverel.mHRMv85.mHRMActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.briverel.mHRM.services.AuthenticateService;
import com.briverel.mHRM.services.ExternalPagerService;

public class ExternalPagerHelper extends mHRMActivity{
	WebView wb,header;
	AuthenticateService service = null;
	private ProgressDialog pd;
	private String[] AuthorizationResult = null;
	private PrototypeProfile ppt = null;
	private Context contx = null;
	private ExternalPagerService externalPagerService;
	public static PrototypeProfile.MasterWebInterface mwiInstance;
	

	/**
	 * Both services are built from the profile's application context when the helper is created.
	 */
	public ExternalPagerHelper(PrototypeProfile p) {
		ppt = p;
		contx = p.getApplicationContext();
		service = new AuthenticateService(contx);
		externalPagerService = new ExternalPagerService(contx);
	}
	
	public void initExternalPageAuthorization(String requestURL){
		new AuthorizeExternalPage(requestURL).execute();
	}
	
	
	private class AuthorizeExternalPage extends AsyncTask<Void, Void, String[]> {
		String requestURL = null;
		public AuthorizeExternalPage(String requestURL) {
			super();
			this.requestURL = requestURL;
		}
		@Override
		protected String[] doInBackground(Void... arg0) {
			// When the device is offline no request is made, and the previous result is returned,
			// which is null on a first run.
			if (externalPagerService.isOnline()) {
				AuthorizationResult = externalPagerService.getPageAuthorization(requestURL);
			}
				return AuthorizationResult;
		}
		@Override
		protected void onPostExecute(String[] pageTitle) {
			super.onPostExecute(pageTitle);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	public class ExternalChromeClient extends WebChromeClient {
		
		private ProgressDialog progressBar;
		
		public ExternalChromeClient(ProgressDialog progressBar) {

			this.progressBar= progressBar;
			
		}
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The dialog is shown for progress below 100 and dismissed at exactly 100.
			if(newProgress!= 100) {
				if(!progressBar.isShowing())
					progressBar.show();
			}
			else
				progressBar.dismiss();

		}
	}
	
}
