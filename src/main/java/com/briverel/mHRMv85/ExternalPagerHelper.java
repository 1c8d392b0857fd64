/*
 * Requests authorization for an external page URL on a background task through
 * ExternalPagerService, for a PrototypeProfile. initExternalPageAuthorization starts
 * AuthorizeExternalPage. That task calls getPageAuthorization only when the service reports it is
 * online, and stores the result in AuthorizationResult. ExternalChromeClient ties a progress
 * dialog to a WebView's load progress.
 */
package com.briverel.mHRMv85;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.briverel.mHRMv85.services.AuthenticateService;
import com.briverel.mHRMv85.services.ExternalPagerService;

public class ExternalPagerHelper extends mHRMActivity{

	private PrototypeProfile ppt;
	private Context contx;
	private ExternalPagerService externalPagerService;
	WebView wb;
	WebView header;
	private ProgressDialog pd;
	AuthenticateService service = null;
	
	/**
	 * Shared by all tasks, so each task overwrites the result of the previous one.
	 */
	private String[] AuthorizationResult = null;
	
	public static PrototypeProfile.MasterWebInterface mwiInstance;
	public ExternalPagerHelper(PrototypeProfile p){
		ppt = p;
		contx = p.getApplicationContext();
		service = new AuthenticateService(contx);
		externalPagerService = new ExternalPagerService(contx);
	}
	
	public void initExternalPageAuthorization(String URL){

		new AuthorizeExternalPage(URL).execute();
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
	        // The dialog shows for any progress below 100 and closes at exactly 100.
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
	    }
	}
	
	private class AuthorizeExternalPage extends AsyncTask<Void,Void,String[]>{

		String requestURL=null;
		public AuthorizeExternalPage(String RequestURL){
			requestURL = RequestURL;
		}
		
		@Override
		protected String[] doInBackground(Void... params) {
			if(externalPagerService.isOnline()){
				
				AuthorizationResult = externalPagerService.getPageAuthorization(this.requestURL);
			}
			
			// Offline, the previous AuthorizationResult is returned, which is null before any
			// successful call.
			return AuthorizationResult;
		}
		
		@Override
		protected void onPostExecute(String[] param) {
			super.onPostExecute(param);
			
			
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();			
		}
		
	}
	

}
