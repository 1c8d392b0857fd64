/*
 * Splash activity that tests the saved web service address before choosing the next screen.
 * onCreate starts a background task. Its onPreExecute shows the splash layout, doInBackground
 * tests the stored URL, and onPostExecute opens Login or the settings screen and then finishes the
 * splash. A static reference to the running instance lets the settings screen close it through
 * callFinish.
 */
package com.briverel.mHRM;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.briverel.mHRM.common.Configeration;
import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRM.services.AuthenticateService;
import com.briverel.test.R;

public class SplashScreen  extends Activity
{
	private static Activity SplashActivity = null;
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        // execute() runs onPreExecute on this thread at once, so the splash layout is set here
        // before the connection test begins.
        new Splashtask().execute();
        SplashActivity = this;
	}
	/**
	 * 
	 * @category This method is used to finish SplashScreen from Configuration.Java
	 */
	public static void callFinish()
	{
		SplashActivity.finish();
	}
	private class Splashtask extends AsyncTask<Void, Void, Boolean>
	{
		private AuthenticateService service;
		private boolean return_flag;
		private String serviceUrl = "";
		@Override
		protected Boolean doInBackground(Void... params) {
				// Any exception while testing counts as failure, so the result is never null when
				// it is unboxed in onPostExecute.
				Boolean result = null;
				try
				{
					service =  new AuthenticateService(getApplicationContext());
					serviceUrl = SessionData.getValue("serviceUrl", getApplicationContext());
					// The connection is tested whatever the URL scheme is
					if(service.testConnection(serviceUrl))
					{
						return_flag=true;
					}
					else
					{
						return_flag=false;
					}
					result = return_flag;
				}
				catch(Exception ex)
				{
					result = false;
				}
				return result;
		}
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			setContentView(R.layout.splash);
		}
		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			if(result)
			{
				if(serviceUrl.contains("http://") || serviceUrl.contains("https://"))
				{
					Intent redirect = new Intent(getApplication(), Login.class);
	            	startActivity(redirect);
	            	finish();
				}
				else
				{
					startActivity(new Intent(getApplication(), Configeration.class));
	            	finish();
				}
			}
			else
			{
				// An empty saved URL goes to settings with no error toast. A stored URL that fails
				// the test shows the toast first.
				if(serviceUrl.length() !=0)
				{
					Toast.makeText(getApplicationContext(), "Error in connecting to the webservice", Toast.LENGTH_LONG).show();
				}
				startActivity(new Intent(getApplication(), Configeration.class));
            	finish();
			}
		}	
	}
}
