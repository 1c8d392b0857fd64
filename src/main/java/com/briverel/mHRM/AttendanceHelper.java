/*
 * Runs attendance network calls on background AsyncTasks and hands each result back to the
 * PrototypeProfile screen. Each init method starts one task whose doInBackground stores its result
 * in a field of this helper. Its onPostExecute then runs on the UI thread and either shows the
 * service's message or sends a command or page change, after which the screen reads the result
 * through the getters. Check-in reads the coordinates saved by initGetLocationAddress, so a
 * location must be given before initEmployeeAttendance1 is called.
 */
package com.briverel.mHRM;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRM.model.attendence.AttendanceEmployee;
import com.briverel.mHRM.model.attendence.AttendanceInfo;
import com.briverel.mHRM.services.AttendanceService;

import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceHelper{

	/**
	 * Screen that receives every outcome: the tasks call its sendCommand, showMessage and
	 * changePage, and it supplies the context and the GPS check.
	 */
	private PrototypeProfile ppt = null;
	private Context contx = null;
	private AttendanceService attendanceService = null;
	/**
	 * Written by a background task and read through a getter once the matching command arrives;
	 * stays null until a first successful load.
	 */
	private AttendanceEmployee[] employees = null;
	private AttendanceInfo[] attendanceInfo = null;
	/**
	 * Set by initGetLocationAddress and read again by initEmployeeAttendance1 for the check-in
	 * coordinates.
	 */
	private Location location = null;
	private String[] locationAddresses = null;


	public AttendanceHelper(PrototypeProfile p) {
		super();
		ppt = p;
		contx = p.getApplicationContext();
		attendanceService = new AttendanceService(contx);
	}

	public void initGetLocationAddress(Location location){
		this.location = location;
		new ReverseGeocodeHelper().execute();
	}


	public void initEmployeeSubordinates(String employeeNumber, String fromDate, String toDate, boolean getRecursive){
		// A list loaded once is reused for later calls whatever their arguments, and the recursive
		// command is sent even when getRecursive is false.
		if(employees != null ){
			ppt.sendCommand("getEmployeeSubordinatesRecursive");
		}else{
			new EmployeeSubordinateHelper(employeeNumber, fromDate, toDate, getRecursive).execute();
		}
	}


	public void initEmployeeAttendance(String employeeNumber, String fromDate, String toDate){
		new EmployeeAttendanceHelper(employeeNumber, fromDate, toDate).execute();
	}

	public void initEmployeeAttendance1(String employeeNumber, String location1, String type, String remarks){
		// Without GPS nothing is submitted and no message is shown.
		if(ppt.checkGPSAvailabilty()){
			String latitude = String.valueOf(location.getLatitude());
			String longitude = String.valueOf(location.getLongitude());
			System.out.println("WORKING WORKING "+ employeeNumber);
			Log.e(employeeNumber, "Working WOrking");
			// type is passed as the task's time argument and remarks as its comment; the
			// coordinates go as text, so 23.81 becomes "23.81".
			new CheckinSubmit(employeeNumber, location1, type, remarks, latitude, longitude).execute();
		}
	}


	public AttendanceEmployee[] getEmployeeSubordinates(){
		return employees;
	}

	public AttendanceInfo[] getEmployeeAttendance(){
		return attendanceInfo;
	}

	public String getLocation(){
		// A failed lookup (null) and a reply with no results (empty array) both give the failure
		// text.
		if(locationAddresses == null || locationAddresses.length == 0){
			return "Failed to retrieve location";
		}else{
			return locationAddresses[0];
		}
	}

	private class ReverseGeocodeHelper extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
			HttpClient httpClient = new DefaultHttpClient();
			String geocodeUrl = SessionData.getValue("geocodeUrl", contx);
			// The stored geocode host is used when it is set, otherwise the default maps host; the
			// query carries the coordinates as "lat,lng".
			HttpPost httpPost = new HttpPost((geocodeUrl.isEmpty() ? "https://maps.googleapis.com" : geocodeUrl) + "/maps/api/geocode/json?latlng="+location.getLatitude()+","+location.getLongitude()+"&sensor=true&key=YOUR_GOOGLE_MAPS_API_KEY");
			HttpEntity entity;
			HttpResponse response;
			try {
				response = httpClient.execute(httpPost);
				entity = response.getEntity();
				InputStreamReader stream = new InputStreamReader(entity.getContent(), "UTF-8");
				int i;
				StringBuilder responseText = new StringBuilder();
				if(entity != null)
				{
					// Reads one char at a time from the UTF-8 reader until the stream ends.
					while((i = stream.read()) != -1)
					{
						responseText.append((char)i);
					}
					JSONObject json = new JSONObject(responseText.toString());
					JSONArray addressObject = json.getJSONArray("results");
					// Sized to the results array, so a reply with zero results leaves an empty
					// array rather than null.
					locationAddresses = new String[addressObject.length()];
					for(int j = 0; j < addressObject.length(); j++){
						locationAddresses[j] = addressObject.getJSONObject(j).getString("formatted_address");
					}
				}else{
					System.out.println("INFO : no data in response ");
				}

			}catch(Exception e){
				System.out.println("ERROR : in connector " + e.getMessage());
				// Clearing the array makes getLocation report the failure instead of an address
				// from an older lookup.
				locationAddresses = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result){
			super.onPostExecute(result);
			// Sent on both success and failure; the screen learns the outcome only from
			// getLocation's text.
			ppt.sendCommand("getLocation");
		}

		@Override
		protected void onPreExecute(){
			super.onPreExecute();
		}

	}

	private class EmployeeSubordinateHelper extends AsyncTask<Void, Void, Void> {
		private String empNo;
		private String from;
		private String to;
		private boolean isRecursive;

		EmployeeSubordinateHelper(String empNo, String from, String to, boolean isRecursive){
			this.empNo = empNo;
			this.from = from;
			this.to = to;
			this.isRecursive = isRecursive;
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try{
				// If the call throws, employees keeps its previous value, which is null on a first
				// run, and onPostExecute then shows the service message.
				employees = attendanceService.getEmployeeSubordinates(empNo, from, to);
			}catch(Exception e){
				System.out.println("ERROR : in connector " + e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result){
			super.onPostExecute(result);
			if(employees == null){
				ppt.showMessage(attendanceService.message);
			}else if (isRecursive){
				ppt.sendCommand("getEmployeeSubordinatesRecursive");
			}else{
				ppt.sendCommand("getEmployeeSubordinates");
			}
		}
	}

	private class EmployeeAttendanceHelper extends AsyncTask<Void, Void, Void> {
		private String empNo;
		private String from;
		private String to;
		
		EmployeeAttendanceHelper(String empNo, String from, String to){
			this.empNo = empNo;
			this.from = from;
			this.to = to;
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try{
				attendanceInfo = attendanceService.getEmployeeAttendance(empNo, from, to);
			}catch(Exception e){
				System.out.println("ERROR : in connector " + e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result){
			super.onPostExecute(result);
			if(attendanceInfo == null){
				ppt.showMessage(attendanceService.message);
			}else{
				ppt.changePage("attendance-view");
			}
		}
	}

	private class CheckinSubmit extends AsyncTask<Void, Void, Void> {
		private String empNo;
		private String locationSt;
		private String time;
		private String comment;
		private String latitude;
		private String longitude;
		private boolean isChecked ;
		private String message = "";
		private String responseMsg;
		
		CheckinSubmit(String enpNo, String locationSt , String time, String comment, String latitude, String longitude ){
			this.empNo = enpNo;
			this.locationSt = locationSt;
			this.time = time;
			this.comment = comment;
			this.latitude = latitude;
			this.longitude = longitude;
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try{
				// The service's reply text decides success in onPostExecute.
				message = attendanceService.sendCheckinData(empNo, locationSt, time, comment, latitude, longitude);
				Log.e("WORKING STATUS", ""+isChecked);
			}catch(Exception e){
				System.out.println("ERROR : in connector " + e.getMessage());
				// The exception text replaces the reply; it may be null, in which case the service
				// message is shown.
				message = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result){
			super.onPostExecute(result);
			// Success needs the reply to contain "SuccessRequest"; any other text, even a
			// non-empty one, is shown as the error.
			if(message != null && message.contains("SuccessRequest")){
				
				ppt.showMessage("Successfully Checked-In");
				ppt.changePage("profile");
								
			}else{
				// A failed call answers null and leaves its reason in the service's message.
				ppt.showMessage(message != null ? message : attendanceService.message);
			}
		}

		@Override
		protected void onPreExecute(){
			super.onPreExecute();
		} 
	}

}
