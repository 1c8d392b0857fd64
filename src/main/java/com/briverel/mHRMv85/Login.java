/*
 * Hosts a web-based login page in a WebView and lets its JavaScript call back into Java through
 * the "mhrm" bridge. A login call starts an update-aware credential check and, in parallel, a task
 * that caches menu identifiers in session storage. On an "ok" result the activity either offers to
 * download and install a newer APK through DownloadManager, or fetches the employee number and
 * opens PrototypeProfile. Stored session values (user_id, emp_number, timeEndValue, update_url)
 * and the static isSessionTimedOut flag decide which page is shown and whether sign-in resumes on
 * its own when the screen returns.
 */
package com.briverel.mHRMv85;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.briverel.mHRMv85.common.Configeration;
import com.briverel.mHRMv85.common.ObjectCacher;
import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRMv85.model.MenuItems;
import com.briverel.mHRMv85.services.AuthenticateService;
import com.briverel.mHRMv85.services.LogoutActivityService;
import com.briverel.mHRMv85.services.StatusService;

import java.util.ArrayList;
import java.util.Date;

public class Login extends Activity{
	
	private TextView txtUserName, txtPassword;
	private Button mackAuthunticationButton, loginButton;
	
	/**
	 * Kept so the bridge's login() can refuse to start a second credential check while one is
	 * still RUNNING.
	 */
	private UserLoginUpdateTask loginTask;	
	private MenuDetailsHelper menuTask;
	
	private ArrayList<String> menu_details_loop =null;
	private ArrayList<MenuItems> menu_external_details_loop =null;
	
	private Context currentContext=null;
	
	/**
	 * Set by the update dialog's yes handler; downloadReceiver reads downloadManager and
	 * downloadReference to match the completion broadcast to this download and to find the saved
	 * file.
	 */
	private DownloadManager downloadManager;
    private long downloadReference;
	/**
	 * Created when the update download starts and dismissed by downloadReceiver, on success or on
	 * error.
	 */
	private ProgressDialog Downloadprogress = null;
	
	/**
	 * Static, so it outlives activity instances; onCreate consumes it by resetting it to false
	 * after showing the expired page, while onResume and onPause only read it.
	 */
	public static boolean isSessionTimedOut = false;
	 
