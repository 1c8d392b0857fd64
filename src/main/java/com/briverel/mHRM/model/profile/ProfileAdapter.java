package com.briverel.mHRM.model.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.briverel.mHRMv85.mHRMActivity;
import com.briverel.mHRM.services.ProfileService;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Calls the ProfileServices class methods that returns the data values of the Employee from the web service
 * 
 */
public class ProfileAdapter extends mHRMActivity {
	
	private Employee employee;
	private ProfileService profile_services;	
	private byte[] EmployeeImage;
	
	
	/**
	 * <p>Calls methods in ProfileService class for data.</p>
	 * <p>If online, profile data values are assigned for an object of Employee class.</p> 
	 * 
	 * @return true if the application is online, false otherwise
	 * 
	 * @param isOnline
	 * The application is online or not
	 * 
	 * @param context
	 * To access the resources available in the application
	 * 
	 */
	
	public boolean sendBasicDataToCache(Context context,boolean isOnline){
		
		profile_services = new ProfileService(context);
		
		// When offline nothing is fetched, and employee and EmployeeImage keep their earlier
		// values.
		if(isOnline){
			EmployeeImage = profile_services.getEmployeeImage();
			employee = profile_services.getEmployeeDetails();
			decodeAndCompressImage(EmployeeImage);
			return true;	
		}else{
			return false;
		}
		
	}
	
	  
	/**
	 * Decode , compresses the bitmap image byte array and performs
	 *  a scaling before returning the scaled bitmap
	 * 
	 * @return Bitmap 
	 * 	Decoded, scaled Bitmap of the image
	 * 
	 * @param uncompressedImage
	 * Bitmap image byte array
	 * 
	 * 
	 */
	
	private Bitmap decodeAndCompressImage(byte[] uncompressedImage) {
		
		final int REQUIRED_WIDTH = 70;
		final int REQUIRED_HEIGHT = 70;

		Bitmap decodedBitmap = null;
		
		// Any failure, including a null byte array, is caught and null is returned.
		try {
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Only reads the width and height into outWidth and outHeight, without allocating
			// pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(uncompressedImage, 0, uncompressedImage.length, options);
					
			int width_tmp = options.outWidth,height_tmp = options.outHeight;
			
			int scale = 1;
			// Halves the size while both halves stay at least 70, so scale is always a power of
			// two. For example, 300x200 halves to 150x100, then 75x50 fails, so scale is 2. If the
			// bounds cannot be read, outWidth is -1 and scale stays 1.
			while (true) {
				
				if (width_tmp / 2 < REQUIRED_WIDTH	|| height_tmp / 2 < REQUIRED_HEIGHT){ 
					   break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}
			
			BitmapFactory.Options scaled_options = new BitmapFactory.Options();
			scaled_options.inSampleSize = scale;
			decodedBitmap = BitmapFactory.decodeByteArray(uncompressedImage, 0, uncompressedImage.length, scaled_options);		

		} catch (Exception e) {
					
		}
		
		return decodedBitmap;
		
	}

	
	/**
	 * Writes the values of the employee object, one per line, to the file
	 * "hbs_employee" in the application files directory.
	 * 
	 * @param key 
	 * Not used
	 * 
	 * @param employee
	 * Employee whose values are written
	 * 
	 * @return always true
	 * 
	**/
	
	public boolean setEmployeeCacheFile(String key,Employee employee){
		
		String separator = System.getProperty("line.separator");
		BufferedWriter employee_file_output = null;
		
		try {
			
			// MODE_PRIVATE replaces any existing contents of the file.
			employee_file_output = new BufferedWriter(new OutputStreamWriter(openFileOutput("hbs_employee", MODE_PRIVATE)));
			
			// This line order is the file layout, so a reader must use the same order. A null
			// field is written as the text "null", and a value containing a line separator spans
			// several lines.
			employee_file_output.write(employee.birthDay+ separator);
			employee_file_output.write(employee.bloodGroup + separator);
			employee_file_output.write(employee.callingName + separator);
			employee_file_output.write(employee.displayName + separator);
			employee_file_output.write(employee.employeeDisplayNumber + separator);
			employee_file_output.write(employee.employeeNumber + separator);
			employee_file_output.write(employee.fullName + separator);
			employee_file_output.write(employee.gender + separator);
			employee_file_output.write(employee.marageStatus + separator);
			employee_file_output.write(employee.middleInitials + separator);
			employee_file_output.write(employee.nationality + separator);
			employee_file_output.write(employee.nicNumber + separator);
			employee_file_output.write(employee.otherName + separator);
			employee_file_output.write(employee.relegion + separator);
			employee_file_output.write(employee.surName + separator);
			
		} catch (Exception e) {
			// A null employee or a write failure is only logged, and the method still returns
			// true.
			e.printStackTrace();
			
		} finally{
			if(employee_file_output != null){
				try{ 
					employee_file_output.close();
					} 
				catch (IOException e){
					e.printStackTrace();
				}
		    }
		}
		return true;
	}
	
}
