/*
 * Hosts a single WebView that loads a bundled HTML page and gives its script a bridge object named
 * mhrm. Page script calls execute with a model name, a function name and parameters.
 * MasterWebInterface sends each call to a static handler class, which creates its helper on first
 * use and returns results as JSON strings or plain text. The activity also starts an idle-timeout
 * service when a timeout is configured, connects to Google Play location services for attendance
 * lookups, and turns camera, gallery and crop results into image bytes for the leave or profile
 * handler before calling back into the page. Handlers share static state: each one's p field
 * points at the current activity, and the static CROP_PIC and attachmentAction fields carry the
 * image flow across activity round trips.
 */
package com.briverel.mHRMv85;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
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
import com.briverel.mHRMv85.common.Configeration;
import com.briverel.mHRMv85.common.ObjectCacher;
import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRMv85.services.AuthenticateService;
import com.briverel.mHRMv85.services.LogoutActivityService;
import com.briverel.mHRMv85.services.ProfileService;
import com.briverel.mHRMv85.services.StatusService;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;

public class PrototypeProfile extends Activity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
	/**
	 * The only view of the activity; the page, sendCommand callbacks and changePage navigation are
	 * all loaded into it.
	 */
	WebView wb;
	/**
	 * Replaced on every onCreate; building it also points every handler at the newest activity
	 * instance.
	 */
	public static MasterWebInterface mwiInstance;
	public String cmdValue;
	/**
	 * Set by changePage and read later by the runnable it posts to the UI thread.
	 */
	public String pageUrl;
	/**
	 * Created lazily by showLoading and then reused, so its settings are applied once.
	 */
	private ProgressDialog pd;
	public static String userID = "";
	public LogoutActivityService logoutService;
	/**
	 * Static so the static AttendanceInterfaceHandler can pass it to the fused location API; it
	 * stays null when Play services are unavailable, which is why onStart and onStop check it.
	 */
	private static GoogleApiClient mGoogleApiClient;
	/**
	 * Replaced with a new request each time onConnected or callLocation asks for updates.
	 */
	private static LocationRequest mLocationRequest;
	/**
	 * Request code sent with location permission requests; onRequestPermissionsResult does not
	 * branch on request codes.
	 */
	public static final int MY_PERMISSIONS_REQUEST_LOCATION = 1;
	/**
	 * Shared serializer for handlers that do not declare their own Gson.
	 */
	static Gson gson = new Gson();
	
	/**
	 * Builds the WebView, registers the bridge, loads the page, then configures the idle timeout
	 * and the location client. Any exception in the second part is only printed, so the activity
	 * still shows the page.
	 */
	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wb = new WebView(this);
		this.setContentView(wb);
		WebSettings webSettings = wb.getSettings();
		wb.setWebChromeClient(new WebChromeClient());
		wb.setWebViewClient(new WebViewClient());
		// JavaScript must be on because the page reaches every feature through the mhrm bridge.
		webSettings.setJavaScriptEnabled(true);
    	webSettings.setAllowFileAccess(true);
    	webSettings.setLoadsImagesAutomatically(true);
    	webSettings.setAllowFileAccessFromFileURLs(true);
    	webSettings.setAllowUniversalAccessFromFileURLs(false);
		wb.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// The bridge is registered before the page loads so that mhrm exists when page script
		// first runs. Its constructor also clears every handler's helper, so a new activity never
		// reuses helpers built for an earlier one.
		mwiInstance = new MasterWebInterface();
		wb.addJavascriptInterface(mwiInstance, "mhrm");
		
		// onCreate already runs on the UI thread, so runOnUiThread runs this load at once rather
		// than queueing it.
		this.runOnUiThread(new Runnable() {
			public void run() {
				// The part after # selects the starting page; changePage uses the same form to
				// switch pages on newer devices.
				wb.loadUrl("file:///android_asset/master.html#profile");
			}
		});

		try{
			// The stored value is a number of minutes, and "-1" turns the idle timeout off.
			String AppTimeOut = SessionData.getValue("app_timeout", PrototypeProfile.this);
			
			if(!AppTimeOut.equals("-1")){
				logoutService = new LogoutActivityService();
				// set timeout duration
				logoutService.setAppTimeout(Integer.valueOf(AppTimeOut));
				// The idle timer is reset with true here and with false on every touch.
				logoutService.resetSessionIdleService(true);
				// The context is set first because the SessionData write and startService below
				// read it through the static LogoutActivityService.context.
				logoutService.context = getBaseContext();
				
				//set timeOut start,end timestamp
				long timeOutStartValue = new Date().getTime();
				
				// Minutes to milliseconds: "15" gives 15 × 60 × 1000 = 900000. The product is an
				// int, so values above 35791 minutes overflow before being added to the long start
				// time.
				int timeOutValue = Integer.valueOf(AppTimeOut) * 60 * 1000;// in milliseconds
				// The absolute end time is stored as a decimal string under timeEndValue, e.g. a
				// start of 1000000 with 15 minutes gives "1900000".
				long timeEndValue = timeOutStartValue + timeOutValue;
				String value = Long.toString(timeEndValue);
				SessionData.setValue("timeEndValue", value, LogoutActivityService.context);
				
				// start the idle session checking service
				Intent serviceIntent = new Intent(LogoutActivityService.context, LogoutActivityService.class);
				LogoutActivityService.context.startService(serviceIntent);
				
				// any touch on the web view resets the idle timer
				wb.setOnTouchListener(new View.OnTouchListener() {					
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						logoutService.resetSessionIdleService(false);
						return false;
					}
				});
				
				// Marks the app as in the foreground; onStop sets this back to true.
				LogoutActivityService.isMinimized = false;
				
			}
			else
			{
				logoutService.context = getBaseContext();
				// With the timeout turned off, the stored end time is blanked to an empty string.
				SessionData.setValue("timeEndValue", "", LogoutActivityService.context);
			}
			
			// The client is built only when Play services report SUCCESS; otherwise it is left as
			// it was and the null checks in onStart and onStop skip it.
			if (servicesConnected()) {
				mGoogleApiClient = new GoogleApiClient.Builder(PrototypeProfile.this).addApi(LocationServices.API).addConnectionCallbacks(PrototypeProfile.this).addOnConnectionFailedListener(PrototypeProfile.this).build();
			}

		} catch(Exception ex){
			// A failure here also skips building the location client if it happens before that
			// step.
			System.out.println("ERROR : " + ex.getMessage());
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new task runs on every resume, so the user's status is marked again each time the
		// activity returns to the foreground.
		new EmployeeStatusTask().execute();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history. With no history left, the task moves to the
		// background instead of the activity finishing, and the key event still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			if(wb.canGoBack()){
				wb.goBack();
				return true;
			}
			this.moveTaskToBack(true);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Connecting here pairs with the disconnect in onStop; onConnected then requests location
		// updates.
		if(mGoogleApiClient != null)
			mGoogleApiClient.connect();
	}

	@Override
	protected void onStop() {
		if (mGoogleApiClient != null) {
			mGoogleApiClient.disconnect();
		}
		// isMinimized is set as the activity leaves the screen, matching the false set in
		// onCreate.
		LogoutActivityService.isMinimized = true;
		super.onStop();
	}

	@JavascriptInterface
	public void sendCommand(String cmd) {
		// Calls a page function with no arguments: sendCommand("getEIMAttachmentDone") loads
		// javascript:getEIMAttachmentDone(). The name is inserted as is, so it must be a plain
		// function name.
		wb.loadUrl("javascript:" + cmd + "()");
	}

	@JavascriptInterface
	public void changePage(String page) {

		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			pageUrl = "file:///android_asset/master.html#" + page;
			this.runOnUiThread(new Runnable() {
				public void run() {
					wb.loadUrl(pageUrl);
				}
			});
		} else {
			pageUrl = "javascript:changePage('" + page + "')";
			this.runOnUiThread(new Runnable() {
				public void run() {
					wb.loadUrl(pageUrl);
				}
			});
		}
	}

	@JavascriptInterface
	public void showMessage(String msg) {
		// Uses the long toast duration; handlers use it for validation and error text.
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	public boolean checkGPSAvailabilty()
	{
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// Only the GPS provider is checked; a device with only network location enabled counts as
		// unavailable.
		boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return gps_enabled;
	}
	
	/**
	 * Returns whether GPS was on at the time of the call. When it is off, it also shows a dialog
	 * whose SETTINGS button opens the system location settings, so true means no dialog was shown.
	 */
	public boolean turnOnGPS() {

		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if(!gps_enabled){			
			 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		     builder.setTitle("Location update failed!");
		     builder.setMessage("Please enable location service from your settings")
		            .setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface d, int id) {
		                	startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		                	d.dismiss();
		                }
		            });
		     builder.create().show();
		 }
		return gps_enabled;
		
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults) {		
		// The result is not used, so a grant does not by itself relaunch the camera, gallery or
		// location step that asked for it; the page has to call that function again.
		hasAllPermissionsGranted(grantResults);
	}

	public boolean hasAllPermissionsGranted(int[] grantResults) {
	    // Returns false at the first denied entry; an empty results array gives true.
	    for (int grantResult : grantResults) {
	        if (grantResult == PackageManager.PERMISSION_DENIED) {	            
	        	return false;
	        }
	    }
	    return true;
	}

	public boolean checkLocationPermission() {		
		// checkCallingOrSelfPermission also counts this app's own grants, so it reports whether
		// fine location is granted to the app.
		int res = this.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
	    return (res == PackageManager.PERMISSION_GRANTED);
	}

	/**
	 * At least one message must be passed, because msg[0] is read without a length check; calling
	 * again while the spinner is showing only changes its text.
	 */
	public void showLoading(String ... msg) {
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
		// pd is only created in showLoading, so that must have run at least once before this is
		// called.
		if (pd.isShowing()) {
			pd.dismiss();
		}

	}
	
	private boolean servicesConnected() {

		// Check that Google Play services is available
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

		// If Google Play services is available
		if (ConnectionResult.SUCCESS == resultCode) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Request codes for the camera and gallery pickers; permission requests reuse them as request
	 * codes.
	 */
	private static final int PICK_FROM_CAMERE = 0;
	private static final int PICK_FROM_GALLERY = 1;
	/**
	 * Crop state shared across activity results: 0 means no crop is wanted (leave attachments), 1
	 * means a profile picture was requested and should be cropped, and 2 means doCrop has run, so
	 * the next result is handled as a crop return.
	 */
	public static int CROP_PIC = 0;
	/**
	 * Names which handler owns the pending image, as the AttachmentType object of the leave or
	 * profile handler. onActivityResult compares with ==, so it must be assigned from those fields
	 * themselves, not from an equal string.
	 */
	public static String attachmentAction = "";
	final int CAMERA_CAPTURE = 1;

	/**
	 * The first switch decodes a bitmap from a camera or gallery result. Later branches handle
	 * cancel, a crop return (CROP_PIC 2), the start of a crop (CROP_PIC 1 with a content Uri), and
	 * finally hand the bitmap to the leave or profile handler, then tell the page through
	 * sendCommand. A crop result is recognized through CROP_PIC rather than through its own
	 * request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
		Bitmap bmp = null;
		
		switch (requestCode) {
		case PICK_FROM_CAMERE:
			if (resultCode == RESULT_OK) {
				// With no output Uri given, the camera returns a small bitmap in the "data" extra.
				bmp = (Bitmap) imageReturnedIntent.getExtras().get("data");
			}

			break;
		case PICK_FROM_GALLERY:
			if (resultCode == RESULT_OK) {
				// Gallery images are decoded here only when no crop is wanted; a profile pick with
				// CROP_PIC 1 is decoded later in the crop-start branch.
				if (CROP_PIC == 0) {
					Uri selectedImage = imageReturnedIntent.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					// Resolves the picked content Uri to a file path through the MediaStore DATA
					// column and decodes that file.
					Cursor cursor = this.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
					if (cursor.moveToFirst()) {
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						String filePath = cursor.getString(columnIndex);
						BitmapFactory.Options options = new BitmapFactory.Options();
						// inSampleSize 4 divides each side by 4, so a 4000×3000 photo decodes as
						// 1000×750, one sixteenth of the pixels.
						options.inSampleSize = 4;
						bmp = BitmapFactory.decodeFile(filePath, options);
					}
					cursor.close();
				}
			}
			break;
		}
		
		// Cancelling any picker or crop tells the page that owns the attachment that it failed and
		// hides the spinner.
		if (resultCode == RESULT_CANCELED) {
			if (attachmentAction == LeaveInterfaceHandler.AttachmentType) {
				this.sendCommand("getLeaveAttachmentFail");
			} else if (attachmentAction == ProfileInterfaceHandler.AttachmentType) {
				this.sendCommand("getEIMAttachmentFail");
			}
			this.hideLoading();
		}

		else {

			// returning from the crop activity
			if (CROP_PIC == 2) {

				if (attachmentAction == ProfileInterfaceHandler.AttachmentType) {
					CROP_PIC = 0;
					try {
						Uri selectedImage = imageReturnedIntent.getData();
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
						Cursor cursor = this.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
						if (cursor.moveToFirst()) {
							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							String filePath = cursor.getString(columnIndex);
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inSampleSize = 4;
							bmp = BitmapFactory.decodeFile(filePath, options);
						}
						cursor.close();
					} catch (Exception ex) {
					// get the returned data

						CROP_PIC = 0;
						Bundle extras = imageReturnedIntent.getExtras();
					// get the cropped bitmap

						bmp = extras.getParcelable("data");
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						// Cropped images from the extra are stored as JPEG at quality 80, then the
						// page is told the upload image is ready.
						bmp.compress(Bitmap.CompressFormat.JPEG, 80, stream);
						byte[] byteArray = stream.toByteArray();

						ProfileInterfaceHandler.setEmployeeImage(byteArray);
						this.sendCommand("getEIMAttachmentDone");
						return;
					}
					// A successful crop returns here, so the general dispatch below never sees it.
					if (bmp != null) {
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						bmp.compress(Bitmap.CompressFormat.JPEG, 80, stream);
						byte[] byteArray = stream.toByteArray();

						ProfileInterfaceHandler.setEmployeeImage(byteArray);
						this.sendCommand("getEIMAttachmentDone");
						return;
					}
				}
			} else if (CROP_PIC == 1 && imageReturnedIntent.getData() != null) {
				try {

					Uri selectedImage = imageReturnedIntent.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor cursor = this.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
					if (cursor.moveToFirst()) {
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						String filePath = cursor.getString(columnIndex);
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inSampleSize = 4;
						bmp = BitmapFactory.decodeFile(filePath, options);
					}
					cursor.close();
					Uri picUri = getImageUri(getApplicationContext(), bmp);
					doCrop(picUri);
					return;
				} catch (Exception ex) {
					// If decoding, saving or cropping throws, the bitmap decoded so far is stored
					// as JPEG 80 and the page is told it is done.
					CROP_PIC = 2;
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bmp.compress(Bitmap.CompressFormat.JPEG, 80, stream);
					byte[] byteArray = stream.toByteArray();

					ProfileInterfaceHandler.setEmployeeImage(byteArray);
					this.sendCommand("getEIMAttachmentDone");
				}
			}

			// Dispatch: leave attachments are stored as JPEG at quality 100. Profile images
			// waiting for a crop go to doCrop. Profile images with no crop pending are stored as
			// PNG.
			if (bmp != null) {
				if (attachmentAction == LeaveInterfaceHandler.AttachmentType) {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					byte[] byteArray = stream.toByteArray();

					LeaveInterfaceHandler.setLeaveAttachment(byteArray);
					this.sendCommand("getLeaveAttachmentDone");
				} else if (attachmentAction == ProfileInterfaceHandler.AttachmentType && CROP_PIC != 0) {
					if (requestCode == PICK_FROM_GALLERY) {
						// Gallery images on this path are first turned a quarter turn
						// counter-clockwise, which swaps the sides: 1000×750 becomes 750×1000.
						bmp = RotateBitmap(bmp, -90);
						Uri picUri = getImageUri(getApplicationContext(), bmp);
						doCrop(picUri);
					} else {
						Uri picUri = getImageUri(getApplicationContext(), bmp);
						doCrop(picUri);
					}

				} else if (attachmentAction == ProfileInterfaceHandler.AttachmentType && CROP_PIC == 0) {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
					byte[] byteArray = stream.toByteArray();
					ProfileInterfaceHandler.setEmployeeImage(byteArray);
					this.sendCommand("getEIMAttachmentDone");
				}
			} else {
				// No bitmap could be decoded, so the owning page gets its fail callback and the
				// user sees a toast.
				if (attachmentAction == LeaveInterfaceHandler.AttachmentType) {
					this.sendCommand("getLeaveAttachmentFail");
				} else if (attachmentAction == ProfileInterfaceHandler.AttachmentType) {
					this.sendCommand("getEIMAttachmentFail");
				}
				this.showMessage("Error in attachment");
			}
		}
	}

	/**
	 * Rotates by angle degrees about the origin with filtering on. Bitmap.createBitmap returns a
	 * bitmap sized to the rotated bounds, so multiples of 90 swap width and height.
	 */
	public static Bitmap RotateBitmap(Bitmap source, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	/**
	 * Sets CROP_PIC to 2 before launching, so the cropper's result takes the crop-return branch.
	 * It asks for a 1:1 crop and the result bitmap in the "data" extra. If launching throws, for
	 * example because no app handles the crop action, the uncropped image at picUri is stored as
	 * JPEG 100 instead.
	 */
	private void doCrop(Uri picUri) {
		try {
			CROP_PIC = 2;
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			// indicate image type and Uri
			cropIntent.setDataAndType(picUri, "image/*");
			// set crop properties
			cropIntent.putExtra("crop", "true");
			// indicate aspect of desired crop

			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			// retrieve data on return

			cropIntent.putExtra("return-data", true);
			// start the activity - we handle returning in onActivityResult

			startActivityForResult(cropIntent, ProfileService.CROP_PIC_REQUEST_CODE);
		} catch (Exception anfe) {
			// no crop activity available, use the image as it is

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			try {
				CROP_PIC = 2;
				Bitmap bb = MediaStore.Images.Media.getBitmap(this.getContentResolver(), picUri);
				bb.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				byte[] byteArray = stream.toByteArray();
				ProfileInterfaceHandler.setEmployeeImage(byteArray);
				this.sendCommand("getEIMAttachmentDone");

			} catch (Exception ex) {
				// If even the fallback load fails, the page receives the profile-image fail
				// callback.
				this.sendCommand("getEIMAttachmentFail");
			}
		}
	}

	/**
	 * Saves the bitmap into the shared MediaStore images with the title "Title" and returns its
	 * content Uri. Any exception is logged and null is returned, and callers pass that result
	 * straight to doCrop.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
		Uri uri = null;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			inImage.compress(Bitmap.CompressFormat.PNG, 100, bytes);
			String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
			
			uri = Uri.parse(path);
		} catch (Exception e) {
			Log.e("Your Error Message", e.getMessage());
		}
		return uri;
	}

	/**
	 * Same MediaStore insert as getImageUri, but it returns the raw path string and does not catch
	 * failures.
	 */
	public String getImagePath(Context inContext, Bitmap inImage) {

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		inImage.compress(Bitmap.CompressFormat.PNG, 100, bytes);
		String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
		return path;
	}

	/**
	 * One drill-down step of the dashboard: the chart code and the where clause it was opened
	 * with. It is an inner class, so the static handler builds it through p.new.
	 */
	class ChartHistory {
		String chartCode;
		String chartWhere;

		ChartHistory(String cc, String cw) {
			chartCode = cc;
			chartWhere = cw;
		}

	}

	/**
	 * The page's dashboard calls arrive here. chartHistory acts as a back stack of opened charts:
	 * each init pushes an entry and getPreviousChart pops one.
	 */
	public static class DashboardInterfaceHandler {
		static PrototypeProfile p;
		static DashboardHelper dashboard;
		static ArrayList<ChartHistory> chartHistory = new ArrayList<ChartHistory>();

		@JavascriptInterface
		public static String call(String func, String params) {
			// The first call only creates the helper, so a first call of "d" does not clear the
			// history; on later calls "d" rebuilds the user's chart list and empties the back
			// stack.
			if (dashboard == null) {
				dashboard = new DashboardHelper(p);
			} else if (func.equals("d")) {
				dashboard.initUserChartList();
				System.out.println("backed");
				chartHistory.clear();
				System.gc();
			}
			if (func.equals("getListUserCharts")) {
				return gson.toJson(dashboard.getListUserCharts());
			} else if (func.equals("initSubChartSeriesData")) {
				JsonParser paraParser = new JsonParser();
				// params is a JSON array [chartCode, index]. The index is turned into a where
				// clause before being stored, so going back can replay the chart with that clause.
				JsonArray paraObject = (JsonArray) paraParser.parse(params);
				chartHistory.add(p.new ChartHistory(paraObject.get(0).getAsString(), dashboard.getWhereClause(paraObject.get(1).getAsInt())));
				dashboard.initChartSeriesData(paraObject.get(0).getAsString(), paraObject.get(1).getAsInt());
			} else if (func.equals("initChartSeriesData")) {
				// A top-level chart is pushed with a null where clause.
				chartHistory.add(p.new ChartHistory(params, null));
				dashboard.initChartSeriesData(params);
			} else if (func.equals("getChartSeriesData")) {
				return gson.toJson(dashboard.getChatSeriesData());
			} else if (func.equals("getChartDetail")) {
				return gson.toJson(dashboard.getChartDetail());
			} else if (func.equals("getPreviousChart")) {
				// With one entry the page goes back to "dash" and the stack is left as is. With
				// [A, B] it replays A with A's where clause and removes B, leaving [A]. An empty
				// stack does nothing.
				if (chartHistory.size() == 1) {
					p.changePage("dash");
				} else if (!chartHistory.isEmpty()) {
					ChartHistory ch = chartHistory.get(chartHistory.size() - 2);
					dashboard.initChartSeriesData(ch.chartCode, ch.chartWhere);
					chartHistory.remove(chartHistory.size() - 1);
				}
			}
			return "";
		}

	}

	/**
	 * Hands the page title (data) and page name (params) to ExternalPagerActivity through its
	 * static fields before starting it, so they must be set before startActivity.
	 */
	public static class ExternalWebActivityHandler {
		static PrototypeProfile p;
		static ExternalPagerHelper pager;

		@JavascriptInterface
		public static String call(String func, String params, String data) {
			if (func.equals("openExternalUrl")) {
				ExternalPagerActivity.WebpageTitle = data;
				ExternalPagerActivity.WebpageName = params;
				p.startActivity(new Intent(p.getApplication(), ExternalPagerActivity.class));
			}
			return "";
		}
	}

	public static class LeaveInterfaceHandler {
		static PrototypeProfile p;
		static LeaveHandler leaveBal;
		/**
		 * This object is assigned to attachmentAction so onActivityResult can tell leave
		 * attachments apart from profile images.
		 */
		static String AttachmentType = "LeaveAttachment";

		@JavascriptInterface
		public static String call(String func, String params) {
			// The helper is created once per activity; the MasterWebInterface constructor resets
			// it to null.
			if (leaveBal == null) {
				leaveBal = new LeaveHandler(p);
			}
			if (func.equals("getLeaveBalance")) {
				System.out.println(gson.toJson(leaveBal.getLeaveBalance()));
				return gson.toJson(leaveBal.getLeaveBalance());
			} else if (func.equals("getLeaveHistory")) {
				return gson.toJson(leaveBal.getLeaveHistory());
			} else if (func.equals("apply")) {
				// "initLeaveTypes" with empty params is caught by the next branch; with non-empty
				// params it falls through to the later initLeaveTypesForYear branch, so the order
				// of these two branches matters.
				leaveBal.initLeaveTypes();
			} else if (func.equals("initLeaveTypes") && params.isEmpty()) {
				leaveBal.initLeaveTypes();
			} else if (func.equals("getLeaveYears")) {
				return gson.toJson(leaveBal.getLeaveYears());
			} else if (func.equals("getLeaveTypes")) {
				return gson.toJson(leaveBal.getLeaveTypes());
			} else if (func.equals("getLeaveBreakdown")) {
				JsonParser paraParser = new JsonParser();
				// params must be a JSON array with at least four entries, read by position as
				// strings.
				JsonArray paraObject = (JsonArray) paraParser.parse(params);
				System.out.println(params);
				leaveBal.getLeaveBreakdown(paraObject.get(0).getAsString(), paraObject.get(1).getAsString(), paraObject.get(2).getAsString(), paraObject.get(3).getAsString());
			} else if (func.equals("getLeaveBreak")) {
				System.out.println(gson.toJson(leaveBal.getLeaveBreak()));
				return gson.toJson(leaveBal.getLeaveBreak());
			} else if (func.equals("getLeaveDayTypes")) {
				System.out.println(gson.toJson(leaveBal.getLeaveDayTypes()));
				return gson.toJson(leaveBal.getLeaveDayTypes());
			} else if (func.equals("initLeaveDays")) {
				System.out.println(params);
				JsonParser paraParser = new JsonParser();
				JsonArray paraObject = (JsonArray) paraParser.parse(params);
				// The same helper call serves days and hours; only the last flag differs: false
				// here, true for initLeaveHours.
				leaveBal.initLeaveDays(paraObject.get(0).getAsString(), paraObject.get(1).getAsString(), paraObject.get(2).getAsString(), paraObject.get(3).getAsString(), paraObject.get(4).getAsString(), paraObject.get(5).getAsString(), false);
			} else if (func.equals("initLeaveHours")) {
				System.out.println(params);
				JsonParser paraParser = new JsonParser();
				JsonArray paraObject = (JsonArray) paraParser.parse(params);
				leaveBal.initLeaveDays(paraObject.get(0).getAsString(), paraObject.get(1).getAsString(), paraObject.get(2).getAsString(), paraObject.get(3).getAsString(), paraObject.get(4).getAsString(), paraObject.get(5).getAsString(), true);
			} else if (func.equals("getLeaveDays")) {
				return leaveBal.getLeaveDays();
			} else if (func.equals("isAdvancedTimeBased")) {				
				return gson.toJson(leaveBal.isAdvancedTimeBased());				
			} else if (func.equals("getAdvancedTimeBasedLeaveYear")) {				
				return gson.toJson(leaveBal.getAdvancedTimeBasedLeaveYear());				
			} else if (func.equals("getCoveringEmployeeList")) {
				System.out.println(gson.toJson(leaveBal.getCoveringEmployeeList()));
				return gson.toJson(leaveBal.getCoveringEmployeeList());
			} else if (func.equals("getAttachmentPreview")) {				
				return leaveBal.getAttachmentPreview();
			} else if (func.equals("getLeaveSummaryBreakdown")) {
				System.out.println(gson.toJson(leaveBal.getLeaveSummaryBreakdown()));
				return gson.toJson(leaveBal.getLeaveSummaryBreakdown());
			} else if (func.equals("getTimeBaseDefaults")) {
				return gson.toJson(leaveBal.getTimeBaseDefaults());
			} else if (func.equals("initGetTimeBaseDefaults")) {				
				JsonParser paraParser = new JsonParser();	
				JsonArray paraObject = (JsonArray) paraParser.parse(params);	
				leaveBal.initGetTimeBaseDefaults(paraObject.get(0).getAsString(),paraObject.get(1).getAsString());				
			} else if (func.equals("initLeaveApply")) {
				System.out.println(params);
				JsonParser paraParser = new JsonParser();
				JsonArray paraObject = (JsonArray) paraParser.parse(params);
				// Sixteen positional values, indexes 0 to 15; a shorter array throws out of call
				// back to the bridge.
				leaveBal.initLeaveApply(paraObject.get(0).getAsString(), paraObject.get(1).getAsString(), paraObject.get(2).getAsString(), paraObject.get(3).getAsString(), paraObject.get(4).getAsString(), paraObject.get(5).getAsString(), paraObject.get(6).getAsString(), paraObject.get(7).getAsString(), paraObject.get(8).getAsString(), paraObject.get(9).getAsString(), paraObject.get(10).getAsString(), paraObject.get(11).getAsString(), paraObject.get(12).getAsString(), paraObject.get(13).getAsString(), paraObject.get(14).getAsString(), paraObject.get(15).getAsString());
			} else if (func.equals("initLeaveHistory")) {
				leaveBal.initLeaveYears();
			} else if (func.equals("initLeaveCancel")) {
				JsonParser paraParser = new JsonParser();
				JsonArray paraObject = (JsonArray) paraParser.parse(params);
				leaveBal.initLeaveCancel(paraObject.get(0).getAsString(), paraObject.get(1).getAsString());
			} else if (func.equals("initLeaveTypes")) {
				leaveBal.initLeaveTypesForYear(params);
			} else if (func.equals("initLeaveYearChange")) {
				leaveBal.initChangeLeaveYear(params);
			} else if (func.equals("initChangeLeaveYearHistory")) {
				leaveBal.initChangeLeaveYearHistory(params);
			} else if (func.equals("initGetCoveringEmployeeList")) {
				System.out.println(params);
				JsonParser paraParser = new JsonParser();
				JsonArray paraObject = (JsonArray) paraParser.parse(params);
				leaveBal.initGetCoveringEmplopyeeList(paraObject.get(0).getAsString(), paraObject.get(1).getAsString(), paraObject.get(2).getAsString());
			} else if (func.equals("initLeaveCamera")) {
				// Marks the coming camera result as a leave attachment before any permission
				// check.
				attachmentAction = AttachmentType;
				try {
					// Below API 23 the camera opens directly. From 23 on, a missing camera grant,
					// then a missing storage grant, each only starts a permission request and
					// returns without opening the camera, so the page must call again after the
					// user allows.
					if (Build.VERSION.SDK_INT < 23) {
						Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
						p.startActivityForResult(cameraIntent, PrototypeProfile.PICK_FROM_CAMERE);
					} else {

						if (p.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
							p.requestPermissions(new String[] { Manifest.permission.CAMERA, Manifest.permission.CAMERA }, PrototypeProfile.PICK_FROM_CAMERE);
						} else {
							if (p.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
								p.requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
										Manifest.permission.WRITE_EXTERNAL_STORAGE }, PrototypeProfile.PICK_FROM_GALLERY);
							} else {
								Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
								p.startActivityForResult(cameraIntent, PrototypeProfile.PICK_FROM_CAMERE);
							}
						}
					}

				} catch (Exception ex) {

				}

			} else if (func.equals("initLeaveGallery")) {
				// Same flow as the camera branch, but only storage permission is needed before the
				// picker opens.
				attachmentAction = AttachmentType;
				try {
					if (Build.VERSION.SDK_INT < 23) {
						Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						p.startActivityForResult(galleryIntent, PrototypeProfile.PICK_FROM_GALLERY);

					} else {
						if (p.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							p.requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
									Manifest.permission.WRITE_EXTERNAL_STORAGE }, PrototypeProfile.PICK_FROM_GALLERY);
						} else {
							Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							p.startActivityForResult(galleryIntent, PrototypeProfile.PICK_FROM_GALLERY);
						}
					}
				} catch (Exception ex) {

				}
			} else if (func.equals("initRemoveAttachment")) {
				// Clears the pending action and replaces the stored attachment with an empty array
				// rather than null.
				attachmentAction = "";
				setLeaveAttachment(new byte[0]);
			} else if (func.equals("intiGetLeaveSummaryBreakdown")) {
				leaveBal.initGetLeaveSummaryBreakdown(params);				
			}
			return "";
		}

		/**
		 * leaveBal must already exist, which holds once any leave call has run since the activity
		 * was created.
		 */
		public static void setLeaveAttachment(byte[] attachment) {
			leaveBal.setLeaveAttachment(attachment);
		}
	}

	/**
	 * Profile calls from the page: init functions ask the helper to load a section and return an
	 * empty string, and get functions serialize whatever the helper currently holds.
	 */
	public static class ProfileInterfaceHandler {
		static PrototypeProfile p;
		static ProfileHelper profile;
		static AuthenticateService authenticateService;
		static Gson gson = new Gson();
		static String AttachmentType = "ProfileImage";
		static ArrayList<String> menu_details_loop = null;

		@JavascriptInterface
		public static String call(String func, String params) {
			// Created once per activity; the MasterWebInterface constructor resets it to null.
			if (profile == null) {
				profile = new ProfileHelper(p);
			}
			if (func.equals("getProfileDetails")) {
				return gson.toJson(profile.getEmployee());
			} else if (func.equals("getJobDetails")) {
				return gson.toJson(profile.getJobDetails());
			} else if (func.equals("getContactDetails")) {
				return gson.toJson(profile.getContactDetails());
			} else if (func.equals("getTaxDetails")) {
				return gson.toJson(profile.getTaxDetails());
			} else if (func.equals("getTransportDetails")) {
				return gson.toJson(profile.getTransportDetails());
			} else if (func.equals("getWorkStationDetails")) {
				System.out.println(gson.toJson(profile.getWorkStationDetails()));
				return gson.toJson(profile.getWorkStationDetails());
			} else if (func.equals("getMenus")) {
				return gson.toJson(profile.getMenuDetails());
			}
			else if (func.equals("getPageTypeMenus")) { 
				return gson.toJson(profile.getExternalMenuDetails());
			}
			else if (func.equals("getBankDetails")) {
				return gson.toJson(profile.getBankDetails());
			} else if (func.equals("getDependentDetails")) {
				return gson.toJson(profile.getDependentDetails());
			} else if (func.equals("getQualificationDetails")) {
				return gson.toJson(profile.getQualificationDetails());
			} else if (func.equals("getEmployeeImage")) {
				// The image, employee number and display name are returned as plain strings, not
				// serialized through Gson.
				return profile.getEmployeeImage();
			} else if (func.equals("getWorkExperienceDetails")) {
				System.out.println(gson.toJson(profile.getWorkExperienceDetails()));
				return gson.toJson(profile.getWorkExperienceDetails());
			} else if (func.equals("getEmergencyDetails")) {
				return gson.toJson(profile.getEmergencyDetailsDetails());
			} else if (func.equals("getPassportAndOtherArticlesDetails")) {
				System.out.println(gson.toJson(profile.getPassportAndOtherArticlesDetails()));
				return gson.toJson(profile.getPassportAndOtherArticlesDetails());
			} else if (func.equals("getReportingHierarchyDetails")) {
				return gson.toJson(profile.getReportingHierarchyDetails());
			} else if (func.equals("getEmployeeNo")) {
				return profile.getEmployeeNo();
			} else if (func.equals("getEmployeeDisplayName")) {
				return profile.getEmployeeDisplayName();
			} else if (func.equals("getELCByEmployee")) {
				System.out.println(gson.toJson(profile.getELCHistoryByEmployee()));
				return gson.toJson(profile.getELCHistoryByEmployee());
			}
			else if (func.equals("getELCByApplicationID")) {
				System.out.println(gson.toJson(profile.getELCBasicDetails()));
				return gson.toJson(profile.getELCBasicDetails());
			}
			else if (func.equals("initContactDetails")) {
				profile.initContactDetails();
			} else if (func.equals("initTaxDetails")) {
				profile.initTaxDetails();
			} else if (func.equals("initTransportDetails")) {
				profile.initTransportDetails();
			} else if (func.equals("initWorkstationDetails")) {
				profile.initWorkstationDetails();
			} else if (func.equals("initBankDetails")) {
				profile.initBankDetails();
			} else if (func.equals("initDependentDetails")) {
				profile.initDependentDetails();
			} else if (func.equals("initQualificationDetails")) {
				profile.initQualificationDetails();
			} else if (func.equals("initWorkExperienceDetails")) {
				profile.initWorkExperienceDetails();
			} else if (func.equals("initEmergencyDetails")) {
				profile.initEmergencyDetails();
			} else if (func.equals("initPassportAndOtherArticlesDetails")) {
				profile.initPassportAndOtherArticlesDetails();
			} else if (func.equals("initReportingHierarchyDetails")) {
				profile.initReportingHierarchyDetails();
			} else if (func.equals("initJobDetails")) {
				profile.initJobDetails();
			} else if (func.equals("initEmployeeBasicInfo")) {
				profile.initEmployeeBasicInfo();
			} else if (func.equals("initELCHistoryByEmployee")) {
				profile.initELCHistoryByEmployee();
			}
			else if (func.equals("initELCByApplicationID")) {
				System.out.println(params);
				profile.initELCHistoryByApplicationID(params);
			} else if (func.equals("initProfileImageUploader")) {
				// CROP_PIC 1 sends the picked image through the crop flow in onActivityResult.
				CROP_PIC = 1;
				attachmentAction = AttachmentType;
				try {
					if (Build.VERSION.SDK_INT < 23) {
						Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						p.startActivityForResult(galleryIntent, PrototypeProfile.PICK_FROM_GALLERY);

					} else {
						if (p.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							p.requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
									Manifest.permission.WRITE_EXTERNAL_STORAGE }, PrototypeProfile.PICK_FROM_GALLERY);
						} else {
							Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							p.startActivityForResult(galleryIntent, PrototypeProfile.PICK_FROM_GALLERY);
						}
					}

				} catch (Exception ex) {

				}
			} else if (func.equals("initProfileImageCamera")) {
				// Same permission steps as the leave camera branch, with CROP_PIC set so the photo
				// is cropped before it is stored.
				CROP_PIC = 1;
				attachmentAction = AttachmentType;
				try {
					if (Build.VERSION.SDK_INT < 23) {
						Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
						p.startActivityForResult(cameraIntent, PrototypeProfile.PICK_FROM_CAMERE);
					} else {

						if (p.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
							p.requestPermissions(new String[] { Manifest.permission.CAMERA, Manifest.permission.CAMERA }, PrototypeProfile.PICK_FROM_CAMERE);
						} else {
							if (p.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
								p.requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
										Manifest.permission.WRITE_EXTERNAL_STORAGE }, PrototypeProfile.PICK_FROM_GALLERY);
							} else {
								Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
								p.startActivityForResult(cameraIntent, PrototypeProfile.PICK_FROM_CAMERE);
							}
						}
					}

				} catch (Exception ex) {

				}
				
			} else if (func.equals("initRotateProfileImage")) {
				// Decodes the uploaded image, turns it a quarter turn clockwise and stores it back
				// as PNG; an image must already be stored, because its length is read without a
				// null check.
				byte[] decodedString = profile.getUploadedEmployeeImage();
				Bitmap bm = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
				bm = RotateBitmap(bm, 90);
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
				byte[] byteArray = stream.toByteArray();
				setEmployeeImage(byteArray);
			} else if (func.equals("getAttachmentPreview")) {	
				// Reading the preview also sets the pending attachment type to the profile image.
				attachmentAction = AttachmentType;
				return profile.getEmployeeImagePreview();				
			}
			
			else if (func.equals("initRemoveProfileImage")) {				
				profile.initResetEmployeeImage();
				attachmentAction = "";
				// The stored image is cleared to null here, unlike the leave handler, which stores
				// an empty array.
				profile.setEmployeeImage(null);				
			} 
				else if (func.equals("initProfileImageUpload")) {
				// Uploads the bytes stored by the latest picker, crop or rotate step.
				profile.initProfileImageUpload(profile.getUploadedEmployeeImage());
			}
			return "";
		}

		@JavascriptInterface
		public static void setEmployeeImage(byte[] attachment) {
			profile.setEmployeeImage(attachment);
		}
	}

	public static class WorkflowInterfaceHandler {
		static PrototypeProfile p;
		static WorkflowHelper workflow;

		@JavascriptInterface
		public static String call(String func, String params) {
			if (workflow == null) {
				workflow = new WorkflowHelper(p);
			}
			if (func.equals("getPendingModules")) {
				return gson.toJson(workflow.getPendingModules());
			} else if (func.equals("initPendingModules")) {
				workflow.initWorkflow();
			} else if (func.equals("initModuleSummary")) {
				workflow.initModule(params);
			} else if (func.equals("initApprove")) {
				JsonParser paraParser = new JsonParser();
				JsonArray paraObject = (JsonArray) paraParser.parse(params);
				// params is a JSON array; its first two entries are passed as strings.
				workflow.initApprove(paraObject.get(0).getAsString(), paraObject.get(1).getAsString());
			} else if (func.equals("initReject")) {
				JsonParser paraParser = new JsonParser();
				JsonArray paraObject = (JsonArray) paraParser.parse(params);
				workflow.initReject(paraObject.get(0).getAsString(), paraObject.get(1).getAsString());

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
	 * Settings calls from the page; both branches return an empty string.
	 */
	public static class SettingsInterfaceHandler {
		static PrototypeProfile p;

		@JavascriptInterface
		public static String call(String func, String params) {
			if (func.equals("getServiceUrl")) {
				// Opens the configuration screen and blanks the stored emp_number.
				p.startActivity(new Intent(p.getApplication(), Configeration.class));
				SessionData.setValue("emp_number", "", p.getApplicationContext());
			} else if (func.equals("logout")) {
				// Asks for confirmation first; the no button has a null listener, so it only
				// closes the dialog.
				new AlertDialog.Builder(p).setTitle("Really Logout?").setMessage("Are you sure you want to logout?").setNegativeButton(android.R.string.no, null)
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {

								// On yes, the object cache, emp_number and all cookies are cleared
								// before Login starts with CLEAR_TOP and this activity finishes.
								ObjectCacher.ClearCache(p.getApplicationContext());
								SessionData.setValue("emp_number", "", p.getApplicationContext());

								CookieManager cookieManager = CookieManager.getInstance();
								cookieManager.removeAllCookie(); 
								cookieManager.removeSessionCookie(); 
								
								Intent login = new Intent(p.getApplication(), Login.class);
								login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								p.startActivity(login);
								p.finish();
							}
						}).create().show();
			}
			return "";
		}
	}

	public class MasterWebInterface {
		/**
		 * Set when the object is built, from the outer activity's application context.
		 */
		Context c = getApplicationContext();

		public void showMessage(String msg) {
			PrototypeProfile.this.showMessage(msg);
		}

		public void hideLoading() {
			PrototypeProfile.this.hideLoading();
		}

		/**
		 * Points every handler's p at this activity and drops their helpers, so helpers are
		 * rebuilt against the current activity on their next call.
		 */
		MasterWebInterface() {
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

			if (model.equals("profile")) {
				return ProfileInterfaceHandler.call(func, params);
			} else if (model.equals("leave")) {
				return LeaveInterfaceHandler.call(func, params);
			} else if (model.equals("workflow")) {
				return WorkflowInterfaceHandler.call(func, params);
			} else if (model.equals("settings")) {
				return SettingsInterfaceHandler.call(func, params);
			} else if (model.equals("dashboard")) {
				return DashboardInterfaceHandler.call(func, params);
			} else if (model.equals("attendance")) {
				return AttendanceInterfaceHandler.call(func, params);
			} else if (model.equals("payroll")) {
				return PayrollInterfaceHandler.call(func, params);
			}
			return "";
		}
		
		@JavascriptInterface
		public String execute(String model, String func, String params, String data){
			if (model.equals("externalWeb")) {
				return ExternalWebActivityHandler.call(func, params, data);
			}			
			return "";
		}
	}

	/**
	 * Attendance calls from the page, including the location lookup that needs the Play services
	 * client built in onCreate.
	 */
	public static class AttendanceInterfaceHandler {
		static PrototypeProfile p;
		static AttendanceHelper attendance;
		static Gson gson = new Gson();

		@JavascriptInterface
		public static String call(String func, String params) {
			if (attendance == null) {
				attendance = new AttendanceHelper(p);
			}
			if (func.equals("initEmployeeSubordinates")) {
				JsonParser paraParser = new JsonParser();
				JsonArray paraObject = (JsonArray) paraParser.parse(params);
				// A fourth array entry, whatever its value, sets the last flag to true; three
				// entries give false.
				if (paraObject.size() == 4) {
					attendance.initEmployeeSubordinates(paraObject.get(0).getAsString(), paraObject.get(1).getAsString(), paraObject.get(2).getAsString(), true);
				} else {
					attendance.initEmployeeSubordinates(paraObject.get(0).getAsString(), paraObject.get(1).getAsString(), paraObject.get(2).getAsString(), false);
				}
			}
			else if (func.equals("callLocation")) {
				System.out.println(params);
				// Needs Play services. A null last location on a device below API 23 is still
				// passed on when GPS is on; otherwise the page returns to profile and the GPS
				// dialog may be shown.
				if(p.servicesConnected()){
					try{
						Location l = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
						if(l == null){
							if(Build.VERSION.SDK_INT < 23){
								if(p.checkGPSAvailabilty()){
									attendance.initGetLocationAddress(l);
								}
								else{
									p.changePage("profile");
									p.turnOnGPS();
								}
							}
							else{								
								// From API 23 on, with no last location, the page first returns to
								// profile. A missing fine-location grant is requested, and
								// high-accuracy updates every 5 s (at most every 2 s) are started
								// in both rationale branches.
								p.changePage("profile");
								if (p.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
									if (p.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
										p.requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
										mLocationRequest = LocationRequest.create();
										mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
										mLocationRequest.setInterval(5000);
										mLocationRequest.setFastestInterval(2000);
										LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, p);
									} else {
										p.requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
										mLocationRequest = LocationRequest.create();
										mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
										mLocationRequest.setInterval(5000);
										mLocationRequest.setFastestInterval(2000);
										LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, p);
									}
								}	
								
								// When GPS is off, the user is also shown the settings dialog.
								if(!p.checkGPSAvailabilty()){
									p.turnOnGPS();
									p.changePage("profile");
								}
							}
						}
						else{
							// A known last location is looked up only while GPS is on; otherwise
							// the dialog is shown and the page returns to profile.
							if(p.checkGPSAvailabilty()){
								attendance.initGetLocationAddress(l);
							}
							else{
								p.turnOnGPS();
								p.changePage("profile");
							}
						}
					}
					catch(Exception e){
						// Any error in the lookup is only logged; the call still ends with the
						// null return below.
						Log.e(e.getMessage(), "Location Error");
					}
				}
			}
			else if (func.equals("initEmployeeAttendance")) {
				System.out.println(params);
				JsonParser paraParser = new JsonParser();
				JsonArray paraObject = (JsonArray) paraParser.parse(params);
				attendance.initEmployeeAttendance(paraObject.get(0).getAsString(), paraObject.get(1).getAsString(), paraObject.get(2).getAsString());
			}
			else if (func.equals("initEmployeeAttendance1")) {
				System.out.println(params);
				JsonParser paraParser = new JsonParser();
				JsonArray paraObject = (JsonArray) paraParser.parse(params);
				// Entry 3 is the comment: an empty comment shows a toast and nothing is submitted.
				if(paraObject.get(3).getAsString().isEmpty() || paraObject.get(3).getAsString().equals(null)){
					p.showMessage("Please add a Comment");
				}
				else{
					attendance.initEmployeeAttendance1(paraObject.get(0).getAsString(), paraObject.get(1).getAsString(), paraObject.get(2).getAsString(), paraObject.get(3).getAsString());
				}
				
			}
			else if (func.equals("getEmployeeSubordinates")) {
				System.out.println(gson.toJson(attendance.getEmployeeSubordinates()));
				return gson.toJson(attendance.getEmployeeSubordinates());
			}
			else if (func.equals("getEmployeeAttendance")) {
				System.out.println(gson.toJson(attendance.getEmployeeAttendance()));
				return gson.toJson(attendance.getEmployeeAttendance());
			}
			else if (func.equals("getLocation")) {
				return attendance.getLocation();
			}
			
			// Unmatched functions here return null, unlike the other handlers, which return an
			// empty string.
			return null;
		}

	}
	
	/**
	 * Payroll calls from the page; each init loads data into the helper, and the matching get
	 * returns it.
	 */
	public static class PayrollInterfaceHandler {
		static PrototypeProfile p;
		static PayrollHelper payroll;

		@JavascriptInterface
		public static String call(String func, String params) {
			if (payroll == null) {
				payroll = new PayrollHelper(p);
			}
			if (func.equals("initPaySchedules")) {
				payroll.initPaySchedules(params);
			} else if (func.equals("initPaySlip")) {
				System.out.println("here");
				// params must be a decimal integer string; anything else throws
				// NumberFormatException out of call.
				payroll.initPaySlip(Integer.parseInt(params));
			} else if (func.equals("getPaySchedules")) {
				return gson.toJson(payroll.getPaySchedules());
			} else if (func.equals("getPayYears")) {
				return gson.toJson(payroll.getPayYears());
			} else if (func.equals("getPaySlips")) {
				return gson.toJson(payroll.getPaySlips());
			}else if (func.equals("getPayDateYear")) {
				System.out.println(payroll.getDateYear());
				return payroll.getDateYear();
			}else if (func.equals("getPayDateStart")) {
				System.out.println(payroll.getPayDateStart());
				return payroll.getPayDateStart();
			}else if (func.equals("getPayDateEnd")) {
				System.out.println(payroll.getPayDateEnd());
				return payroll.getPayDateEnd();
			}else if (func.equals("initMailPayslip")) {
				payroll.initEmailPayslip(params);
			}else if (func.equals("initPayYears")) {
				payroll.initPayYears();
			}
			return "";
		}
	}

	/**
	 * Once connected, asks for high-accuracy updates every second, delivered to onLocationChanged.
	 * Any exception, such as a missing location grant, is swallowed, so no updates start.
	 */
	@Override
	public void onConnected(Bundle arg0) {
		mLocationRequest = LocationRequest.create();
		mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		mLocationRequest.setInterval(1000); // Update location every second

		try {
			LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
		} catch (Exception ex) {
		}

	}
	
	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onConnectionSuspended(int arg0) {

	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {

	}
	
	/**
	 * Location permission helpers that call the outer activity's checkSelfPermission and
	 * requestPermissions.
	 */
	public class CheckPermission {

	    public boolean checkPermission(Context context){
	        int result = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
	        if (result == PackageManager.PERMISSION_GRANTED){
	            return true;
	        } else {
	            return false;
	        }
	    }

	    /**
	     * When the system advises a rationale, only a toast is shown and no request is made;
	     * otherwise the permission is requested with the given code.
	     */
	    public void requestPermission(Activity context, int requestCode){
	        // Should we show an explanation?
	        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
	            Toast.makeText(context, "GPS permission allows us to access location data. Please allow in App Settings for additional functionality.",Toast.LENGTH_LONG).show();
	        } else {
	            // No explanation needed, we can request the permission.
	            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},requestCode);
	        }
	    }
	}
	
	/**
	 * Marks the logged-in user with STATUS_IN on a background thread; the result reports whether
	 * markStatus threw, and onPostExecute does nothing with it.
	 */
	public class EmployeeStatusTask extends AsyncTask<Void, Void, Boolean> {
		
		private StatusService statusService;
   
		@Override
		protected Boolean doInBackground(Void... params) {
			boolean success = true;
			statusService = new StatusService(getApplicationContext());			
			try {
				// Reads user_id from session data and calls toString on it, so a null value ends
				// up in the catch and the task returns false.
				statusService.markStatus(SessionData.getValue("user_id", getApplicationContext()).toString(),statusService.STATUS_IN);
			} catch (Exception e) {
				success = false;
			}		
			return success;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			super.onPostExecute(success);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}  
}
