/*
 * Caches an employee's profile, job info, contact details and photo on the device so they can be
 * read back later without a network call. Text records are written one value per line to private
 * app files through openFileOutput, and read back by line position into fixed-size arrays, so each
 * reader depends on its writer's field order. The photo is stored as raw bytes in the cache
 * directory. ClearCache removes all four files, after which the readers return null.
 */
package com.briverel.mHRM.common;

import android.content.Context;

import com.briverel.mHRM.model.profile.ContactDetails;
import com.briverel.mHRM.model.profile.Employee;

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

public class ObjectCacher {

	public static void setServiceURL(String serviceURL) {
	}

	/**
	 * Writes 15 employee fields, one per line, in the order getEmployeeCache's slots expect. A
	 * null field is written as the text "null". MODE_PRIVATE replaces any earlier file. Returns
	 * true even when writing threw, because exceptions are only printed.
	 */
	public static boolean setEmployeeCacheFile(Employee obj, Context context) {
		BufferedWriter out = null;
		String newLine = System.getProperty("line.separator");

		try {
			out = new BufferedWriter(new OutputStreamWriter(
					context.openFileOutput("hbs_employee", Context.MODE_PRIVATE)));
			out.write(obj.birthDay + newLine);
			out.write(obj.bloodGroup + newLine);
			out.write(obj.callingName + newLine);
			out.write(obj.displayName + newLine);
			out.write(obj.employeeDisplayNumber + newLine);
			out.write(obj.employeeNumber + newLine);
			out.write(obj.fullName + newLine);
			out.write(obj.gender + newLine);
			out.write(obj.marageStatus + newLine);
			out.write(obj.middleInitials + newLine);
			out.write(obj.nationality + newLine);
			out.write(obj.nicNumber + newLine);
			out.write(obj.otherName + newLine);
			out.write(obj.relegion + newLine);
			out.write(obj.surName + newLine);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing flushes the BufferedWriter, so the buffered lines reach the file only at
			// this point.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return true;
	}

	/**
	 * Writes the array entries to the same file in array order. getEmployeeCache reads them back
	 * by position, so callers must keep the same field order as the Employee overload.
	 */
	public static boolean setEmployeeCacheFile(String[] obj, Context context) {
		BufferedWriter out = null;
		String newLine = System.getProperty("line.separator");

		try {
			out = new BufferedWriter(new OutputStreamWriter(
					context.openFileOutput("hbs_employee", Context.MODE_PRIVATE)));
			for (int i = 0; i < obj.length; i++) {
				out.write(obj[i] + newLine);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return true;
	}

	/**
	 * Reads the lines into 15 slots. With fewer lines the trailing slots stay null. A 16th line
	 * goes past the array, and the exception leads to a null return. A missing file also returns
	 * null.
	 */
	public static String[] getEmployeeCache(Context context) {
		String[] employeeDetals = new String[15];
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(context.openFileInput("hbs_employee")));
			String single = null;
			int i = 0;
			while ((single = in.readLine()) != null) {
				employeeDetals[i] = single;
				i++;
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					employeeDetals = null;
				}
			}
		}
		return employeeDetals;
	}

	/**
	 * Writes one entry per line. getJobInfo reads back at most 7 of them, so a longer array makes
	 * that read return null.
	 */
	public static boolean setJobInfoCaheFile(String[] empJob, Context context) {
		BufferedWriter out = null;
		String newLine = System.getProperty("line.separator");
		try {
			out = new BufferedWriter(new OutputStreamWriter(
					context.openFileOutput("hbs_emp_job", Context.MODE_PRIVATE)));
			for (int i = 0; i < empJob.length; i++) {
				out.write(empJob[i] + newLine);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	/**
	 * Uses the same line-by-line pattern as getEmployeeCache, with 7 slots. An 8th line, a missing
	 * file or a close failure gives null.
	 */
	public static String[] getJobInfo(Context context) {
		String[] empJobInfo = new String[7];
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(context.openFileInput("hbs_emp_job")));
			String single = null;
			int i = 0;
			while ((single = in.readLine()) != null) {
				empJobInfo[i] = single;
				i++;
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					empJobInfo = null;
				}
			}
		}
		return empJobInfo;
	}

