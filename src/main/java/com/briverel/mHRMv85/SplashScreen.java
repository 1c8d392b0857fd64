/*
 * Decides where the app starts by testing the stored service url on a background task while the
 * splash layout is shown. The task reads the url from SessionData, tests it through
 * AuthenticateService, and then routes the user. On success, a url with an http or https prefix
 * opens Login and any other url opens Configeration. On failure the user goes to Configeration,
 * with a toast when a url had been stored. A static reference to the latest instance lets other
 * classes close the splash through callFinish.
 */
package com.briverel.mHRMv85;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.briverel.mHRMv85.common.Configeration;
import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRMv85.services.AuthenticateService;

public class SplashScreen extends Activity {
	/**
	 * Set in onCreate, so callFinish works only after an instance has been created; until then the
	 * field is null.
	 */
	private static Activity SplashActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new Splashtask().execute();
		SplashActivity = this;
	}

	private class Splashtask extends AsyncTask<Void, Void, Boolean> {
		private AuthenticateService service;	
		private String serviceUrl; 
		private boolean return_flag;

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				service = new AuthenticateService(getApplicationContext());
				serviceUrl = SessionData.getValue("serviceUrl", getApplicationContext());
				if(!serviceUrl.contains("http://")){
					serviceUrl.contains("https://");
				}
				// the connection is tested whatever the url prefix is
				return_flag = service.testConnection(serviceUrl) ? true
						: false;
			} catch (Exception e) {
				// Any exception while building the service, reading the url or testing it is
				// treated as a failed connection, which leads to the configuration page.
				return_flag = false; 
			}
			return return_flag;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// onPreExecute runs on the UI thread before doInBackground, and onCreate sets no
			// layout itself, so this is where the splash view appears.
			setContentView(R.layout.splash);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result) {
				/*********navigate to the login pages**********/
				if(serviceUrl.contains("http://") || serviceUrl.contains("https://")){
					Intent iin = new Intent(getApplication(),
					Login.class);
					startActivity(iin);
				}else{
					Intent iin = new Intent(getApplication(),
							Configeration.class);
							startActivity(iin);
							finish();
				}
				
				
			} else {
				/********navigate to the setting page******/
				if(serviceUrl.length()!=0){
					Toast.makeText(
						getApplicationContext(),
						"Error in connecting to the webservice",
						Toast.LENGTH_LONG).show();
				}
				Intent iin = new Intent(getApplication(),
						Configeration.class);
				startActivity(iin);
				finish();
			}
		}

		

	}

	public static void callFinish() {
		SplashActivity.finish();
	}
}