	protected TextView title;
	protected ImageView icon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Everything in creation is wrapped so any failure, including a non-numeric timeEndValue,
		// is swallowed and leaves the screen in whatever state it reached before the throw.
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_login_web);
			
			ObjectCacher.ClearCache(this);
			
			currentContext = this;
			
			if (Build.VERSION.SDK_INT >= 19) {
				// Remote WebView debugging exists from API 19 and is switched on only when the app
				// is built debuggable.
				WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
			}
			
			WebView wbLogin = (WebView) findViewById(R.id.wbLogin);
			
			// Page scripts see this object as window.mhrm and can call mhrm.login(user, pass) and
			// mhrm.settings(); only methods marked @JavascriptInterface are reachable.
			wbLogin.addJavascriptInterface(new LoginWebInterface(), "mhrm");
			
			wbLogin.getSettings().setJavaScriptEnabled(true);
			wbLogin.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);       
			wbLogin.setWebChromeClient(new WebChromeClient());		
			wbLogin.setWebViewClient(new WebViewClient());
			
			// The normal page loads first; on a timed-out session the next loadUrl replaces it
			// with the expired page.
			wbLogin.loadUrl("file:///android_asset/login.html");
			
			// The flag is cleared here so the next creation shows the normal page; if the logout
			// service reports the app as minimized, the task is sent back instead of surfacing.
			if (isSessionTimedOut){
				wbLogin.loadUrl("file:///android_asset/loginSessionExpired.html");
				isSessionTimedOut = false;
				if (LogoutActivityService.isMinimized){
					moveTaskToBack(true);
				}				
				
			}else{	
				
        	    String TimeOutValue = SessionData.getValue("timeEndValue", this);
        	    if (!TimeOutValue.equals("")) {
        	    	// Parsed only; an invalid value ends in the catch below
        	    	Long.parseLong(TimeOutValue);
				}							
			}

		}catch(Exception e){
			
		}
	
	}
	
		/**
		 * Resumes sign-in without the form: with a non-empty emp_number, EmployeeNumberTask runs
		 * when no timeEndValue is stored or when the stored time has not passed. Example: stored
		 * 1000 and now 900 gives 1000 >= 900, so the task runs; with now 1100 nothing happens.
		 */
		@Override
		protected void onResume() {
			
			super.onResume();
			
			if (!isSessionTimedOut){
			
			String EmpNumber = SessionData.getValue("emp_number", this);
			
			long thisValue = new Date().getTime();
	    	String TimeOutValue = SessionData.getValue("timeEndValue", this);
	    	if (!TimeOutValue.equals("")) {
	    	    // Unlike in onCreate, this parse is outside any try block.
	    	    long result = Long.parseLong(TimeOutValue);
	    	    if (result >= thisValue){
	    	    	 if (!EmpNumber.equals("")) {
	    	    		EmployeeNumberTask task=new  EmployeeNumberTask();
	    	    		task.execute();
	    			 }
	    	    }
		    }
	    	else{
	    		if (!EmpNumber.equals("")) {
		    		EmployeeNumberTask task=new  EmployeeNumberTask();
		    		task.execute();
		    	}
	    	}
			}
			
		}

		@Override
		protected void onPause() {
		
		super.onPause();
			if (isSessionTimedOut){
				if (LogoutActivityService.isMinimized){
					moveTaskToBack(true);
				}
			}
		}

		/**
		 * Passes the telephony manager so MacLoginTask can choose which device identifier to send.
		 */
		private void deviceAuthenticate() {
			
			TelephonyManager mdeviceMack = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			MacLoginTask task = new MacLoginTask();
			task.execute(mdeviceMack);
			
		}

		@Override
		public void onBackPressed() {
			
			new AlertDialog.Builder(this)
				.setTitle("Really Exit?")
				.setMessage("Are you sure you want to exit?")
				.setNegativeButton(android.R.string.no, null)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// finish() ends this activity, and moveTaskToBack(true) then hides the
						// rest of the task rather than returning to an earlier screen.
						Login.this.finish();
						Login.this.moveTaskToBack(true);
					}
				}).create().show();
			
		}
	
	   /**
	    * Plain credential check. "ok" hands over to EmployeeNumberTask; any other string,
	    * including an exception's text or the offline message, is shown as a toast.
	    */
	   public class UserLoginTask extends AsyncTask < String , Void, String>{
		
		private final ProgressDialog progress = new ProgressDialog(
				Login.this);
		private AuthenticateService authenticateService;

		@Override
		protected void onPostExecute(String result) {
			
			super.onPostExecute(result);		
			
			if (result.equals("ok")){				
				
				new EmployeeNumberTask().execute();				
				
			}else{
				
				
				Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
				
			}
			
			
			progress.dismiss();
		}

		@Override
		protected void onPreExecute() {			
			super.onPreExecute();
			progress.setMessage("Validating");
			progress.show();
		}

		@Override
		protected String doInBackground(String... loginInfo) {		
			authenticateService = new AuthenticateService(getApplicationContext());
			String isLogValidation = null;
			if (authenticateService.isOnline()){
			try {
				// Expects at least two elements, username then password; user_id is stored
				// whenever validateUser returns without throwing, whatever it returned.
				isLogValidation = authenticateService.validateUser(loginInfo[0].toString(), loginInfo[1].toString());
				SessionData.setValue("user_id", loginInfo[0], Login.this.getApplicationContext());
			} catch (Exception e) {
			 	isLogValidation = e.toString();
			}
		}else{
			isLogValidation = "Network unavailable. Check the coverage and try again later.";
		}
		
			return isLogValidation;			
		}	
		
	}
	   
	   
	   /**
	    * Variant used by the web bridge's login(). It checks credentials through
	    * validateUserUpdate and, on success, looks at update_url before signing in.
	    */
	   public class UserLoginUpdateTask extends AsyncTask < String , Void, String>{
			
			private final ProgressDialog progress = new ProgressDialog(
					Login.this);
			private AuthenticateService authenticateService;

			@Override
			protected void onPostExecute(String result) {
				
				super.onPostExecute(result);		
				
				if (result.equals("ok")){				
					
					// The spinner is dismissed before the update dialog so it does not cover the
					// dialog.
					progress.dismiss();
					final String UpdateUrlValue = SessionData.getValue("update_url", Login.this);
					// "N/A" or an empty value means no update is offered and sign-in goes ahead.
					if (!UpdateUrlValue.equals("N/A") && !UpdateUrlValue.isEmpty())
					{
					  AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
			          builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			              public void onClick(DialogInterface dialog, int id) {					              
			                
			                Downloadprogress = new ProgressDialog(Login.this);
							Downloadprogress.setMessage("Downloading your new App..");
							Downloadprogress.show();
							
							IntentFilter filter = new IntentFilter("com.briverel.mHRM.intent.action.PROCESS_RESPONSE");
							filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
							
							// Only the download-complete filter built on the line before is
							// registered, and this is done before enqueue so the completion
							// broadcast cannot arrive unheard.
							registerReceiver(downloadReceiver, filter);
							 
							 downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);	
							 
							Uri Download_Uri = Uri.parse(UpdateUrlValue);
							 
							DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
							 
							request.setAllowedOverRoaming(false);
							//Set whether this download may proceed over a roaming connection.	

							//Set the title of this download, to be displayed in notifications (if enabled).
							request.setTitle("mHRM");
							//Set the local destination for the downloaded file to a path 
							//within the application's external files directory
							
							//Enqueue a new download and save the referenceId
							request.setDestinationInExternalFilesDir(Login.this, Environment.DIRECTORY_DOWNLOADS,"mHRM.apk");
							// The id returned here is what downloadReceiver compares against
							// EXTRA_DOWNLOAD_ID; the APK is saved as mHRM.apk in the app's
							// external Downloads directory.
							downloadReference = downloadManager.enqueue(request);
			              }
			          });
			          builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			              public void onClick(DialogInterface dialog, int id) {					                
			            	  // Declining the update continues the normal sign-in.
			            	  new EmployeeNumberTask().execute();	
			              }
			          });
			          builder.setTitle("A New version is Available!");
			          builder.setMessage("Would you like to update PeoplesHR Now?");
			          AlertDialog dialog = builder.create();
			          dialog.show();
					}
					else{
						new EmployeeNumberTask().execute();	
						progress.dismiss();
					}
					
				}
				else{
					Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
					progress.dismiss();
				}
				
			}

			@Override
			protected void onPreExecute() {			
				super.onPreExecute();
				progress.setMessage("Validating");
				progress.show();
			}

			@Override
			protected String doInBackground(String... loginInfo) {		
				authenticateService = new AuthenticateService(getApplicationContext());
				String isLogValidation = null;
				if (authenticateService.isOnline()){
				try {
					isLogValidation = authenticateService.validateUserUpdate(loginInfo[0].toString(), loginInfo[1].toString());
				} catch (Exception e) {
				 	isLogValidation = e.toString();
				}
			}else{
				isLogValidation = "Network unavailable. Check the coverage and try again later.";
			}
			
				return isLogValidation;			
			}	
			
		}

	/**
	 * Device-based sign-in. A fixed string is sent when the telephony manager reports a device id,
	 * otherwise the secure ANDROID_ID is sent; a true result opens PrototypeProfile without
	 * finishing this screen.
	 */
	private class MacLoginTask extends  AsyncTask< TelephonyManager , Void, Boolean > {
		
		
		private final ProgressDialog progress = new ProgressDialog(Login.this);
		private AuthenticateService authenticateService;
		private String mdeviceMack;
	    
		@Override
		protected void onPostExecute(Boolean authenticated) {
			super.onPostExecute(authenticated);
			
			if (authenticated){				
				
				startActivity(new Intent(Login.this.getApplication(),PrototypeProfile.class));
				
			}
			
			progress.dismiss();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			progress.setMessage("Validating");
			progress.show();
			
		}

		@Override
		protected Boolean doInBackground(TelephonyManager... macLoginInfor) {
			authenticateService = new AuthenticateService(getApplicationContext());
			
			boolean isAthenticated = false;
			
			if (macLoginInfor[0].getDeviceId() != null){
				
				 mdeviceMack = "DEVICE_ID_PLACEHOLDER"; 
			}else{
				
				mdeviceMack = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			}			
			
			if ( authenticateService.isOnline()) {
					
				try {				
				
					isAthenticated = authenticateService.deviseAutherizeUser(mdeviceMack);
					
									
				} catch (Exception e) {
					Toast.makeText(Login.this, authenticateService.message, Toast.LENGTH_LONG).show();
					
				}
				
				
			}
			else{
				//No network --> prompt
				Toast.makeText(Login.this, "Network unavailable. Check the coverage and try again later.", Toast.LENGTH_LONG).show();
			}
			
			// Stays false when offline or when deviseAutherizeUser throws.
			return isAthenticated;
			
		}		
			 
	}
	
	/**
	 * Started by login() together with the credential task. It saves the menu ids returned by the
	 * service under menu_ids, and ExternalPagerActivity.WebMenuItems under menu_external_ids.
	 */
	private class MenuDetailsHelper extends  AsyncTask <Void , Void, Void > {
		
		
		private AuthenticateService authenticateService;
		
		@Override
		protected void onPostExecute(Void v) {
			
			super.onPostExecute(v);			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();			
		}

		@Override
		protected Void doInBackground(Void... loginInfo) {		
			authenticateService = new AuthenticateService(getApplicationContext());
			menu_details_loop = new ArrayList<String>();
			menu_details_loop = authenticateService.getMenuDetailsLoop();
			SessionData.setStringArrayPref(getApplicationContext(), "menu_ids", menu_details_loop);
			
			// This local shadows the field of the same name, so the field is not assigned here.
			ArrayList<MenuItems> menu_external_details_loop = new ArrayList<MenuItems>();
			menu_external_details_loop = ExternalPagerActivity.WebMenuItems;
			SessionData.setStringArrayPrefExternal(getApplicationContext(), "menu_external_ids", menu_external_details_loop);
			
			return null;
			
		}
		
	}

