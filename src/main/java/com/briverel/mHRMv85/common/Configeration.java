/*
 * Lets the user set the client service url through a WebView page and, once a url passes a
 * connection test, restarts the app from the splash screen. The page talks to
 * SettingsInterfaceHandler, which can read the stored url, submit a new one, clear the object
 * cache or close the activity. A submitted url is first applied to the shared communicator through
 * setmUrl and then tested. It is saved to SessionData only if the test passes, and on success
 * LoginHandler restarts the app. setServiceUrl(PrototypeProfile, url) follows the same steps but
 * reports progress and errors through the profile's showMessage.
 */
package com.briverel.mHRMv85.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.briverel.mHRMv85.PrototypeProfile;
import com.briverel.mHRMv85.R;
import com.briverel.mHRMv85.SplashScreen;
import com.briverel.mHRMv85.communicater.Communicater;
import com.briverel.mHRMv85.communicater.Ksoap2Communicater;
import com.briverel.mHRMv85.mHRMActivity;
import com.briverel.mHRMv85.services.AuthenticateService;

/**
 * 
 * Used to configure the client service url through the webview user
 * interface. The configured url is the one used by the webservice calls.
 * 
 */
public class Configeration extends mHRMActivity {

	public String getmUrl() {
		return mUrl;
	}

	/**
	 * Applied before the connection test, so the shared communicator points at the new url even if
	 * the test later fails; only the saved preference waits for the result.
	 */
	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;

		ksoap2Comm = Communicater.getSingletonObject();
		ksoap2Comm.resetHttpConnection(mUrl);
	}

	public static final String PREFS_NAME = "MyPrefsFile";
	private String mUrl = null;
	private Ksoap2Communicater ksoap2Comm;
	private PrototypeProfile ppt;
	private Context contx;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_web);

		// The name "mhrm" is the object page script uses to call the handler's methods, and
		// JavaScript must be enabled for those calls to run.
		WebView wbLogin = (WebView) findViewById(R.id.wbSettings);
		wbLogin.addJavascriptInterface(new SettingsInterfaceHandler(), "mhrm");
		wbLogin.getSettings().setJavaScriptEnabled(true);
		wbLogin.loadUrl("file:///android_asset/settings.html");

	}

	public String getUrl() {
		return mUrl;
	}
	
	@JavascriptInterface
	public void setServiceUrl(PrototypeProfile ppt,String url){
		this.ppt=ppt;
		contx=ppt.getApplicationContext();
		new ConfigurationTaskHelper().execute(url);
	}
	

	/**
	 * NEW_TASK together with CLEAR_TASK empties the current task, so the splash screen becomes its
	 * only activity and tests the newly saved url again.
	 */
	class LoginHandler implements Runnable {

		public void run() {
			Intent iin = new Intent(getApplication(),  SplashScreen.class);
			iin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(iin);
				finish();
			
		}
	}

	public class SettingsInterfaceHandler {

		@JavascriptInterface()
		public String getServiceUrl() {
			// Returns the stored url so the page can show the current value.
			return SessionData.getValue("serviceUrl",getApplicationContext());
		}

		@JavascriptInterface()
		public void setServiceUrl(String url) {
			System.out.println("here");
			// The task result decides between restarting from the splash screen and showing an
			// error toast.
			new ConfigurationTask().execute(url);
		}

		@JavascriptInterface()
		public void clearCache() {
			ObjectCacher.ClearCache(getApplicationContext());
			Toast.makeText(getApplicationContext(), "Cache Cleared",
					Toast.LENGTH_SHORT).show();
		}

		@JavascriptInterface()
		public void btnBackClick() {
			finish();
		}
	}

	/**
	 * check for server availability on the Configeration activity
	 */
	private class ConfigurationTask extends AsyncTask<String, Void, Boolean> {

		/**
		 * Created with the activity as its context; it is shown in onPreExecute and dismissed in
		 * both result branches.
		 */
		private final ProgressDialog progress = new ProgressDialog(
				Configeration.this);

		private AuthenticateService authService;

		private boolean validation;

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				/***** restart from the splash screen **********/
				new LoginHandler().run();
				progress.dismiss();
			} else {
				progress.dismiss();
				// Checks the network again to choose the message, which tells an unreachable url
				// apart from a lost connection.
				if (authService.isOnline()) {
					Toast.makeText(Configeration.this,
							"Invalid Url Please Enter correct one.",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(Configeration.this,
							"Network connectivity not available",
							Toast.LENGTH_SHORT).show();
				}

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setMessage("Connecting to the Server");
			progress.show();
		}

		@Override
		protected Boolean doInBackground(String... urlString) {

			authService = new AuthenticateService(getApplicationContext());
			if (authService.isOnline()) {
				setmUrl(urlString[0].toString());
				validation = false;
				try {

					validation = authService.testConnection(urlString[0]
							.toString());
					// Saved only when the test passed, so a url whose test returned false or
					// threw is not kept.
					if (validation)
						SessionData.setValue("serviceUrl", urlString[0]
								.toString(),getApplicationContext());
				} catch (Exception e) {
					// validation was set to false just before the try, so a failing test returns
					// false and the url is not saved.
					e.printStackTrace();
				}
			} else {
				validation = false;
			}
			return validation;
		}

	}
	
	private class ConfigurationTaskHelper extends AsyncTask<String, Void, Boolean>{

		private AuthenticateService authService;

		private boolean validation;
		/**
		 * Default text for a failed test; the offline branch replaces it with a network message.
		 */
		private String message = "Invalid Url Please Enter correct one.";

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				new LoginHandler().run();
			} else {
				// The profile screen has no progress dialog, so errors are shown through its
				// message area.
				ppt.showMessage(message);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ppt.showMessage("Connecting to the Server");
		}

		@Override
		protected Boolean doInBackground(String... urlString) {

			authService = new AuthenticateService(contx);
			if (authService.isOnline()) {
				// Same order as ConfigurationTask: apply the url, test it, then save it only if the
				// test passed.
				setmUrl(urlString[0].toString());
				validation = false;
				try {

					validation = authService.testConnection(urlString[0].toString());
					if (validation)
						SessionData.setValue("serviceUrl", urlString[0]
								.toString(),contx);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				validation = false;
				message="Network Connection Unavailable";
			}
			return validation;
		}
		
	}
	

	@Override
	public void onBackPressed(View v) {
		super.onBackPressed(v);
	}

}
