/*
 * Fetches the employee's details and photo through ProfileService and saves the details as a text
 * file in the app's private storage, one line per field. sendBasicDataToCache drives the flow: it
 * builds a service from the given Context and, when online, pulls the image and the details,
 * downsamples the image, and passes the details to setEmployeeCacheFile. The fetched image and
 * employee are kept in fields, so each call overwrites what the previous call stored.
 */
package com.briverel.mHRMv85.model.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.briverel.mHRMv85.mHRMActivity;
import com.briverel.mHRMv85.services.ProfileService;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class ProfileAdapter extends mHRMActivity {

	private ProfileService profile_services;
	
	private Employee employee;   
	private byte[] EmployeeImage;  
	  
	/**
	 * Returns true only when online and the employee was written to the cache. When offline,
	 * nothing is fetched and the result is false.
	 */
	public boolean sendBasicDataToCache(Context context, boolean online){
		boolean is_success_transaction = false;   
		
		profile_services = new ProfileService(context);
		
		if(online){    
			
			EmployeeImage = profile_services.getEmployeeImage();   
			employee = profile_services.getEmployeeDetails();
			
			decodeAndCompressImage(EmployeeImage);
			
			is_success_transaction = setEmployeeCacheFile("hbs_employee", employee);
			
		}
		
		return is_success_transaction;
	}
	
	/**
	 * Returns the decoded, downsampled image, or null if anything inside the try throws; for
	 * example, a null array fails on its length access.
	 */
	private Bitmap decodeAndCompressImage(byte[] uncompressImage){
		Bitmap dest_bitmap = null;
		
		try
	    {
		  int REQUIRED_SIZE = 70; 
		  
	      // Read only the image bounds first
	      BitmapFactory.Options o = new BitmapFactory.Options();
	      o.inJustDecodeBounds = true;
	      
	      BitmapFactory.decodeByteArray(uncompressImage, 0, uncompressImage.length, o);
	      int width_tmp = o.outWidth, height_tmp = o.outHeight;
	      // Example: a 400x300 image halves to 200x150 and then to 100x75, giving a scale of 4;
	      // another halving would drop below 70, so the loop stops.
	      int scale = 1;

	      // Halve the size while both sides stay at or above the required size
	      while (true) {
	          if (width_tmp / 2 < REQUIRED_SIZE
	             || height_tmp / 2 < REQUIRED_SIZE) {
	             break;
	          }
	          width_tmp /= 2;
	          height_tmp /= 2;
	          scale *= 2;
	      }
	      
	      BitmapFactory.Options o2 = new BitmapFactory.Options();
	      // With inSampleSize, the decoder keeps one pixel out of every scale pixels along each
	      // side, so a scale of 4 yields about 100x75.
	      o2.inSampleSize = scale;

	      dest_bitmap = BitmapFactory.decodeByteArray(uncompressImage, 0, uncompressImage.length, o2);
	      
	    } catch (Exception e) {
	    	
	    }
	    
		
		return dest_bitmap;
	}
	
	/**
	 * Writes to the private file "hbs_employee" in MODE_PRIVATE, which replaces any earlier
	 * content; returns false if a write throws.
	 */
	public boolean setEmployeeCacheFile(String key, Employee employee) {   
		try {

			BufferedWriter writr = null;
			boolean success_fill = true;

			String eol = System.getProperty("line.separator");

			try {

				writr = new BufferedWriter((new OutputStreamWriter(
						openFileOutput("hbs_employee", Context.MODE_PRIVATE))));

				// Each of the fifteen fields goes on its own line in this fixed order, which forms
				// the file's whole format; the + "" turns a null field into the text null.
				writr.write(employee.birthDay + "" + eol);
				writr.write(employee.bloodGroup + "" + eol);
				writr.write(employee.callingName + "" + eol);
				writr.write(employee.displayName + "" + eol);
				writr.write(employee.employeeDisplayNumber + "" + eol);
				writr.write(employee.employeeNumber + "" + eol);
				writr.write(employee.fullName + "" + eol);
				writr.write(employee.gender + "" + eol);
				writr.write(employee.marageStatus + "" + eol);
				writr.write(employee.middleInitials + "" + eol);
				writr.write(employee.nationality + "" + eol);
				writr.write(employee.nicNumber + "" + eol);
				writr.write(employee.otherName + "" + eol);
				writr.write(employee.relegion + "" + eol);
				writr.write(employee.surName + "" + eol);
				
			} catch (Exception c) {
				c.printStackTrace();
				success_fill = false;
			} finally {
				try {
					// Closing flushes the buffered text; a failure here is only printed and leaves
					// the returned result unchanged.
					if (writr != null)
						writr.close();
				} catch (IOException ex1) {
					ex1.printStackTrace();
				}
			}

			return success_fill;
			
		} catch (Throwable ex) {
			throw ex;
		}
	}

	
}