/**
 * Fetches the employee number for the stored user_id. On success it opens PrototypeProfile with
 * CLEAR_TOP and NEW_TASK and finishes Login so Back cannot return here; on failure it only hides
 * the spinner and leaves the page as it was.
 */
private class EmployeeNumberTask extends  AsyncTask <Void , Void, Boolean> {
		
		
		private AuthenticateService authenticateService;
		private ProgressDialog progress = new ProgressDialog(Login.this);
		
		@Override
		protected Boolean doInBackground(Void... arg0) {
			
			authenticateService = new AuthenticateService(getApplicationContext());	
			try {
				
				authenticateService.getEmployeeNumber(SessionData.getValue("user_id", Login.this).toString());
				return true;
			
			} catch (Exception e) {
				return false;
			}			
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			progress.dismiss();
			
			if (result){	
				
				Intent FinalInent = new Intent(Login.this, PrototypeProfile.class);
				FinalInent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(FinalInent);
				Login.this.finish();				
				
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();			
			
			progress.setMessage("Signing In ...");
			progress.show();
		}


}
	
/**
 * Marks the stored user as STATUS_IN through StatusService; the boolean result only leads to the
 * dialog being dismissed.
 */
private class EmployeeStatusTask extends  AsyncTask <Void , Void, Boolean> {
	
	
	private StatusService statusService;
	private ProgressDialog progress = new ProgressDialog(Login.this);
	