	public static boolean setContactCacheFile(ContactDetails obj, Context context) {
		BufferedWriter out = null;
		String newLine = System.getProperty("line.separator");
		try {
			out = new BufferedWriter(new OutputStreamWriter(
					context.openFileOutput("hbs_emp_contact", Context.MODE_PRIVATE)));
			out.write(obj.cityTown + newLine);
			out.write(obj.country + newLine);
			out.write(obj.district + newLine);
			out.write(obj.electorate + newLine);
			out.write(obj.email + newLine);
			out.write(obj.fax + newLine);
			out.write(obj.houseNo + newLine);
			out.write(obj.mobile + newLine);
			out.write(obj.postalCode + newLine);
			out.write(obj.province + newLine);
			out.write(obj.street1 + newLine);
			out.write(obj.street2 + newLine);
			out.write(obj.telephone + newLine);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	/**
	 * Rebuilds ContactDetails from the 13 lines written by setContactCacheFile. For example, the
	 * fifth line goes into index 4 and becomes email.
	 */
	public static ContactDetails getContactInfo(Context context) {
		ContactDetails empContact = new ContactDetails();
		String[] empContInfo = new String[13];
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(context.openFileInput("hbs_emp_contact")));
			String single = null;
			int i = 0;
			while ((single = in.readLine()) != null) {
				empContInfo[i] = single;
				i++;
			}
			// These indexes must match the write order in setContactCacheFile, or values land in
			// the wrong fields. A file with more than 13 lines throws before this point and
			// returns null.
			empContact.cityTown = empContInfo[0];
			empContact.country = empContInfo[1];
			empContact.district = empContInfo[2];
			empContact.electorate = empContInfo[3];
			empContact.email = empContInfo[4];
			empContact.fax = empContInfo[5];
			empContact.houseNo = empContInfo[6];
			empContact.mobile = empContInfo[7];
			empContact.postalCode = empContInfo[8];
			empContact.province = empContInfo[9];
			empContact.street1 = empContInfo[10];
			empContact.street2 = empContInfo[11];
			empContact.telephone = empContInfo[12];

		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					empContact = null;
				}
			}
		}
		return empContact;
	}

	/**
	 * The image goes in the cache directory, which Android may clear on its own. Callers should
	 * therefore expect getEmpImageCache to return null later.
	 */
	public static boolean setEmpImageCache(byte[] image, Context context) {
		BufferedOutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(
					new File(context.getCacheDir(), "emp_img")));
			out.write(image);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	/**
	 * imgName is looked up under the cache directory. Only "emp_img" matches what setEmpImageCache
	 * writes.
	 */
	public static byte[] getEmpImageCache(String imgName, Context context) {
		byte[] image = null;
		BufferedInputStream in = null;
		try {
			File file = new File(context.getCacheDir(), imgName);
			// The buffer is sized from the file length before the file is opened. If the file is
			// missing, its length is 0 and FileInputStream then throws, so the method returns
			// null.
			image = new byte[(int) file.length()];
			in = new BufferedInputStream(new FileInputStream(file));
			in.read(image);
		} catch (Exception e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return image;
	}

	/**
	 * Text files created by openFileOutput live under getFilesDir, and the image lives under
	 * getCacheDir. The delete results are ignored, so files that are already absent cause no
	 * error.
	 */
	public static void ClearCache(Context context) {
		File dir = context.getFilesDir();
		File cache = context.getCacheDir();
		File profile = new File(dir, "hbs_employee");
		File emp_job = new File(dir, "hbs_emp_job");
		File emp_contact = new File(dir, "hbs_emp_contact");
		File emp_img = new File(cache, "emp_img");
		profile.delete();
		emp_job.delete();
		emp_contact.delete();
		emp_img.delete();
	}

}
