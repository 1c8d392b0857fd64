/*
 * Settings activity where the user enters and checks the web service address. onCreate loads a
 * local HTML page into a WebView and exposes SettingsInterfaceHandler to its script as "mhrm".
 * Through it the page reads the saved URL, submits a new one, clears the cache or handles back. A
 * submitted URL goes to a background task that checks the network, points the shared communicator
 * at the URL, tests it and saves it only if the test passes. On success LoginHandler restarts the
 * app at SplashScreen. setServiceUrl with a PrototypeProfile runs the same check for a profile
 * screen and reports through its showMessage.
 */
package com.briverel.mHRM.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.briverel.mHRM.Login;
import com.briverel.mHRM.PrototypeProfile;
import com.briverel.mHRM.SplashScreen;
import com.briverel.mHRMv85.communicater.Communicater;
import com.briverel.mHRMv85.communicater.Ksoap2Communicater;
import com.briverel.mHRMv85.mHRMActivity;
import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRM.services.AuthenticateService;
import com.briverel.test.R;

public class Configeration extends mHRMActivity
{
	/** Preference file name */
	public static final String PREFS_NAME = "MyPrefsFile";
	private Ksoap2Communicater ksoap2Comm;
	private PrototypeProfile ppt;
	public static int doExit=0;
	private Context contx;
	private String mUrl = null;
	/**
	 * 
	 * @category Getter & Setters
	 */
	public String getmUrl() {
		return mUrl;
	}
	/**
	 * Besides storing the address, this resets the shared communicator's connection to it, so
	 * later requests go to this URL.
	 */
	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
		ksoap2Comm = Communicater.getSingletonObject();
		ksoap2Comm.resetHttpConnection(mUrl);
	}
	/**
	 * 
	 * @category On Load Settings page
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_web);
		WebView wbLogin = (WebView)findViewById(R.id.wbSettings);
		// The interface is registered and JavaScript enabled before the page loads, so the page's
		// script can call the handler by this name.
		wbLogin.addJavascriptInterface(new SettingsInterfaceHandler(), "mhrm");
		wbLogin.getSettings().setJavaScriptEnabled(true);
		wbLogin.loadUrl("file:///android_asset/settings.html");
	}
	
	/**
	 * 
	 * @category This method returns the current webservice URL.
	 */
	@SuppressLint("NewApi")
	@JavascriptInterface 
	public String getUrl() 
	{
		return mUrl;
	}
	/**
	 * @category Setting webservice URL
	 * @param prototypeProfile
	 * @param url
	 */
	@SuppressLint("NewApi")
	@JavascriptInterface
	public void setServiceUrl(PrototypeProfile prototypeProfile, String url)
	{
		// Stores the profile and its application context for ConfigurationTaskHelper, which uses
		// them in its background and UI steps.
		this.ppt=prototypeProfile;
		contx = ppt.getApplicationContext();
		ConfigurationTaskHelper configHelper = new ConfigurationTaskHelper();
		configHelper.execute(url);
	}
	
	/**
	 * 
	 * @category JavaScript interface of the settings page
	 */
	public class SettingsInterfaceHandler
	{
		@SuppressLint("NewApi")
		@JavascriptInterface
		public String getServiceUrl()
		{
			return SessionData.getValue("serviceUrl", getApplicationContext());
		}
		@SuppressLint("NewApi")
		@JavascriptInterface
		public void setServiceUrl(String url)
		{
			System.out.println("here");
			ConfigurationTask connectionTask=new ConfigurationTask();
			connectionTask.execute(url);
		}
		@SuppressLint("NewApi")
		@JavascriptInterface
		public void clearCache()
		{
			ObjectCacher.ClearCache(getApplicationContext());
			Toast.makeText(getApplicationContext(), "Cache Cleared", Toast.LENGTH_SHORT).show();
		}
		@SuppressLint("NewApi")
		@JavascriptInterface
		public void btnBackClick()
		{
			
			// To do if user press BACK button in settings
			if(SessionData.getValue("serviceUrl", getApplicationContext()).length() < 1)
			{
				new AlertDialog.Builder(Configeration.this).setTitle("Really Exit?").setMessage("Are you sure you want to exit?").setNegativeButton(android.R.string.no, null).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface arg0, int arg1) 
					{
						SplashScreen.callFinish();
						Configeration.this.finish();
					}
				}).create().show();
			}
			else if(SessionData.getValue("emp_number",getApplicationContext()).length()>1)
			{
				finish();
			}
			else
			{
				Intent redirect = new Intent(getApplication(), Login.class);
				startActivity(redirect);	
				finish();
			}
		}
	}
	
	private class ConfigurationTask extends AsyncTask<String, Void, Boolean>
	{
		/**
		 * Created with the activity when the task is constructed, and dismissed on both result
		 * paths.
		 */
		private final ProgressDialog progress = new ProgressDialog(Configeration.this);
		private AuthenticateService authService;
		private boolean validation;
		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			if(result)
			{
				LoginHandler login =new LoginHandler();
				login.run();
				progress.dismiss();
			}
			else
			{
				progress.dismiss();
				// The network is checked again on the UI thread to pick the toast. A reachable
				// network means the URL itself failed.
				if(authService.isOnline()){
					Toast.makeText(Configeration.this, "Invalid Url Please Enter correct one.", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(Configeration.this, "Network connectivity not available", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progress.setMessage("Connecting to the Server");
			progress.show();
		}
		
		@Override
		protected Boolean doInBackground(String... urlString)
		{	
			authService = new AuthenticateService(getApplicationContext());
			if(authService.isOnline()){
				// The communicator is reset to the new address before the test, so it points there
				// even if the test then fails.
				setmUrl(urlString[0].toString());
				validation = false;
				try
				{
					// An exception leaves validation false, so the task reports failure instead of
					// ending the app.
					validation=authService.testConnection(urlString[0].toString());
					// The URL is saved only when it answered the test.
					if(validation)
						SessionData.setValue("serviceUrl", urlString[0].toString() ,getApplicationContext());
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}else{
				validation = false;
			}
			return validation;
		}
	}
	private class ConfigurationTaskHelper extends AsyncTask<String, Void, Boolean>
	{
		private AuthenticateService authService;
		private boolean validation;
		private String message;
		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			if(result)
			{
				// run() is called directly rather than posted, so the restart happens on the UI
				// thread right after the check.
				LoginHandler login =new LoginHandler();
				login.run();
			}
			else
			{
				ppt.showMessage(message);
			}
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			ppt.showMessage("Connecting to the Server");
		}
		
		@Override
		protected Boolean doInBackground(String... urlString)
		{	
			authService = new AuthenticateService(contx);
			if(authService.isOnline()){
				setmUrl(urlString[0].toString());
				validation = false;
				try
				{
					validation=authService.testConnection(urlString[0].toString());
					if(validation)
						SessionData.setValue("serviceUrl", urlString[0].toString() ,contx);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}else{
				validation = false;
				message = "Network Connection Unavailable";
			}
			return validation;
		}
	}
	
	/**
	 * 
	 * @category Restarts the app from the splash screen
	 */
	class LoginHandler implements Runnable
	{
		@SuppressLint("NewApi")
		@JavascriptInterface
		public void run()
		{
			
			// Clearing the task and starting SplashScreen afresh makes the app reread the saved
			// URL and route from an empty back stack.
			Intent splash = new Intent(Configeration.this.getApplication(), SplashScreen.class);
			splash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
					Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(splash);
			finish();
		}
	}
	
	@Override  
    public void onBackPressed(View view)  
    {
		super.onBackPressed(view);
    }
}
