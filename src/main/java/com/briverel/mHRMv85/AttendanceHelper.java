/*
 * Runs attendance network calls on background AsyncTasks for a PrototypeProfile screen. Each task
 * stores its result in a field of this helper, and its onPostExecute, which runs on the UI thread,
 * then tells the profile what to do next through sendCommand, changePage or showMessage. The
 * profile reads the stored result back through the matching getter. The location given to
 * initGetLocationAddress is kept and later reused for check-in coordinates, so a location must be
 * supplied before a check-in. Exceptions inside tasks are only printed, and the result field keeps
 * its previous value.
 */
package com.briverel.mHRMv85;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.util.Log;

import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRMv85.model.attendence.AttendanceEmployee;
import com.briverel.mHRMv85.model.attendence.AttendanceInfo;
import com.briverel.mHRMv85.services.AttendanceService;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceHelper {

	//private variables
	private Context contx;
	/**
	 * The owning screen; every task reports its outcome through it.
	 */
	private PrototypeProfile ppt;
	/**
	 * Cached subordinate list; once it is non-null, later requests reuse it without calling the
	 * service again.
	 */
	private AttendanceEmployee[] employees;
	private AttendanceInfo[] attendanceInfo;
	/**
	 * Last location passed to initGetLocationAddress; both reverse geocoding and check-in read it.
	 */
	private Location location;
	
	
	//private objects
	private AttendanceService attendanceService; 
	
	/**
	 * Filled by ReverseGeocodeHelper with one formatted address per geocode result, in the order
	 * the server returns them.
	 */
	private String[] locationAddresses;
	
	@SuppressLint("SetJavaScriptEnabled")
	public AttendanceHelper(PrototypeProfile p){
		ppt = p;
		contx = p.getApplicationContext();
		attendanceService = new AttendanceService(contx);
		
	}
	
	public void initGetLocationAddress(Location location){
		try {
			this.location = location;
			// The location is stored before the task starts because the task reads the field
			// rather than taking an argument.
			new ReverseGeocodeHelper().execute();
		}catch(Exception ex){
			System.out.println("ERROR : " +ex.getMessage());
		}
	}

	/**
	 * employeeTypeName and simpleSearch become the task's from and to, and reach the service as
	 * its second and third arguments.
	 */
	public void initEmployeeSubordinates(String empNo,String employeeTypeName,
			   String simpleSearch, boolean isRecursiveSearch){
		
		// After the first successful load the profile is told to read the cached list with the
		// recursive command, whatever isRecursiveSearch says.
		if(employees != null){
			
			ppt.sendCommand("getEmployeeSubordinatesRecursive");
		}
		else
			new EmployeeSubordinateHelper(empNo, employeeTypeName, simpleSearch, isRecursiveSearch).execute();
		
	}
	
	/**
	 * month and year become the task's from and to and are passed to getEmployeeAttendance in that
	 * order.
	 */
	public void initEmployeeAttendance(String empNo,String month,String year){		
		new EmployeeAttendanceHelper(empNo,month,year).execute();		
	}
	
	public void initEmployeeAttendance1(String empNo,String attendance_type,String remarks,String place){		
		
		// Without GPS nothing happens: no task starts and no message is shown.
		if(ppt.checkGPSAvailabilty()){	
			
				// Requires location to be non-null here; String.valueOf turns a latitude such as
				// 6.5 into "6.5".
				String latitude = String.valueOf(location.getLatitude());
				String longitude = String.valueOf(location.getLongitude());
				System.out.println("WORKING WORKING "+empNo);
				Log.e(empNo, "Working WOrking");
				// Arguments are forwarded by position: attendance_type, remarks and place fill the
				// task's location, time and comment slots and reach sendCheckinData in that order.
				new CheckinSubmit(empNo,attendance_type,remarks,place,latitude,longitude).execute();
			
		}	
	}
		
    public AttendanceEmployee[] getEmployeeSubordinates(){
    	
    	return employees;
    }
    
    public AttendanceInfo[] getEmployeeAttendance(){
    	
    	return attendanceInfo;
    }
    
	public String getLocation(){
		
		// Only the first address is returned; for a null array or zero results a fixed failure
		// text is returned instead.
		return (locationAddresses==null || locationAddresses.length==0)? "Failed to retrieve location": locationAddresses[0];
	}
	
	private class EmployeeSubordinateHelper extends AsyncTask<Void,Void, Void>{

		private String empNo;
		private String from,to;
		private boolean isRecursive;
		
		EmployeeSubordinateHelper(String empNo,String from,String to,  boolean isRecursive){
			this.empNo = empNo;
			this.from = from;
			this.to = to;
			this.isRecursive = isRecursive;
	
		}
		@Override
		protected Void doInBackground(Void... params) {
			try{
				
				// On an exception employees keeps its old value, which is null on first use, so
				// onPostExecute shows the service message.
				employees = attendanceService.getEmployeeSubordinates(empNo,from,to);
				
			}catch (Exception ex) {
				System.out.println("ERROR : in connector " + ex.getMessage());
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			if(employees == null)
				ppt.showMessage(attendanceService.message);
			else{
				// isRecursive only chooses the command name the profile receives; the service call
				// is the same either way.
				if(isRecursive)
					ppt.sendCommand("getEmployeeSubordinatesRecursive");
				else
					ppt.sendCommand("getEmployeeSubordinates");
			
			}
		}
		
	}
	
	private class EmployeeAttendanceHelper extends AsyncTask<Void,Void, Void>{

		private String empNo;
		private String from,to;
		
		
		EmployeeAttendanceHelper(String empNo,String from,String to){
			this.empNo = empNo;
			this.from = from;
			this.to = to;
			
	
		}
		@Override
		protected Void doInBackground(Void... params) {
			try{
				
				// attendanceInfo is not cleared first, so after an earlier success a failed call
				// still leaves the old data and opens attendance-view.
				attendanceInfo = attendanceService.getEmployeeAttendance(empNo,from,to);
				
			}catch (Exception ex) {
				System.out.println("ERROR : in connector " + ex.getMessage());
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			if(attendanceInfo == null)
				ppt.showMessage(attendanceService.message);
			else{
				
					ppt.changePage("attendance-view");				
			
			}
		}
		
	}
	private class CheckinSubmit extends AsyncTask<Void,Void, Void>{

		private String empNo;
		private String locationSt,time,comment,latitude,longitude;
		private String message = "";
		private String responseMsg;
		private boolean isChecked;
		
		CheckinSubmit(String empNo,String location,String time,  String comment,String latitude,String longitude){
			this.empNo = empNo;
			this.locationSt = location;
			this.time = time;
			this.comment = comment;
			this.latitude = latitude;
			this.longitude = longitude;
		}
		@Override
		protected Void doInBackground(Void... params) {
			try{
				
				// A null reply falls back to the service's message text; an exception stores the
				// exception's text instead.
				message = attendanceService.sendCheckinData(empNo,locationSt,time,comment,latitude,longitude);
				if(message == null)
					message = attendanceService.message;
				
				Log.e("WORKING STATUS",""+isChecked);
				
			}catch (Exception ex) {
				System.out.println("ERROR : in connector " + ex.getMessage());
				message = ex.toString();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			
			// Success is recognised only by the SuccessRequest marker in the reply. On a failed
			// call the service's message, and on an exception the exception, is shown instead.
			if(message.contains("SuccessRequest")){
				ppt.showMessage("Successfully Checked-In/Out");
				ppt.changePage("profile");
				
			}else{
				ppt.showMessage(message);
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		
	}
	
	private class ReverseGeocodeHelper extends AsyncTask<Void,Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			try{

				HttpClient httpClient = new DefaultHttpClient();
				String geocodeUrl = SessionData.getValue("geocodeUrl", contx);
				// The session's geocodeUrl is used as the host when it is non-empty, otherwise the
				// default geocoding host; coordinates are sent as "lat,lng".
				HttpPost httpPost = new HttpPost((geocodeUrl.isEmpty() ? "https://maps.googleapis.com" : geocodeUrl) + "/maps/api/geocode/json?latlng="+location.getLatitude()+","+location.getLongitude()+"&sensor=true&key=YOUR_GOOGLE_MAPS_API_KEY");
				HttpResponse response = httpClient.execute(httpPost);// Execute POST request

				 // HTTP Response
	            HttpEntity resEntity = response.getEntity();
	            InputStream instream = resEntity.getContent();
	            StringBuilder sb = new StringBuilder();

	            if (resEntity != null) {

	                // A Simple JSON Response Read
	                int value;
	                Reader reader = new InputStreamReader(instream, "UTF-8");
	                // Reads one character at a time until read returns -1 at the end of the
	                // stream.
	                while ((value = reader.read()) != -1) {
	                    sb.append((char) value);
	                }

	                JSONObject jsonObject = new JSONObject(sb.toString());// Create json object
	                JSONArray results = jsonObject.getJSONArray("results");
	                // The array is sized to the result count, so zero results give an empty array
	                // and getLocation returns its failure text.
	                locationAddresses = new String[results.length()];
	                
	                for(int x=0;x<results.length();x++){
	                	locationAddresses[x] = results.getJSONObject(x).getString("formatted_address");
	                }

	            } else {
	                System.out.println("INFO : no data in response ");
	            }

			}catch (Exception ex) {
				System.out.println("ERROR : in connector " + ex.getMessage());
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			try{
			    super.onPostExecute(result);
			    
			    // Sent even when geocoding failed, so the profile always gets a getLocation
			    // prompt.
			    ppt.sendCommand("getLocation");
		    
		    }catch(Exception ex){
		    	System.out.println("ERROR : " +ex.getMessage());
		
		    }
		    
		}
		//	onPreExecute method wrapped in exception management
		@Override
		protected void onPreExecute() {
		try{
			super.onPreExecute();			
			}
		catch(Exception ex){
	    	System.out.println("ERROR : " +ex.getMessage());
	    	}
		}
	}
	
	
}
