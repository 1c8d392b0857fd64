/*
 * Hosts a single WebView page loaded from the app's assets and exposes a JavaScript bridge object
 * named mhrm. Its execute methods route each call, by model name, to a static handler class. The
 * handler lazily builds its helper and then either starts work (init functions, which return an
 * empty string) or returns helper data, mostly as JSON. Handlers reach back into the activity
 * through static p fields set when the bridge is constructed, and they call the page by function
 * name through sendCommand. Image attachments pass through startActivityForResult and
 * onActivityResult, with the static CROP_PIC and attachmentAction fields recording which flow is
 * in progress between those calls.
 */
package com.briverel.mHRM;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.briverel.mHRM.common.Configeration;
import com.briverel.mHRM.common.ObjectCacher;
import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRM.services.ProfileService;
import com.briverel.mHRM.services.StatusService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * The activity is also the Play services connection listener and the location listener; it
 * registers itself as both in onCreate and onConnected.
 */
public class PrototypeProfile extends Activity implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener,
		LocationListener {

	/**
	 * onCreate replaces this with a new bridge, and the bridge's constructor rebinds every
	 * handler's p to the newest activity.
	 */
	public static MasterWebInterface mwiInstance;
	WebView wb;
	private ProgressDialog pd;
	private LocationRequest mLocationRequest;
	/**
	 * Static so the static AttendanceInterfaceHandler can read the last location with it. It stays
	 * null when Play services are unavailable, and onStart and onStop then skip connecting.
	 */
	private static GoogleApiClient mGoogleApiClient;

	public static String userID = "";
	/**
	 * Names the attachment flow in progress, and "" means none. onActivityResult compares it with
	 * == against the handlers' AttachmentType fields, so a value matches only when it was assigned
	 * from that same field, as the handlers do.
	 */
	public static String attachmentAction = "";
	/**
	 * 0 means no profile crop is pending. 1 means a pick or capture whose result should be
	 * cropped. 2 means doCrop has started a crop and its result is awaited. onActivityResult reads
	 * this value and resets it.
	 */
	public static int CROP_PIC = 0;
	final int CAMERA_CAPTURE = 1;
	/**
	 * A shared serializer that turns helper results into the JSON strings returned to the page.
	 */
	static Gson gson = new Gson();

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The WebView is the whole screen, and JavaScript must be on because the page drives the
		// app through the bridge.
		wb = new WebView(this);
		setContentView(wb);
		WebSettings webSettings = wb.getSettings();
		wb.setWebChromeClient(new WebChromeClient());
		wb.setWebViewClient(new WebViewClient());
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		wb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		mwiInstance = new MasterWebInterface();
		// The object is registered before the page loads so that the page's scripts find mhrm when
		// they first run.
		wb.addJavascriptInterface(mwiInstance, "mhrm");
		// The fragment after # selects the page's starting view, here the profile view.
		wb.loadUrl("file:///android_asset/master.html#profile");
		

		// The location client is built only when Play services report success; otherwise
		// mGoogleApiClient keeps whatever value it already had.
		if (servicesConnected()) {
			mGoogleApiClient = new GoogleApiClient.Builder(this)
					.addApi(LocationServices.API)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).build();
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every return to the foreground, so the status is marked IN on each resume
		// and not only at launch.
		new EmployeeStatusTask().execute();
	}
	

	/**
	 * Marks the logged-in user's status through StatusService off the main thread, because the
	 * service is called from doInBackground.
	 */
	private class EmployeeStatusTask extends AsyncTask<Void, Void, Boolean> {
		private StatusService statusService;

		@Override
		protected Boolean doInBackground(Void... params) {
			statusService = new StatusService(getApplicationContext());
			try {
				// Any exception thrown while reading the session value or marking the status
				// becomes a false result.
				statusService.markStatus(SessionData.getValue("user_id",getApplicationContext())
					.toString(), StatusService.STATUS_IN);
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Neither outcome triggers any action, so a failed status mark stays silent.
			if (result) {
			} else {
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history. When there is no history left, the task moves to
		// the background and the key is then passed on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (wb.canGoBack()) {
				wb.goBack();
				return true;
			} else {
				moveTaskToBack(true);
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onStart() {
		super.onStart();
		if (mGoogleApiClient != null) {
			mGoogleApiClient.connect();
		}
	}

	protected void onStop() {

		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}

		super.onStop();
	}

	public void sendCommand(String cmd) {
		// Calls a global page function with no arguments; for example, "reset" becomes
		// javascript:reset().
		wb.loadUrl("javascript:" + cmd + "()");
	}

	public void changePage(String page) {

		// HONEYCOMB is API 11. Newer versions reload master.html with the page name as the
		// fragment, and older versions call the page's changePage function. The page name is
		// inserted unescaped, so in the older branch it must not contain a single quote.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			wb.loadUrl("file:///android_asset/master.html#" + page);
		} else {
			wb.loadUrl("javascript:changePage('" + page + "')");
		}
	}

	public void showMessage(String msg) {
		// The page is reset before the toast so that it leaves any waiting state it was showing.
		sendCommand("reset");
		Toast toast = Toast.makeText(this, msg,
				Toast.LENGTH_LONG);
		toast.show();
	}

	public boolean checkGPSAvailabilty() {

		LocationManager lm = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider counts here, so network-based location being on still returns
		// false.
		boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return gps_enabled;
	}

	/**
	 * When GPS is off, this opens the location settings screen and returns the state from before
	 * that screen opened. A false result therefore means the user was sent to settings, not that
	 * GPS is still off.
	 */
	public boolean turnOnGPS() {

		LocationManager lm = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		boolean gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

		if (!gps_enabled) {

			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			this.startActivity(intent);
		}

		return gps_enabled;
	}

	/**
	 * One dialog is created and then reused. Only msg[0] is read, so a caller must pass at least
	 * one message.
	 */
	public void showLoading(String... msg) {
		if (pd == null) {
			pd = new ProgressDialog(this);
			pd.setCancelable(false);
			pd.setTitle(null);
			pd.setMessage(null);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		pd.setMessage(msg[0]);
		if (!pd.isShowing()) {
			pd.show();
		}
	}

	public void hideLoading() {
		// Requires showLoading to have run at least once, since pd is created only there.
		if (pd.isShowing()) {
			pd.dismiss();
		}
	}

	private boolean servicesConnected() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);
		// Any result code other than SUCCESS, including one that asks for an update, counts as
		// unavailable.
		return (resultCode == ConnectionResult.SUCCESS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		Bitmap bmp = null;
		// The switch only prepares bmp from picker or camera results, and the decisions about it
		// come afterwards. Request 0 is the camera, whose result is a thumbnail bitmap in the
		// "data" extra; request 1 is the gallery, whose result is decoded from its file path.
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				bmp = (Bitmap) imageReturnedIntent.getExtras().get("data");
			}
			break;
		case 1:
			// Gallery images are decoded here only when no crop is pending; in the crop flow the
			// CROP_PIC == 1 branch below decodes them instead.
			if (resultCode == RESULT_OK && CROP_PIC == 0) {
				Uri selectedImage = imageReturnedIntent.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				if (cursor.moveToFirst()) {
					int columnIndex = cursor
							.getColumnIndex(filePathColumn[0]);
					String filePath = cursor.getString(columnIndex);
					BitmapFactory.Options options = new BitmapFactory.Options();
					// A sample size of 4 keeps a quarter of each side; for example, a 4000x3000
					// photo decodes to 1000x750, about a sixteenth of the memory.
					options.inSampleSize = 4;
					bmp = BitmapFactory.decodeFile(filePath, options);

				}
				cursor.close();
			}
		// Case 1 falls through into default, which only breaks.
		default:
			break;
		}

		// A cancelled pick, capture or crop tells the page the attachment failed and ends any
		// crop in progress. It then returns before any bitmap handling.
		if (resultCode == RESULT_CANCELED) {
			CROP_PIC = 0;
			if (attachmentAction == LeaveInterfaceHandler.AttachmentType) {
				sendCommand("getLeaveAttachmentFail");

			} else if (attachmentAction == ProfileInterfaceHandler.AttachmentType) {
				sendCommand("getEIMAttachmentFail");
			}
			hideLoading();
			return;
		} else {

			// CROP_PIC 2 means this result comes from the crop activity that doCrop started.
			if (CROP_PIC == 2) {
				if (attachmentAction == ProfileInterfaceHandler.AttachmentType) {

					// The flag is reset first so that the next attachment starts with no crop
					// pending, whichever way this branch ends.
					CROP_PIC = 0;
					try {
						// The crop result is first read as a URI. If that lookup throws, the catch
						// reads the bitmap from the "data" extra that doCrop requested with
						// return-data.
						Uri selectedImage = imageReturnedIntent.getData();
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
						Cursor cursor = getContentResolver().query(
								selectedImage, filePathColumn, null, null, null);
						if (cursor.moveToFirst()) {
							int columnIndex = cursor
									.getColumnIndex(filePathColumn[0]);
							String filePath = cursor.getString(columnIndex);
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inSampleSize = 4;
							bmp = BitmapFactory.decodeFile(filePath, options);

						}
						cursor.close();
					} catch (Exception ex) {
						CROP_PIC = 0;
						Bundle extras = imageReturnedIntent.getExtras();
						bmp = extras.getParcelable("data");
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bmp.compress(Bitmap.CompressFormat.JPEG, 80,
								stream);
						byte[] image = stream.toByteArray();
						ProfileInterfaceHandler.setEmployeeImage(image);
						sendCommand("getEIMAttachmentDone");
						return;
					}
					// When no bitmap was decoded and nothing threw, execution continues into the
					// shared delivery below.
					if (bmp != null) {
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bmp.compress(Bitmap.CompressFormat.JPEG, 80, stream);
						byte[] image = stream.toByteArray();
						ProfileInterfaceHandler.setEmployeeImage(image);
						sendCommand("getEIMAttachmentDone");
						return;
					}
				}
			} else if (CROP_PIC == 1) {
				// crop the image

				try {
					Uri selectedImage = imageReturnedIntent.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = getContentResolver().query(selectedImage,
							filePathColumn, null, null, null);
					if (cursor.moveToFirst()) {
						int columnIndex = cursor
								.getColumnIndex(filePathColumn[0]);
						String filePath = cursor.getString(columnIndex);
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 4;
						bmp = BitmapFactory.decodeFile(filePath, options);

					}
					cursor.close();
					// A null bmp makes getImageUri throw when it calls compress, and control then
					// goes to the catch below.
					Uri imageUri = getImageUri(getApplicationContext(), bmp);
					doCrop(imageUri);
					return;

				} catch (Exception ex) {
					// The fallback marks the crop as finished (2) and stores the uncropped bitmap.
					// There is no return, so execution reaches the shared block, where CROP_PIC !=
					// 0 sends bmp to be cropped again.
					CROP_PIC = 2;
					if (bmp != null) {
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bmp.compress(Bitmap.CompressFormat.JPEG, 80, stream);
						byte[] image = stream.toByteArray();
						ProfileInterfaceHandler.setEmployeeImage(image);
						sendCommand("getEIMAttachmentDone");
					}

				}
			}
			// Shared delivery: leave attachments are stored as JPEG at quality 100, profile images
			// with a crop pending are sent to crop, and profile images with no crop pending are
			// stored as PNG.
			if (bmp != null) {
				if (attachmentAction == LeaveInterfaceHandler.AttachmentType) {

					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					byte[] image = stream.toByteArray();
					LeaveInterfaceHandler.setLeaveAttachment(image);
					sendCommand("getLeaveAttachmentDone");

				} else if (attachmentAction == ProfileInterfaceHandler.AttachmentType
						&& CROP_PIC != 0) {
					// Gallery results, request 1, are rotated by -90 degrees before cropping;
					// camera thumbnails are cropped as they are.
					if (requestCode == 1) {
						bmp = RotateBitmap(bmp, -90F);
						Uri imageUri = getImageUri(getApplicationContext(), bmp);
						doCrop(imageUri);
					} else {
						Uri imageUri = getImageUri(getApplicationContext(), bmp);
						doCrop(imageUri);
					}

				} else if (attachmentAction == ProfileInterfaceHandler.AttachmentType
						&& CROP_PIC == 0) {

					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
					byte[] image = stream.toByteArray();
					ProfileInterfaceHandler.setEmployeeImage(image);
					sendCommand("getEIMAttachmentDone");

				}
			} else {
				// With no bitmap, the page gets the matching fail callback, and showMessage resets
				// the page and shows the error toast.
				if (attachmentAction == LeaveInterfaceHandler.AttachmentType) {
					sendCommand("getLeaveAttachmentFail");

				} else if (attachmentAction == ProfileInterfaceHandler.AttachmentType) {
					sendCommand("getEIMAttachmentFail");

				}
				showMessage("Error in attachment");
			}

		}

	}

	/**
	 * Updates requested in onConnected arrive here and go unused; callLocation reads the last
	 * known location instead.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	public class MasterWebInterface {
		Context c;

		/**
		 * Points every handler's p at this activity and drops the cached helpers, so each
		 * handler's next call builds a helper bound to this activity.
		 */
		MasterWebInterface() {
			c = getApplicationContext();

			ProfileInterfaceHandler.p = PrototypeProfile.this;
			LeaveInterfaceHandler.p = PrototypeProfile.this;
			WorkflowInterfaceHandler.p = PrototypeProfile.this;
			SettingsInterfaceHandler.p = PrototypeProfile.this;
			DashboardInterfaceHandler.p = PrototypeProfile.this;
			AttendanceInterfaceHandler.p = PrototypeProfile.this;
			PayrollInterfaceHandler.p = PrototypeProfile.this;
			ExternalWebActivityHandler.p = PrototypeProfile.this;

			ProfileInterfaceHandler.profile = null;
			LeaveInterfaceHandler.leaveBal = null;
			WorkflowInterfaceHandler.workflow = null;
			DashboardInterfaceHandler.dashboard = null;
			AttendanceInterfaceHandler.attendance = null;
			PayrollInterfaceHandler.payroll = null;
		}

		@JavascriptInterface
		public String execute(String model, String func, String params) {
			// An unknown model gets "", as does the externalWeb model, which only the
			// four-argument overload serves.
			return model.equals("profile") ? ProfileInterfaceHandler.call(
					func, params) : model.equals("leave") ? LeaveInterfaceHandler
					.call(func, params) : model.equals("workflow") ? WorkflowInterfaceHandler
					.call(func, params) : model.equals("settings") ? SettingsInterfaceHandler
					.call(func, params) : model.equals("dashboard") ? DashboardInterfaceHandler
					.call(func, params) : model.equals("attendance") ? AttendanceInterfaceHandler
					.call(func, params) : model.equals("payroll") ? PayrollInterfaceHandler
					.call(func, params) : "";
		}

		@JavascriptInterface
		public String execute(String model, String func, String params,
				String data) {
			// Only the externalWeb model is routed here; any other model gets "".
			return model.equals("externalWeb") ? ExternalWebActivityHandler
					.call(func, params, data) : "";
		}

		public void showMessage(String msg) {
			PrototypeProfile.this.showMessage(msg);
		}

		public void hideLoading() {
			PrototypeProfile.this.hideLoading();
		}

	}

	/**
	 * Payroll dispatcher. The helper is created on the first call with the current activity and
	 * kept until the bridge resets it.
	 */
	public static class PayrollInterfaceHandler {
		static PayrollHelper payroll;
		static PrototypeProfile p;

		public static String call(String func, String params) {
			if (payroll == null) {
				payroll = new PayrollHelper(p);
			}

			if (func.equals("initPaySchedules"))
				payroll.initPaySchedules(params);
			else if (func.equals("initPaySlip")) {
				System.out.println("here");
				// params must be a plain integer; otherwise Integer.parseInt throws
				// NumberFormatException out of call.
				payroll.initPaySlip(Integer.parseInt(params));
			} else if (func.equals("getPaySchedules"))
				return gson.toJson(payroll.getPaySchedules());
			else if (func.equals("getPayYears"))
				return gson.toJson(payroll.getPayYears());
			else if (func.equals("getPaySlips"))
				return gson.toJson(payroll.getPaySlips());
			else if (func.equals("getPayDateYear")) {
				System.out.println(payroll.getDateYear());
				return payroll.getDateYear();
			} else if (func.equals("getPayDateStart")) {
				System.out.println(payroll.getPayDateStart());
				return payroll.getPayDateStart();
			} else if (func.equals("getPayDateEnd")) {
				System.out.println(payroll.getPayDateEnd());
				return payroll.getPayDateEnd();
			} else if (func.equals("initMailPayslip")) {
				payroll.initEmailPayslip(params);
			} else if (func.equals("initPayYears"))
				payroll.initPayYears();
			// Init functions and unknown function names all return "".
			return "";
		}

	}

	public static class ProfileInterfaceHandler {
		static ProfileHelper profile;
		static Gson gson = new Gson();
		static PrototypeProfile p;
		/**
		 * attachmentAction is set from this exact field, so the reference comparisons in
		 * onActivityResult match it.
		 */
		static String AttachmentType = "ProfileImage";

		/**
		 * Profile dispatcher: get functions return gson JSON, or raw strings for the image, number
		 * and display name; init functions trigger helper work and return "".
		 */
		public static String call(String func, String params) {
			if (profile == null) {
				profile = new ProfileHelper(p);
			}
			if (func.equals("getProfileDetails"))
				return gson.toJson(profile.getEmployee());
			else if (func.equals("getJobDetails"))
				return gson.toJson(profile.getJobDetails());
			else if (func.equals("getContactDetails"))
				return gson.toJson(profile.getContactDetails());
			else if (func.equals("getTaxDetails"))
				return gson.toJson(profile.getTaxDetails());
			else if (func.equals("getTransportDetails"))
				return gson.toJson(profile.getTransportDetails());
			else if (func.equals("getWorkStationDetails")) {
				System.out.println(gson.toJson(profile.getWorkStationDetails()));
				return gson.toJson(profile.getWorkStationDetails());
			} else if (func.equals("getMenus"))
				return gson.toJson(profile.getMenuDetails());
			else if (func.equals("getPageTypeMenus"))
				return gson.toJson(ExternalPagerActivity.WebMenuItems);
			else if (func.equals("getBankDetails")) {
				System.out.println(gson.toJson((profile.getBankDetails())));
				return gson.toJson(profile.getBankDetails());
			} else if (func.equals("getDependentDetails"))
				return gson.toJson(profile.getDependentDetails());
			else if (func.equals("getQualificationDetails"))
				return gson.toJson(profile.getQualificationDetails());
			else if (func.equals("getEmployeeImage"))
				return (profile.getEmployeeImage());
			else if (func.equals("getWorkExperienceDetails")) {
				System.out.println(gson.toJson((profile
						.getWorkExperienceDetails())));
				return gson.toJson((profile.getWorkExperienceDetails()));
			} else if (func.equals("getEmergencyDetails"))
				return gson.toJson(profile.getEmergencyDetailsDetails());
			else if (func.equals("getPassportAndOtherArticlesDetails")) {
				System.out
						.println(gson.toJson((profile
								.getPassportAndOtherArticlesDetails())));
				return gson.toJson(profile.getPassportAndOtherArticlesDetails());
			} else if (func.equals("getReportingHierarchyDetails"))
				return gson.toJson((profile.getReportingHierarchyDetails()));
			else if (func.equals("getEmployeeNo"))
				return profile.getEmployeeNo();
			else if (func.equals("getEmployeeDisplayName"))
				return profile.getEmployeeDisplayName();
			else if (func.equals("getELCByEmployee")) {
				System.out.println(gson.toJson(profile
						.getELCHistoryByEmployee()));
				return gson.toJson(profile.getELCHistoryByEmployee());
			} else if (func.equals("getELCByApplicationID")) {
				System.out.println(gson.toJson(profile.getELCBasicDetails()));
				return gson.toJson(profile.getELCBasicDetails());
			} else if (func.equals("initContactDetails"))
				profile.initContactDetails();
			else if (func.equals("initTaxDetails"))
				profile.initTaxDetails();
			else if (func.equals("initTransportDetails"))
				profile.initTransportDetails();
			else if (func.equals("initWorkstationDetails"))
				profile.initWorkstationDetails();
			else if (func.equals("initBankDetails"))
				profile.initBankDetails();
			else if (func.equals("initDependentDetails"))
				profile.initDependentDetails();
			else if (func.equals("initQualificationDetails"))
				profile.initQualificationDetails();
			else if (func.equals("initWorkExperienceDetails"))
				profile.initWorkExperienceDetails();
			else if (func.equals("initEmergencyDetails"))
				profile.initEmergencyDetails();
			else if (func.equals("initPassportAndOtherArticlesDetails"))
				profile.initPassportAndOtherArticlesDetails();
			else if (func.equals("initReportingHierarchyDetails"))
				profile.initReportingHierarchyDetails();
			else if (func.equals("initJobDetails"))
				profile.initJobDetails();
			else if (func.equals("initEmployeeBasicInfo"))
				profile.initEmployeeBasicInfo();
			else if (func.equals("initELCHistoryByEmployee"))
				profile.initELCHistoryByEmployee();
			else if (func.equals("initELCByApplicationID")) {
				System.out.println(params);
				profile.initELCHistoryByApplicationID(params);
			} else if (func.equals("initProfileImageUploader")) {
				// A gallery pick uses request code 1, and CROP_PIC 1 makes onActivityResult send
				// the chosen image to crop.
				CROP_PIC = 1;
				attachmentAction = AttachmentType;

				Intent gal = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				p.startActivityForResult(gal, 1);
			} else if (func.equals("initProfileImageCamera")) {
				CROP_PIC = 1;
				attachmentAction = AttachmentType;
				Intent cam = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

				// Camera capture uses request code 0; its result is the thumbnail in the "data"
				// extra, which also goes to crop.
				p.startActivityForResult(cam, 0);

			} else if (func.equals("initRotateProfileImage")) {
				// Requires an uploaded image to exist. Each call turns it 90 degrees and stores it
				// back as PNG, so four calls return to the first orientation.
				byte[] decodedString = profile.getUploadedEmployeeImage();
				Bitmap decodedByte = BitmapFactory.decodeByteArray(
						decodedString, 0, decodedString.length);
				Bitmap bm = RotateBitmap(decodedByte, 90f);

				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
				byte[] image = stream.toByteArray();
				setEmployeeImage(image);

			} else if (func.equals("getAttachmentPreview")) {
				// Setting the action here makes later activity results count as profile images.
				attachmentAction = AttachmentType;
				return profile.getEmployeeImagePreview();
			} else if (func.equals("initRemoveProfileImage")) {
				profile.initResetEmployeeImage();
				attachmentAction = "";
				// The profile image is cleared with null, while the leave attachment is cleared
				// with an empty array.
				setEmployeeImage(null);
			} else if (func.equals("initProfileImageUpload")) {
				profile.initProfileImageUpload(profile
						.getUploadedEmployeeImage());
			}
			return "";
		}

		/**
		 * Requires call to have run at least once, because profile is created only there.
		 */
		public static void setEmployeeImage(byte[] attachment) {
			profile.setEmployeeImage(attachment);
		}

	}

	/**
	 * Leave dispatcher. Array-taking functions parse params as a JSON array and read its elements
	 * by position.
	 */
	public static class LeaveInterfaceHandler {
		static LeaveHandler leaveBal;
		static PrototypeProfile p;
		static String AttachmentType = "LeaveAttachment";

		public static String call(String func, String params) {
			if (leaveBal == null) {
				leaveBal = new LeaveHandler(p);
			}
			if (func.equals("getLeaveBalance")) {
				System.out.println(gson.toJson((leaveBal.getLeaveBalance())));
				return gson.toJson(leaveBal.getLeaveBalance());
			} else if (func.equals("getLeaveHistory"))
				return gson.toJson(leaveBal.getLeaveHistory());
			else if (func.equals("apply")) {
				leaveBal.initLeaveTypes();
			} else if (func.equals("initLeaveTypes") && params.isEmpty()) {
				leaveBal.initLeaveTypes();
			} else if (func.equals("getLeaveYears"))
				return gson.toJson(leaveBal.getLeaveYears());
			else if (func.equals("getLeaveTypes"))
				return gson.toJson(leaveBal.getLeaveTypes());
			else if (func.equals("getLeaveBreakdown")) {
				// params is a JSON array read by position. getLeaveBreakdown needs 4 elements,
				// initLeaveDays and initLeaveHours need 6, and initLeaveApply needs 16.
				JsonArray ary = (JsonArray) new JsonParser().parse(params);
				System.out.println(params);
				leaveBal.getLeaveBreakdown(ary.get(0).getAsString(), ary.get(1).getAsString(),
						ary.get(2).getAsString(), ary.get(3).getAsString());
			} else if (func.equals("getLeaveBreak")) {
				System.out.println(gson.toJson(leaveBal.getLeaveBreak()));
				return gson.toJson(leaveBal.getLeaveBreak());
			} else if (func.equals("getLeaveDayTypes")) {
				System.out.println(gson.toJson(leaveBal.getLeaveDayTypes()));
				return gson.toJson(leaveBal.getLeaveDayTypes());
			} else if (func.equals("initLeaveDays")) {
				System.out.println(params);
				JsonArray ary = (JsonArray) new JsonParser().parse(params);
				leaveBal.initLeaveDays(ary.get(0).getAsString(), ary.get(1).getAsString(), ary.get(2)
						.getAsString(), ary.get(3).getAsString(), ary.get(4).getAsString(), ary
						.get(5).getAsString(), false);
			} else if (func.equals("initLeaveHours")) {
				System.out.println(params);
				JsonArray ary = (JsonArray) new JsonParser().parse(params);
				leaveBal.initLeaveDays(ary.get(0).getAsString(), ary.get(1).getAsString(), ary.get(2)
						.getAsString(), ary.get(3).getAsString(), ary.get(4).getAsString(), ary
						.get(5).getAsString(), true);
			} else if (func.equals("getLeaveDays")) {
				// The leave days string is returned as the helper gives it, without JSON encoding.
				return leaveBal.getLeaveDays();
			} else if (func.equals("isAdvancedTimeBased")) {
				return gson.toJson(leaveBal.isAdvancedTimeBased());
			} else if (func.equals("getAdvancedTimeBasedLeaveYear")) {
				return gson.toJson(leaveBal.getAdvancedTimeBasedLeaveYear());
			} else if (func.equals("getCoveringEmployeeList")) {
				System.out.println(gson.toJson(leaveBal
						.getCoveringEmployeeList()));
				return gson.toJson(leaveBal.getCoveringEmployeeList());
			} else if (func.equals("getAttachmentPreview")) {
				return leaveBal.getAttachmentPreview();
			} else if (func.equals("getLeaveSummaryBreakdown")) {
				System.out.println(gson.toJson(leaveBal
						.getLeaveSummaryBreakdown()));
				return gson.toJson(leaveBal.getLeaveSummaryBreakdown());

			} else if (func.equals("getTimeBaseDefaults")) {
				return gson.toJson(leaveBal.getTimeBaseDefaults());

			} else if (func.equals("initGetTimeBaseDefaults")) {
				// Needs at least two elements.
				JsonArray ary = (JsonArray) new JsonParser().parse(params);
				leaveBal.initGetTimeBaseDefaults(ary.get(0).getAsString(), ary.get(1).getAsString());
			} else if (func.equals("initLeaveApply")) {

				System.out.println(params);
				JsonArray ary = (JsonArray) new JsonParser().parse(params);
				// The page sends the newer app's 16 values; the type name (6) and the medical
				// certificate flag (9) are not taken here.
				leaveBal.initLeaveApply(ary.get(0).getAsString(), ary.get(1).getAsString(), ary.get(2)
						.getAsString(), ary.get(3).getAsString(), ary.get(4).getAsString(), ary
						.get(5).getAsString(), ary.get(7).getAsString(), ary.get(8).getAsString(), ary
						.get(10).getAsString(), ary.get(11).getAsString(), ary.get(12)
						.getAsString(), ary.get(13).getAsString(), ary.get(14)
						.getAsString(), ary.get(15).getAsString());
			} else if (func.equals("initLeaveHistory")) {
				leaveBal.initLeaveYears();
			} else if (func.equals("initLeaveCancel")) {
				JsonArray ary = (JsonArray) new JsonParser().parse(params);
				// Needs at least two elements.
				leaveBal.initLeaveCancel(ary.get(0).getAsString(), ary.get(1).getAsString());
			} else if (func.equals("initLeaveTypes")) {
				// Reached only when params is non-empty, because the empty case matched earlier.
				leaveBal.initLeaveTypesForYear(params);
			} else if (func.equals("initLeaveYearChange")) {
				leaveBal.initChangeLeaveYear(params);

			} else if (func.equals("initChangeLeaveYearHistory")) {
				leaveBal.initChangeLeaveYearHistory(params);
			} else if (func.equals("initGetCoveringEmployeeList")) {
				System.out.println(params);
				JsonArray ary = (JsonArray) new JsonParser().parse(params);
				// Needs at least three elements.
				leaveBal.initGetCoveringEmplopyeeList(ary.get(0).getAsString(), ary.get(1)
						.getAsString(), ary.get(2).getAsString());

			} else if (func.equals("initLeaveCamera")) {
				// The leave camera and gallery flows leave CROP_PIC unchanged. Delivery without a
				// crop needs it to be 0, which the cancel and crop-result paths restore.
				attachmentAction = AttachmentType;
				Intent cam = new Intent(
						android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

				p.startActivityForResult(cam, 0);

			} else if (func.equals("initLeaveGallery")) {
				attachmentAction = AttachmentType;
				Intent gal = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				p.startActivityForResult(gal, 1);
			} else if (func.equals("initRemoveAttachment")) {
				attachmentAction = "";
				// The attachment is cleared with an empty array and not with null.
				setLeaveAttachment(new byte[0]);
			} else if (func.equals("intiGetLeaveSummaryBreakdown")) {
				// The page must send the function name spelled exactly as it is here.
				leaveBal.initGetLeaveSummaryBreakdown(params);
			}

			return "";
		}

		public static void setLeaveAttachment(byte[] attachment) {
			leaveBal.setLeaveAttachment(attachment);
		}
	}

	/**
	 * Workflow dispatcher; as with the others, its helper is created on the first call.
	 */
	public static class WorkflowInterfaceHandler {
		static WorkflowHelper workflow;
		static PrototypeProfile p;

		public static String call(String func, String params) {

			if (workflow == null) {
				workflow = new WorkflowHelper(p);
			}

			if (func.equals("getPendingModules"))
				return gson.toJson(workflow.getPendingModules());
			else if (func.equals("initPendingModules")) {
				workflow.initWorkflow();
			} else if (func.equals("initModuleSummary")) {
				workflow.initModule(params);
			} else if (func.equals("initApprove")) {
				JsonArray ary = (JsonArray) new JsonParser().parse(params);
				// Needs at least two elements, passed to the helper in order.
				workflow.initApprove(ary.get(0).getAsString(), ary.get(1).getAsString());
			} else if (func.equals("initReject")) {
				JsonArray ary = (JsonArray) new JsonParser().parse(params);
				workflow.initReject(ary.get(0).getAsString(), ary.get(1).getAsString());
			} else if (func.equals("getModuleSummary")) {
				System.out.println(gson.toJson(workflow.getModuleSummary()));
				return gson.toJson(workflow.getModuleSummary());
			} else if (func.equals("getCurrentModuleCode")) {
				System.out.println(workflow.getCurrentModuleCode());
				return workflow.getCurrentModuleCode();
			}

			return "";
		}

	}

	/**
	 * Sets ExternalPagerActivity's static title and page name before starting it, so the new
	 * activity can read them: params becomes the page name and data the title.
	 */
	public static class ExternalWebActivityHandler {
		static ExternalPagerHelper pager;
		static PrototypeProfile p;

		public static String call(String func, String params, String data) {
			if (func.equals("openExternalUrl")) {
				ExternalPagerActivity.WebpageTitle = data;
				ExternalPagerActivity.WebpageName = params;
				p.startActivity(new Intent(p.getApplication(),
						ExternalPagerActivity.class));
			}
			return "";
		}

	}

	/**
	 * getServiceUrl opens the Configeration screen and returns "", not a URL.
	 */
	public static class SettingsInterfaceHandler {
		static PrototypeProfile p;

		public static String call(String func, String params) {

			if (func.equals("getServiceUrl")) {

				p.startActivity(new Intent(p.getApplication(),
						Configeration.class));

			} else if (func.equals("logout")) {
				// Logout waits for confirmation; the no button only closes the dialog.
				new AlertDialog.Builder(p)
						.setTitle("Really Logout?")
						.setMessage("Are you sure you want to logout?")
						.setNegativeButton(android.R.string.no, null)
						.setPositiveButton(android.R.string.yes,
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface arg0,
											int arg1) {
										// On confirmation it clears cached objects, blanks
										// emp_number, removes all cookies including session
										// cookies, opens Login with CLEAR_TOP and finishes this
										// activity.
										ObjectCacher
												.ClearCache(p
														.getApplicationContext());
										SessionData
												.setValue(
														"emp_number",
														"",
														p.getApplicationContext());
										CookieManager cookieManager = CookieManager
												.getInstance();
										cookieManager.removeAllCookie();
										cookieManager.removeSessionCookie();
										Intent login = new Intent(p
												.getApplication(), Login.class);
										login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										p.startActivity(login);
										p.finish();
									}
								}).create().show();
			}
			return "";
		}
	}

	/**
	 * Attendance dispatcher; it uses the static location client together with the activity's GPS
	 * checks.
	 */
	public static class AttendanceInterfaceHandler {
		static PrototypeProfile p;
		static AttendanceHelper attendance;
		static Gson gson = new Gson();

		public static String call(String func, String params) {
			if (attendance == null) {
				attendance = new AttendanceHelper(p);
			}
			if (func.equals("initEmployeeSubordinates")) {
				JsonArray ary = (JsonArray) new JsonParser().parse(params);
				// Four elements set the flag to true, and any other count passes the first three
				// with false, so at least three are needed.
				if (ary.size() == 4)
					attendance.initEmployeeSubordinates(ary.get(0).getAsString(), ary.get(1)
							.getAsString(), ary.get(2).getAsString(), true);

				else {
					attendance.initEmployeeSubordinates(ary.get(0).getAsString(), ary.get(1)
							.getAsString(), ary.get(2).getAsString(), false);
				}
			} else if (func.equals("callLocation")) {
				System.out.println(params);
				// When Play services are unavailable, nothing happens and the page gets no reply.
				if (p.servicesConnected()) {
					if (p.checkGPSAvailabilty()) {
						try {
							// Reads the fused provider's last known fix through the static client,
							// which onStart connects.
							Location l = LocationServices.FusedLocationApi
									.getLastLocation(mGoogleApiClient);
							// Without a fix yet, the user is asked to retry and the page returns
							// to the profile view.
							if (l == null) {
								p.showMessage("Please turn on your GPS Again");
								p.changePage("profile");

							} else {
								attendance.initGetLocationAddress(l);
							}
						} catch (Exception ex) {

							// Failures are only logged, and the page gets no callback.
							Log.e(ex.getMessage(), "Location Error");
						}
					} else {
						p.showMessage("Please turn on GPS");
						// Opens location settings and moves the page back to profile, so the user
						// has to start the action again.
						p.turnOnGPS();
						p.changePage("profile");

					}
				}
			} else if (func.equals("initEmployeeAttendance")) {
				System.out.println(params);

				JsonArray ary = (JsonArray) new JsonParser().parse(params);
				attendance.initEmployeeAttendance(ary.get(0).getAsString(), ary.get(1)
						.getAsString(), ary.get(2).getAsString());
			} else if (func.equals("initEmployeeAttendance1")) {
				System.out.println(params);

				JsonArray ary = (JsonArray) new JsonParser().parse(params);
				// The fourth element, the comment, must be non-empty; otherwise only a message is
				// shown and no attendance call is made.
				if (!ary.get(3).getAsString().equals("") && !ary.get(3).getAsString().equals(null))
					attendance.initEmployeeAttendance1(ary.get(0).getAsString(), ary.get(1)
							.getAsString(), ary.get(2).getAsString(), ary.get(3).getAsString());
				else
					p.showMessage("Please add a Comment");
			} else if (func.equals("getEmployeeSubordinates")) {
				System.out.println(gson.toJson((attendance
						.getEmployeeSubordinates())));
				return gson.toJson(attendance.getEmployeeSubordinates());
			} else if (func.equals("getEmployeeAttendance")) {
				System.out.println(gson.toJson((attendance
						.getEmployeeAttendance())));
				return gson.toJson(attendance.getEmployeeAttendance());
			} else if (func.equals("getLocation")) {
				return attendance.getLocation();
			}

			// Unmatched and init functions return null here, where the other handlers return "".
			return null;

		}
	}

	/**
	 * Dashboard dispatcher. chartHistory acts as a stack of opened charts that getPreviousChart
	 * replays.
	 */
	public static class DashboardInterfaceHandler {
		static PrototypeProfile p;
		static DashboardHelper dashboard;
		static ArrayList<ChartHistory> chartHistory = new ArrayList<ChartHistory>();

		public static String call(String func, String params) {
			// "d" is honoured only when the helper already exists; on the first call the helper is
			// only created. It reloads the user chart list and empties the history.
			if (dashboard == null) {
				dashboard = new DashboardHelper(p);
			} else if (func.equals("d")) {
				dashboard.initUserChartList();
				System.out.println("backed");
				chartHistory.clear();
				System.gc();
			}

			if (func.equals("getListUserCharts"))
				return gson.toJson(dashboard.getListUserCharts());
			else if (func.equals("initSubChartSeriesData")) {
				JsonArray ary = (JsonArray) new JsonParser().parse(params);

				// params is [chartCode, index]. The where clause looked up from the index is
				// stored with the code so that going back can reload the chart the same way.
				chartHistory.add(p.new ChartHistory(ary.get(0).getAsString(), dashboard
						.getWhereClause(ary.get(1).getAsInt())));
				dashboard.initChartSeriesData(ary.get(0).getAsString(), ary.get(1)
						.getAsInt());

			} else if (func.equals("initChartSeriesData")) {
				// A top-level chart is stored with a null where clause.
				chartHistory.add(p.new ChartHistory(params, null));
				dashboard.initChartSeriesData(params);
			} else if (func.equals("getChartSeriesData")) {
				return gson.toJson(dashboard.getChatSeriesData());
			} else if (func.equals("getChartDetail"))
				return gson.toJson(dashboard.getChartDetail());
			else if (func.equals("getPreviousChart")) {
				// One entry means the first chart, so the page goes back to dash and the entry
				// stays. With [A, B, C], B is reloaded and C is popped, leaving [A, B]. An empty
				// list does nothing.
				if (chartHistory.size() == 1) {
					p.changePage("dash");
				} else if (!chartHistory.isEmpty()) {

					ChartHistory ch = chartHistory.get(
							chartHistory.size() - 2);
					dashboard.initChartSeriesData(ch.chartCode,
							ch.chartWhere);
					chartHistory.remove(chartHistory.size() - 1);
				}
			}

			return "";
		}
	}

	/**
	 * An inner class, so the static dashboard handler creates it through p.new.
	 */
	class ChartHistory {
		String chartCode;
		String chartWhere;

		ChartHistory(String chartCode, String chartWhere) {
			this.chartCode = chartCode;
			this.chartWhere = chartWhere;
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {

	}

	@Override
	public void onConnected(Bundle arg0) {

		// Asks for high-accuracy updates with this activity as the listener; this callback runs
		// once the client is connected, which the request needs.
		mLocationRequest = LocationRequest.create();
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		LocationServices.FusedLocationApi.requestLocationUpdates(
				mGoogleApiClient, mLocationRequest, this);

	}

	@Override
	public void onConnectionSuspended(int arg0) {

	}

	/**
	 * The matrix rotates around the origin, and createBitmap sizes the result to fit, so 640x480
	 * turned 90 degrees becomes 480x640. A negative angle turns the other way, and filtering
	 * smooths the result.
	 */
	public static Bitmap RotateBitmap(Bitmap source, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), matrix, true);
	}

	private void doCrop(Uri picUri) {
		try {

			// Set before launching so that the result lands in the CROP_PIC == 2 branch of
			// onActivityResult.
			CROP_PIC = 2;
			Intent cropIntent = new Intent("com.android.camera.action.CROP");

			cropIntent.setDataAndType(picUri, "image/*");
			cropIntent.putExtra("crop", "true");
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			// return-data asks for the cropped bitmap in the "data" extra, which
			// onActivityResult's fallback reads. The aspect values request a square crop.
			cropIntent.putExtra("return-data", true);
			startActivityForResult(cropIntent, ProfileService.CROP_PIC_REQUEST_CODE);

		} catch (Exception e) {

			// If the crop cannot be started, the full image at picUri is stored directly as JPEG
			// at quality 100, and the page gets the done callback, or the fail callback if loading
			// fails.
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			try {
				Bitmap bmp = null;
				CROP_PIC = 2;
				bmp = MediaStore.Images.Media.getBitmap(getContentResolver(),
						picUri);

				bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] image = stream.toByteArray();
				ProfileInterfaceHandler.setEmployeeImage(image);
				sendCommand("getEIMAttachmentDone");

			} catch (Exception ex) {

				sendCommand("getEIMAttachmentFail");
			}
		}
	}

	/**
	 * Writes the bitmap into the media store as a new entry titled "Title" on each call and
	 * returns the string the store gives back, parsed as a URI.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(),
				inImage, "Title", null);
		return Uri.parse(path);
	}

	/**
	 * Does the same insert as getImageUri and returns the media store's string without parsing it.
	 */
	public String getImagePath(Context inContext, Bitmap inImage) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(),
				inImage, "Title", null);
		return path;
	}
}