	@Override
	protected Boolean doInBackground(Void... arg0) {
		progress.show();
		statusService = new StatusService(getApplicationContext());	
		try {
			
			
			statusService.markStatus(SessionData.getValue("user_id", Login.this.getApplicationContext()).toString(), StatusService.STATUS_IN);
			
			return true;
		
		} catch (Exception e) {
			return false;
		}			
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		progress.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();					
		
	}


}

/**
 * Counterpart of EmployeeStatusTask that marks the stored user as STATUS_OUT.
 */
private class EmployeeStatusClearTask extends  AsyncTask <Void , Void, Boolean> {
	
	
	private StatusService statusService;
	private ProgressDialog progress = new ProgressDialog(Login.this);
	
	@Override
	protected Boolean doInBackground(Void... arg0) {
		
		statusService = new StatusService(getApplicationContext());	
		try {
			progress.show();
			
			statusService.markStatus(SessionData.getValue("user_id", Login.this.getApplicationContext()).toString(), StatusService.STATUS_OUT);
			
			return true;
		
		} catch (Exception e) {
			return false;
		}			
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		progress.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();					
		
	}


}


/**
 * Public and taking a View, the signature an android:onClick attribute in a layout needs.
 */
public void configBtn(View v){
	
	Intent intent = new Intent(getApplicationContext(), Configeration.class);
	startActivity(intent);
	
}	

/**
 * Reacts only to the download whose id matches downloadReference; getLongExtra yields -1 when the
 * extra is absent. It starts the package installer on the saved file, then clears update_url and
 * update_version so the next login treats them as empty and offers no update.
 */
private BroadcastReceiver downloadReceiver = new BroadcastReceiver(){

	@Override
	public void onReceive(Context context, Intent intent) {			
		
		try {
			long ref_id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		
			if (downloadReference == ref_id) {
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(downloadManager.getUriForDownloadedFile(downloadReference), "application/vnd.android.package-archive");
				install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				install.putExtra("Intent.ACTION_PACKAGE_REPLACED", "com.briverel.mHRM");
				startActivity(install);
				
				SessionData.setValue("update_url", "", context);
				SessionData.setValue("update_version", "", context);
				
				Downloadprogress.dismiss();
			}
		} 
		catch (Exception ex) {
			// Any failure while building or starting the install intent ends in this toast, and
			// the download spinner is still dismissed.
			Toast.makeText(getApplicationContext(), "Error Occured! Please try again.", Toast.LENGTH_LONG).show();
			Downloadprogress.dismiss();
		}	}
};

