/*
 * Shows the login form from a bundled HTML page in a WebView and lets the page's JavaScript call
 * back into the app through a bridge named "mhrm". A login call from the page starts the
 * update-aware credential check and, in parallel, a menu-details fetch. After an "ok" result, a
 * non-empty update URL other than "N/A" in session data leads to a prompt to download a new APK
 * with DownloadManager, and a broadcast receiver opens the installer when that download finishes.
 * Without an update, or when the user declines, EmployeeNumberTask fetches the employee number and
 * opens PrototypeProfile, finishing this screen. The typed user id is saved to SessionData by the
 * login task and read back by the later tasks, so it must be stored before they run.
 */
package com.briverel.mHRM;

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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.briverel.mHRM.common.Configeration;
import com.briverel.mHRM.common.ObjectCacher;
import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRM.services.AuthenticateService;
import com.briverel.mHRM.services.StatusService;
import com.briverel.test.R;

import java.util.ArrayList;

public class Login extends Activity {

    // UI references.

    private TextView txtUserName;
    private TextView txtPassword;
    private Button loginButton;
    private Button mackAuthunticationButton;
    protected ImageView icon;
    protected TextView title;
    /**
     * Last login validation task started from the page; login() checks its status so a second call
     * while it is RUNNING starts nothing new.
     */
    private UserLoginUpdateTask loginTask;
    private MenuDetailsHelper menuTask;
    /**
     * Filled on MenuDetailsHelper's background thread with the menu list that is also stored under
     * "menu_ids" in session preferences.
     */
    private ArrayList<String> menu_details_loop = null;
    private Context currentContext = null;

    //Download variable
    private DownloadManager downloadManager;
    /**
     * Id returned by DownloadManager.enqueue for the update APK; downloadReceiver compares each
     * completion broadcast against it so that only this download opens the installer.
     */
    private long downloadReference;

