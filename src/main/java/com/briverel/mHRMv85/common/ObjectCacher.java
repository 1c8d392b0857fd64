/*
 * Saves one employee's profile, job and contact details as text files in the app's private files
 * directory, one value per line, and saves a profile image as raw bytes in the cache directory.
 * Each getter reads the lines back by position into a fixed-size array, so a writer and its reader
 * must agree on field order and count. The setters print any failure and still return true, while
 * the getters return null when a read or close fails. ClearCache deletes the same four files the
 * setters create.
 */
package com.briverel.mHRMv85.common;

import android.content.Context;

import com.briverel.mHRMv85.model.profile.ContactDetails;
import com.briverel.mHRMv85.model.profile.Employee;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Used for temlorory caching to global context
 */

public class ObjectCacher {

	
	/**
	 * set the selected employees data to local cache 
	 *
	 * @param employee Employee
	 * @param context Context
	 * @return boolean
	 */
	
	public static boolean setEmployeeCacheFile(Employee employee,Context context){
		
		// The platform line separator is safe to read back because readLine treats "\n", "\r" and
		// "\r\n" all as line ends.
		String newLine = System.getProperty("line.separator");
		BufferedWriter bufferedWriter = null;
		try
		{
			// MODE_PRIVATE truncates an existing file, so each call replaces the whole record
			// instead of appending to it.
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(context.openFileOutput("hbs_employee", Context.MODE_PRIVATE)));
			// Concatenating a null field writes the text "null", and getEmployeeCache then returns
			// that text rather than a null entry.
			bufferedWriter.write(employee.birthDay + newLine);
			bufferedWriter.write(employee.bloodGroup + newLine);
			bufferedWriter.write(employee.callingName + newLine);
			bufferedWriter.write(employee.displayName + newLine);
			bufferedWriter.write(employee.employeeDisplayNumber + newLine);
			bufferedWriter.write(employee.employeeNumber + newLine);
			bufferedWriter.write(employee.fullName + newLine);
			bufferedWriter.write(employee.gender + newLine);
			bufferedWriter.write(employee.marageStatus + newLine);
			bufferedWriter.write(employee.middleInitials + newLine);
			bufferedWriter.write(employee.nationality + newLine);
			bufferedWriter.write(employee.nicNumber + newLine);
			bufferedWriter.write(employee.otherName + newLine);
			bufferedWriter.write(employee.relegion + newLine);
			// These 15 writes fill exactly the 15 slots that getEmployeeCache allocates, with
			// index 0 holding birthDay and index 14 holding surName.
			bufferedWriter.write(employee.surName + newLine);


		} catch (Exception ex){
			ex.printStackTrace();
		}
		finally
		{
		    if ( bufferedWriter != null){
		    	try {
					bufferedWriter.close();
				} catch (IOException e) {
					
					e.printStackTrace();
				}
		    }
		}
		// The result is true even when opening or writing fails, so callers cannot use it to tell
		// whether the data was saved.
		return true;
	}
	public static boolean setEmployeeCacheFile(String[] emp_info,Context context){
		
		String newLine = System.getProperty("line.separator");
		BufferedWriter bufferedWriter = null;
		try
		{
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(context.openFileOutput("hbs_employee", Context.MODE_PRIVATE)));
			// Each element becomes one line. An array of more than 15 elements makes
			// getEmployeeCache overflow its buffer and return null.
			for(int i=0;i<emp_info.length;i++){
				bufferedWriter.write(emp_info[i] + newLine);
			}

		} catch (Exception ex){
			ex.printStackTrace();
		}
		finally
		{
		    if ( bufferedWriter != null){
		    	try {
					bufferedWriter.close();
				} catch (IOException e) {
					
					e.printStackTrace();
				}
		    }
		}
		return true;
	}
	
	
	/**
	 * get the selected employees data to local cache 
	 *
	 * @param Context context
	 * @return String[] empItem
	 */
	
	public static String[] getEmployeeCache(Context context){
		
		String line="";
		BufferedReader bufferedReader = null;
		// There are 15 slots, one per field written by the Employee overload. If the file has
		// fewer lines, the trailing slots stay null; with 10 lines, for example, indexes 10 to 14
		// are null.
		String[] empItem = new String[15];
		try{
				 bufferedReader = new BufferedReader(new InputStreamReader(context.openFileInput("hbs_employee")));
		         int count = 0;
		         while ((line = bufferedReader.readLine()) != null) {
		        	 empItem[count] = line;
		           count = count + 1;
		         }
		         
		}catch(Exception ex){
			// A missing file, an I/O error or more than 15 lines all end up here, and the method
			// returns null instead of a partial array.
			empItem =null;
		    if ( bufferedReader != null){
		    	try {
					bufferedReader.close();
				} catch (IOException e) {
					
					empItem =null;
				}
		    }
			// The finally block still runs after this return and closes the reader again; closing
			// an already closed BufferedReader has no effect.
			return empItem;		
		}finally{
			 if ( bufferedReader != null){
			    	try {
						bufferedReader.close();
					} catch (IOException e) {
						// A failed close turns the result into null even when every line was read
						// successfully.
						empItem =null;
					}
			    }
		}
		return empItem;
	}	
	
	
	/**
	 * set the selected employees job details to local cache 
	 *
	 * @param jobdtl String[]
	 * @param context context
	 * @return boolean
	 */
	public static boolean setJobInfoCaheFile(String[] jobdtl,Context context){
		
		String newLine = System.getProperty("line.separator");
		BufferedWriter bufferedWriter = null;
		try
		{
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(context.openFileOutput("hbs_emp_job", Context.MODE_PRIVATE)));
			for(int i=0;i<jobdtl.length;i++){
				bufferedWriter.write(jobdtl[i] + newLine);
			}
		} catch (Exception ex){
			ex.printStackTrace();
		}
		finally
		{
		    if ( bufferedWriter != null){
		    	try {
					bufferedWriter.close();
				} catch (IOException e) {
					
					e.printStackTrace();
				}
		    }
		}
		return true;
	}
	
	
	/**
	 * get the selected employees job details to local cache 
	 *
	 * @param context Context
	 * @return String[] empJobItem
	 */
	public static String[] getJobInfo(Context context){
		
		String line="";
		BufferedReader bufferedReader = null;
		// There are seven slots. A job file with more than seven lines overflows the array, which
		// the catch turns into a null result.
		String[] empJobItem = new String[7];
		try{
				 bufferedReader = new BufferedReader(new InputStreamReader(context.openFileInput("hbs_emp_job")));
		         int count = 0;
		         while ((line = bufferedReader.readLine()) != null) {
		        	 empJobItem[count] = line;
		           count = count + 1;
		         }
		         
		}catch(Exception ex){
			empJobItem =null;
		    if ( bufferedReader != null){
		    	try {
					bufferedReader.close();
				} catch (IOException e) {
					
					empJobItem =null;
				}
		    }
			return empJobItem;		
		}finally{
			 if ( bufferedReader != null){
			    	try {
						bufferedReader.close();
					} catch (IOException e) {
						empJobItem =null;
					}
			    }
		}
		return empJobItem;
	}	
	
	
	/**
	 * set the selected employees contact details to local cache 
	 *
	 * @param contact_details ContactDetails
	 * @param context Context
	 * @return boolean
	 */
	public static boolean setContactCacheFile(ContactDetails contact_details,Context context){
		
		String newLine = System.getProperty("line.separator");
		BufferedWriter bufferedWriter = null;
		try
		{
			bufferedWriter = new BufferedWriter(new OutputStreamWriter(context.openFileOutput("hbs_emp_contact", Context.MODE_PRIVATE)));
			bufferedWriter.write(contact_details.cityTown + newLine);
			bufferedWriter.write(contact_details.country + newLine);
			bufferedWriter.write(contact_details.district + newLine);
			bufferedWriter.write(contact_details.electorate + newLine);
			bufferedWriter.write(contact_details.email + newLine);
			bufferedWriter.write(contact_details.fax + newLine);
			bufferedWriter.write(contact_details.houseNo + newLine);
			bufferedWriter.write(contact_details.mobile + newLine);
			bufferedWriter.write(contact_details.postalCode + newLine);
			bufferedWriter.write(contact_details.province + newLine);
			bufferedWriter.write(contact_details.street1 + newLine);
			bufferedWriter.write(contact_details.street2 + newLine);
			bufferedWriter.write(contact_details.telephone + newLine);


		} catch (Exception ex){
			ex.printStackTrace();
		}
		finally
		{
		    if ( bufferedWriter != null){
		    	try {
					bufferedWriter.close();
				} catch (IOException e) {
					
					e.printStackTrace();
				}
		    }
		}
		return true;
	}
	
	
	/**
	 * get the selected employees contact details to local cache 
	 *
	 * @param context Context
	 * @return ContactDetails contactInfo
	 */
	public static ContactDetails getContactInfo(Context context){
		
		String line="";
		BufferedReader bufferedReader = null;
		ContactDetails contactInfo = new ContactDetails();
		// The 13 slots match the 13 lines written by setContactCacheFile, in the same order from
		// cityTown to telephone.
		String[] empContItem = new String[13];
		try{
				 bufferedReader = new BufferedReader(new InputStreamReader(context.openFileInput("hbs_emp_contact")));
		         int count = 0;
		         while ((line = bufferedReader.readLine()) != null) {
		        	 empContItem[count] = line;
		           count = count + 1;
		         }
		         // Each field comes from a fixed index that mirrors the write order. If the file
		         // has fewer than 13 lines, the later fields are set to null.
		         contactInfo.cityTown 	= empContItem[0];
		         contactInfo.country 	= empContItem[1];
		         contactInfo.district  	= empContItem[2];
		         contactInfo.electorate = empContItem[3];
		         contactInfo.email  	= empContItem[4];
		         contactInfo.fax 		= empContItem[5];
		         contactInfo.houseNo 	= empContItem[6];
		         contactInfo.mobile 	= empContItem[7];
		         contactInfo.postalCode = empContItem[8];
		         contactInfo.province 	= empContItem[9];
		         contactInfo.street1 	= empContItem[10];
		         contactInfo.street2 	= empContItem[11];
		         contactInfo.telephone  = empContItem[12];
		         
		}catch(Exception ex){
			// A missing or oversized contact file yields null here, not an empty ContactDetails
			// object.
			contactInfo =null;
		    if ( bufferedReader != null){
		    	try {
					bufferedReader.close();
				} catch (IOException e) {
					
					contactInfo =null;
				}
		    }
			return contactInfo;		
		}finally{
			 if ( bufferedReader != null){
			    	try {
						bufferedReader.close();
					} catch (IOException e) {
						contactInfo =null;
					}
			    }
		}
		return contactInfo;
	}
	
	
	/**
	 * set to profile picture to cache
	 *
	 * @param image_array byte[]
	 * @param context Context
	 * @return boolean
	 */
	public static boolean setEmpImageCache(byte[] image_array,Context context){
		
		BufferedOutputStream bufferedWriter = null;
		try
		{
			// The image goes to the cache directory under the fixed name "emp_img", a place
			// Android may clear on its own, unlike the files directory used for the text records.
			bufferedWriter = new BufferedOutputStream(new FileOutputStream(new File(context.getCacheDir(),"emp_img")));
			// A null array throws after the stream has already created or truncated the file,
			// which leaves an empty "emp_img" behind.
			bufferedWriter.write(image_array);

		} catch (Exception ex){
			ex.printStackTrace();
		}
		finally
		{
		    if ( bufferedWriter != null){
		    	try {
					bufferedWriter.close();
				} catch (IOException e) {
					
					e.printStackTrace();
				}
		    }
		}
		return true;
	}
	
	
	/**
	 * get profile picture from cache
	 *
	 * @param file_name String
	 * @param context Context
	 * @return byte[] image_array_file
	 */
	public static byte[] getEmpImageCache(String file_name, Context context){
		
		BufferedInputStream bufferedReader = null;
		byte[] image_array_file=null;
		try{
			
			File cacheDir;
			cacheDir=context.getCacheDir();
			// Pass "emp_img" as the name to read back what setEmpImageCache stored.
			File image_array = new File(cacheDir,file_name);
			// File.length() returns 0 for a missing file, so the array is empty and the
			// FileInputStream that follows throws, which gives a null result.
			image_array_file = new byte[(int)image_array.length()];
			bufferedReader = new BufferedInputStream(new FileInputStream(image_array));
			// The byte count returned by read is not checked; the array size comes from the file
			// length measured just before.
			bufferedReader.read(image_array_file);
		         
		}catch(Exception ex){
			if ( bufferedReader != null){
		    	try {
					bufferedReader.close();
				} catch (IOException e) {
					
					e.printStackTrace();
				}
		    }
			// Any failure, including a missing file, produces null rather than an empty array.
			image_array_file=null;
			return image_array_file;	
		    
				
		}finally{
			 if ( bufferedReader != null){
			    	try {
						bufferedReader.close();
					} catch (IOException e) {
						
						e.printStackTrace();
					}
			    }
		}
		return image_array_file;
	}
	
	
	/**
	 * Currently does nothing.
	 *
	 * @param service_url String
	 */
	public static void setServiceURL(String service_url){
		
	}
	
	
	/**
	 * clears the cache
	 */
	public static void ClearCache(Context context){
		
		File rootDir,cacheDir,profile_file,contact_file,job_file,img_file;
		// The text records are located in the files directory and the image in the cache
		// directory, matching where the setters wrote them.
		rootDir = context.getFilesDir();
		cacheDir = context.getCacheDir();
		
		profile_file = new File(rootDir,"hbs_employee");
		job_file = new File(rootDir,"hbs_emp_job");
		contact_file = new File(rootDir,"hbs_emp_contact");
		img_file = new File(cacheDir,"emp_img");
		
		// The exists checks skip files that were never written, and the boolean results of delete
		// are ignored.
		if(profile_file.exists())
			profile_file.delete();
		
		if(job_file.exists())
			job_file.delete();
		
		if(contact_file.exists())
			contact_file.delete();
		
		if(img_file.exists())
			img_file.delete();
	}
	
		
}