	//Java Script Interface Class
	public class LoginWebInterface {
		
		/**
		 * Captured from the outer activity when the bridge object is created in onCreate.
		 */
		Context c = getApplicationContext();		
		
		/** Instantiate the interface and set the context */
		LoginWebInterface() {
		}		
		
		/**
		 * Called from page JavaScript on a WebView background thread, not the UI thread. It clears
		 * the logout service's minimized and pending-reset flags, records the user id, and starts
		 * the credential and menu tasks together, unless a credential check is already RUNNING.
		 */
		@JavascriptInterface
		public void login( String username , String password ) {
			
			System.out.println("hgere");
			
			LogoutActivityService.isMinimized = false;
			LogoutActivityService.isPendingReset = false;
			
			// call the login stoff
			
			PrototypeProfile.userID = username;
			
			username.trim().length();
			password.trim().length();
				
				
				// Order matters: doInBackground reads index 0 as the username and index 1 as the
				// password.
				String[] loginInfo = new String[2];
				loginInfo[0] = username;
				loginInfo[1] = password;
				
				if (loginTask == null || loginTask.getStatus() != AsyncTask.Status.RUNNING ) {
					loginTask = new UserLoginUpdateTask();
					loginTask.execute(loginInfo);
					
					new MenuDetailsHelper().execute();
				}
			
		}			
		
		/**
		 * Lets the page open the Configeration activity, as configBtn does for a layout button.
		 */
		@JavascriptInterface
		public void settings() {
			
			startActivity(new Intent(getApplication(), Configeration.class));
			
		}

	
		
	}

}