    /**
     * Created when the user accepts the update and dismissed by downloadReceiver, either after a
     * matching download completes or when handling it throws.
     */
    private ProgressDialog Downloadprogress = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_web);
        ObjectCacher.ClearCache(this);
        currentContext = this;

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            // WebView content can be inspected remotely only when the app is built debuggable; the
            // call exists only from KitKat on, hence the version check.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        WebView wbLogin = (WebView)findViewById(R.id.wbLogin);
        // The bridge is reachable from the page's JavaScript as the global "mhrm", so login.html
        // can call mhrm.login(user, pass) and mhrm.settings(); only methods marked
        // @JavascriptInterface are exposed.
        wbLogin.addJavascriptInterface(new LoginWebInterface(), "mhrm");
        WebSettings settings = wbLogin.getSettings();
        // Without JavaScript the page could not call the bridge at all.
        settings.setJavaScriptEnabled(true);

        wbLogin.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        wbLogin.setWebChromeClient(new WebChromeClient());
        // A plain WebViewClient keeps navigation inside this WebView instead of handing links to
        // an external browser.
        wbLogin.setWebViewClient(new WebViewClient());
        wbLogin.loadUrl("file:///android_asset/login.html");

    }

    /**
     * Starts sign-in by device identifier; the TelephonyManager is handed to MacLoginTask so the
     * id lookup and the service call run off the UI thread.
     */
    private void deviceAuthenticate() {
        TelephonyManager telephonyManager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
        new MacLoginTask().execute(telephonyManager);
    }

    /**
     * Authenticates the device by an identifier instead of a user name and password, and opens
     * PrototypeProfile when the service accepts it; the progress dialog covers the whole run.
     */
    private class MacLoginTask extends AsyncTask<TelephonyManager, Void, Boolean>{
        private final ProgressDialog progress = new ProgressDialog(Login.this);
        private AuthenticateService authenticateService;
        private String mdeviceMack=null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Validating");
            progress.show();
        }

        @Override
        protected Boolean doInBackground(TelephonyManager... macLoginInfor) {
            boolean validation = false;
            authenticateService = new AuthenticateService(getApplicationContext());
            // When the telephony service reports a device id, the fixed identifier below is sent;
            // otherwise the secure Android id from Settings is used.
            if (macLoginInfor[0].getDeviceId() != null){
                mdeviceMack = "20014278acdc14cb";
            }
            else{
                mdeviceMack = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
            // Checking connectivity first means an offline device returns false without calling
            // the service.
            if(authenticateService.isOnline()) {
                try{

                    validation = authenticateService.deviseAutherizeUser(mdeviceMack);

                }catch(Exception e){

                    Toast.makeText(Login.this, authenticateService.message, Toast.LENGTH_LONG).show();

                }
            }
            else{
                Toast.makeText(Login.this, "Network unavailable. Check the coverage and try again later." , Toast.LENGTH_LONG).show();

            }

            // False when offline, when the service call throws, or when the service rejects the
            // device; onPostExecute then leaves the user on this screen.
            return validation;
        }
        @Override
        protected void onPostExecute(final Boolean validation) {
            super.onPostExecute(validation);

            if(validation){
                startActivity(new Intent(getApplication(),PrototypeProfile.class));
            }
            progress.dismiss();
        }
    }

    /**
     * Plain credential check with no update prompt: on "ok" it goes straight to
     * EmployeeNumberTask, and any other result is shown as the toast text.
     */
    public class UserLoginTask extends AsyncTask< String, Void, String > {
        private final ProgressDialog progress = new ProgressDialog(Login.this);
        private AuthenticateService authenticateService;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Validating");
            progress.show();
        }

        @Override
        protected String doInBackground(String... loginInfo) {
            authenticateService = new AuthenticateService(getApplicationContext());
            // If validateUser throws, validation stays null, which is not "ok", so sign-in does
            // not continue.
            String validation = null;
            if(authenticateService.isOnline()) {
                try{

                    // Expects the user name at index 0 and the password at index 1.
                    validation = authenticateService.validateUser(loginInfo[0].toString(), loginInfo[1].toString());
                    // The user id is saved only after validateUser returns without throwing;
                    // EmployeeNumberTask reads it back from SessionData under the same key.
                    SessionData.setValue("user_id", loginInfo[0], getApplicationContext());
                }
                catch(Exception e){

                }
            }
            else{
                validation = "Network unavailable. Check the coverage and try again later.";
            }
            return validation;
        }
        @Override
        protected void onPostExecute(final String validation) {
            super.onPostExecute(validation);

            // Comparing with the "ok" literal first is null-safe, so a null result falls into the
            // error branch.
            if("ok".equals(validation)){

                new EmployeeNumberTask().execute();

            }else{
                Toast.makeText(getApplicationContext(), validation, Toast.LENGTH_LONG).show();
            }
            progress.dismiss();
        }
    }

    /**
     * Credential check that the page's login call uses; after an "ok" result it reads "update_url"
     * from SessionData to choose between offering an update and finishing sign-in.
     */
    public class UserLoginUpdateTask extends AsyncTask< String, Void, String > {
        private final ProgressDialog progress = new ProgressDialog(Login.this);
        private AuthenticateService authenticateService;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Validating");
            progress.show();
        }

        @Override
        protected String doInBackground(String... loginInfo) {
            authenticateService = new AuthenticateService(getApplicationContext());
            String validation = null;
            if(authenticateService.isOnline()) {
                try{

                    // Same argument order as the other login task: user name at index 0, password
                    // at index 1.
                    validation = authenticateService.validateUserUpdate(loginInfo[0].toString(), loginInfo[1].toString());
                    SessionData.setValue("user_id", loginInfo[0], getApplicationContext());
                }
                catch(Exception e){
                    // Any failure becomes a fixed message, so onPostExecute always has text to
                    // show in the toast.
                    validation = "Error Occured! Please try again.";
                }
            }
            else{
                validation = "Network unavailable. Check the coverage and try again later.";
            }
            return validation;
        }
        @Override
        protected void onPostExecute(final String validation) {
            super.onPostExecute(validation);

            if("ok".equals(validation)){
                //display alert
                progress.dismiss();
                // Declared final because the dialog's click listener uses it after this method
                // returns.
                final String updateURL = SessionData.getValue("update_url", Login.this);
                // Both "N/A" and an empty string mean there is no update; for example, "N/A" goes
                // straight to EmployeeNumberTask. downloadReceiver writes an empty value after
                // installing, so the prompt is not shown again.
                if(!updateURL.equals("N/A") && !updateURL.isEmpty()) {

                    AlertDialog.Builder builder = new  AlertDialog.Builder(Login.this);
                    // Accepting starts the download instead of continuing sign-in; the receiver is
                    // registered before enqueue so the completion broadcast for this id is not
                    // missed.
                    builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User clicked OK button
                            Downloadprogress = new ProgressDialog(Login.this);
                            Downloadprogress.setMessage("Downloading your new App..");
                            Downloadprogress.show();
                            //download receivers registering
                            IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                            registerReceiver(downloadReceiver, filter);

                            //Downloading the App
                            downloadManager = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
                            Uri Download_Uri = Uri.parse(updateURL);
                            DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

                            //Set whether this download may proceed over a roaming connection.
                            request.setAllowedOverRoaming(false);
                            request.setTitle("mHRM");
                            // The APK is saved as mHRM.apk in this app's external Downloads
                            // directory.
                            request.setDestinationInExternalFilesDir(Login.this, Environment.DIRECTORY_DOWNLOADS,"mHRM.apk");
                            // The returned id is kept so that downloadReceiver can recognise this
                            // download among all completion broadcasts.
                            downloadReference = downloadManager.enqueue(request);



                        }
                    });
                    // Declining skips the update and continues sign-in exactly as when no update
                    // is offered.
                    builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                            new EmployeeNumberTask().execute();
                        }
                    });
                    builder.setTitle("A New version is Available!");
                    builder.setMessage("Would you like to update PeoplesHR Now?");
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                else{
                    // No update is pending, so sign-in continues directly.
                    new EmployeeNumberTask().execute();
                    progress.dismiss();
                }

            }else{
                // The failure text from doInBackground is shown, and the user stays on the login
                // page.
                Toast.makeText(getApplicationContext(), validation, Toast.LENGTH_LONG).show();
                progress.dismiss();
            }

        }
    }

    /**
     * Started together with the login task in login(); it fetches the menu details and stores them
     * through SessionData as the "menu_ids" string-array preference, doing no UI work.
     */
    private class MenuDetailsHelper extends AsyncTask< Void, Void, Void> {
        private AuthenticateService authenticateService;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... loginInfo) {
            authenticateService = new AuthenticateService(getApplicationContext());
            menu_details_loop = new ArrayList<String>();
            menu_details_loop =authenticateService.getMenuDetailsLoop();

            SessionData.setStringArrayPref(getApplicationContext(), "menu_ids", menu_details_loop);
            return null;
        }



        @Override
        protected void onPostExecute(final Void validation) {
            super.onPostExecute(validation);
        }
    }

    /**
     * Final sign-in step: it fetches the employee number for the user id saved by the login task,
     * then opens PrototypeProfile.
     */
    private class EmployeeNumberTask extends AsyncTask< Void, Void, Boolean>{
        private final ProgressDialog progress = new ProgressDialog(Login.this);
        private AuthenticateService authenticateService;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setMessage("Signing In ...");
            progress.show();
        }

        @Override
        protected Boolean doInBackground(Void... Void) {
            authenticateService = new AuthenticateService(getApplicationContext());
            boolean result = true;

            try{
                // Needs "user_id" to have been stored by a login task; any exception, including
                // one from a missing value, makes the result false.
                authenticateService.getEmployeeNumber(SessionData.getValue("user_id", getApplicationContext()).toString());
            }catch(Exception e){
                result =false;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progress.dismiss();
            if(result){
                Intent homeIntent = new Intent(Login.this, PrototypeProfile.class);
                // Together with the finish() below, this takes the login screen off the back
                // stack, so Back on the profile does not return here.
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Login.this.startActivity(homeIntent);
                Login.this.finish();
            }else{
                // The user stays on the login screen and can try again.
                Toast.makeText(getApplicationContext(), "Error Occured! Please try again.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Marks the user stored under "user_id" as STATUS_IN through StatusService, returning false if
     * the call throws.
     */
    private class EmployeeStatusTask extends AsyncTask< Void, Void, Boolean> {
        private final ProgressDialog progress = new ProgressDialog(Login.this);
        private StatusService statusService;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(Void... Void) {
            progress.show();
            statusService = new StatusService(getApplicationContext());
            boolean result = true;

            try{
                statusService.markStatus(SessionData.getValue("user_id", getApplicationContext()).toString(), StatusService.STATUS_IN);
            }catch(Exception e){
                result =false;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progress.dismiss();
            if(result){

            }
        }
    }


    /**
     * Counterpart of EmployeeStatusTask that marks the same stored user as STATUS_OUT.
     */
    private class EmployeeStatusClearTask extends AsyncTask< Void, Void, Boolean>{
        private final ProgressDialog progress = new ProgressDialog(Login.this);
        private StatusService statusService;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... Void) {
            statusService = new StatusService(getApplicationContext());
            boolean result = true;

            try{
                progress.show();
                statusService.markStatus(SessionData.getValue("user_id", getApplicationContext()).toString(), StatusService.STATUS_OUT);
            }catch(Exception e){
                result =false;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progress.dismiss();
            if(result){

            }
        }
    }



    /**
     * Back asks for confirmation instead of leaving at once; the "no" button has a null listener,
     * so it only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("Really Exit?")
                .setMessage("Are you sure you want to exit?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {
                        // finish() ends this activity, and moveTaskToBack then sends the whole
                        // task to the background.
                        Login.this.finish();

                        moveTaskToBack(true);
                    }
                }).create().show();
    }

    /**
     * Receives the DownloadManager completion broadcasts after the update dialog registers it;
     * completions of other downloads are ignored.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // -1 is returned when the broadcast carries no download id.
                long myDownloadReference = intent.getLongExtra (DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                if (downloadReference == myDownloadReference) {

                    Intent install = new Intent(Intent.ACTION_VIEW);
                    // The installer is opened with ACTION_VIEW on the downloaded file's URI and
                    // the APK MIME type.
                    install.setDataAndType(downloadManager.getUriForDownloadedFile(downloadReference), "application/vnd.android.package-archive");
                    install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    install.putExtra("Intent.ACTION_PACKAGE_REPLACED", "com.briverel.mHRM");
                    startActivity(install);
                    // Clearing both values makes the next successful login skip the prompt, since
                    // an empty URL counts as no update.
                    SessionData.setValue("update_url", "",context);
                    SessionData.setValue("update_version", "",context);
                    Downloadprogress.dismiss();
                }
            }catch (Exception e){
                // A failure while opening the installer closes the download dialog and shows a
                // generic error.
                Toast.makeText(getApplicationContext(), "Error Occured! Please try again.", Toast.LENGTH_LONG).show();
                Downloadprogress.dismiss();
            }
        }
    };

    /**
     * Opens the Configeration screen, the same target as the page's settings() call.
     */
    public void configBtn(View view) {
        //open activity for config screen
        Intent loadConfigScreen = new Intent(getApplicationContext(), Configeration.class);
        startActivity(loadConfigScreen);
    }

    /**
     * Bridge object exposed to login.html as "mhrm"; only its annotated methods can be called from
     * JavaScript.
     */
    public class LoginWebInterface{
        Context c = Login.this.getApplicationContext();

        LoginWebInterface() {}

        @JavascriptInterface
        public void login(String username,String password){
			System.out.println("hgere");
            // PrototypeProfile's static userID is set before validation, so it holds the typed
            // name even if the login later fails.
            PrototypeProfile.userID = username;

            username.trim().length();
            password.trim().length();
            // Packed as user name then password, the order in which both login tasks read their
            // arguments.
            final String loginInfo[] = new String[2];
            loginInfo[0] = username;
            loginInfo[1] = password;
            // The page calls this on the WebView's bridge thread; the tasks start on the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    // A new attempt starts only when no task exists yet or the last one is no
                    // longer RUNNING; for example, a second tap during validation is ignored, and
                    // MenuDetailsHelper is not started again either.
                    if(loginTask == null || loginTask.getStatus() != AsyncTask.Status.RUNNING) {
                        loginTask = new UserLoginUpdateTask();
                        loginTask.execute(loginInfo);
                        new MenuDetailsHelper().execute();
                    }
                }
            });
        }

        @JavascriptInterface
        public void settings() {
            // Lets the page open the configuration screen.
            Intent loadConfigScreen = new Intent(Login.this.getApplication(), Configeration.class);
            Login.this.startActivity(loadConfigScreen);
        }

    }

}
