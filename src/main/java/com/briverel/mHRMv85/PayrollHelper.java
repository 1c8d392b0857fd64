/*
 * Drives a payroll screen flow in which each init method stores a selection and starts an
 * AsyncTask that calls PayrollService and fills a shared field (payYears, paySchedules or
 * paySlips). Back on the UI thread, the task tells the PrototypeProfile to send a command or
 * change page, or shows the service's message. The calls depend on order: initPaySchedules sets
 * payYear and paySchedules, which initPaySlip and the date getters then index with payIndex.
 * initEmailPayslip wraps the given HTML fragment in a page, renders it to payslip.pdf in app
 * external storage, and opens a send chooser with it attached.
 */
package com.briverel.mHRMv85;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.briverel.mHRMv85.model.payroll.PaySchedule;
import com.briverel.mHRMv85.model.payroll.PaySlip;
import com.briverel.mHRMv85.services.PayrollService;
import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.XMLWorkerHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PayrollHelper {
	private PrototypeProfile ppt;
	private Context contx;

	private PayrollService payrollservice;

	/**
	 * Default years, returned by getPayYears until a PayrollYearsHelper run replaces them with the
	 * service result.
	 */
	private String[] payYears = { "2014", "2013" };
	private PaySchedule[] paySchedules;
	private PaySlip[] paySlips;
	/**
	 * Written on the background thread and read in onPostExecute; only when true is the send
	 * chooser opened.
	 */
	private boolean hasPermission;

	/**
	 * Index into paySchedules chosen by initPaySlip; the date getters read the same schedule
	 * through it.
	 */
	private int payIndex;
	private int payYear;

	public PayrollHelper() {
	}

	public PayrollHelper(PrototypeProfile p) {
		this.ppt = p;
		this.contx = this.ppt.getApplicationContext();

		payrollservice = new PayrollService(this.contx);
	}

	public void initPayYears() {
		PayrollYearsHelper obj = new PayrollYearsHelper();
		obj.execute();
	}

	public void initPaySchedules(String year) {
		// A non-numeric year throws NumberFormatException here, before any task starts; payYear is
		// kept for the later pay slip request.
		payYear = Integer.parseInt(year);
		PayrollScheduleHelper obj = new PayrollScheduleHelper(payYear);
		obj.execute();
	}

	public void initPaySlip(int index) {
		// No bounds check here; a bad index fails inside the task, where it is caught and the
		// service message is shown.
		payIndex = index;
		PaySlipHelper obj = new PaySlipHelper(index);
		obj.execute();
	}

	public void initEmailPayslip(final String content) {
		AsyncTask<Void, Void, Void> pdfHelper = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... v) {
				try {
					Document document = new Document();

					// Below API 23 storage permissions are granted at install time, so the PDF is
					// written without a runtime check.
					if (Build.VERSION.SDK_INT < 23) {
						hasPermission = true;

						String htmlcontent = "<html><head></head><body><h2>Pay Slip Information</h2>"
								+ content + "</body></html>";
						// getBytes uses the platform default charset to encode the HTML that the
						// XML worker parses.
						InputStream is = new ByteArrayInputStream(htmlcontent
								.getBytes());
						PdfWriter writer = PdfWriter.getInstance(document,
								new FileOutputStream(ppt.getApplication()
										.getExternalFilesDir("MyFileStorage")
										+ "/payslip.pdf"));
						// The document must be opened before parsing and closed after it so the
						// writer finishes the file before the stream is closed.
						document.open();
						XMLWorkerHelper.getInstance().parseXHtml(writer,
								document, is);
						document.close();
						is.close();
					} else {

						// The && short-circuits: if read access is missing, only that permission
						// is requested on this run and nothing is written, so the user must
						// trigger the email again after granting each permission.
						if (isReadStoragePermissionGranted()
								&& isWriteStoragePermissionGranted()) {
							hasPermission = true;
							File path = new File(ppt.getApplication()
									.getExternalFilesDir("MyFileStorage")
									.toString() + "/payslip.pdf");
							String htmlcontent = "<html><head></head><body><h2>Pay Slip Information</h2>"
									+ content + "</body></html>";
							InputStream is = new ByteArrayInputStream(
									htmlcontent.getBytes());
							PdfWriter writer = PdfWriter.getInstance(document,
									new FileOutputStream(path));
							document.open();
							XMLWorkerHelper.getInstance().parseXHtml(writer,
									document, is);
							document.close();
							is.close();
						} else {
							hasPermission = false;
						}
					}
				} catch (Exception ex) {
					System.out.println(ex.getMessage());
					// Any failure clears the flag so onPostExecute does not offer a missing or
					// partial file.
					hasPermission = false;
					ppt.showMessage("Error in generating PDF");
				}

				return null;
			}

			public boolean isReadStoragePermissionGranted() {
				boolean result = true;

				if (android.os.Build.VERSION.SDK_INT >= 23) {
					if (ppt.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						result = true;
					} else {
						String[] permissions = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE };
						// Read requests use code 3 and write requests code 2, so a permission
						// result can be matched to the request that caused it.
						int permissionRequestCode = 3;

						ppt.requestPermissions(permissions,
								permissionRequestCode);
						result = false;
					}
				}

				return result;
			}

			public boolean isWriteStoragePermissionGranted() {
				boolean result = true;

				if (android.os.Build.VERSION.SDK_INT >= 23) {
					if (ppt.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						result = true;
					} else {
						String[] permissions = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };
						int permissionRequestCode = 2;

						ppt.requestPermissions(permissions,
								permissionRequestCode);
						result = false;
					}
				}

				return result;
			}

			@Override
			protected void onPostExecute(Void param) {
				super.onPostExecute(param);

				try {
					System.out.println("done creating pdf");

					if (hasPermission) {
						Uri path;

						if (Build.VERSION.SDK_INT >= 24) {
							File pdfFile = new File(ppt.getApplication()
									.getExternalFilesDir("MyFileStorage")
									.toString() + "/payslip.pdf");
							path = FileProvider.getUriForFile(
									ppt,
									ppt.getApplicationContext()
											.getPackageName() + ".provider",
									pdfFile);
						} else {
							path = Uri.parse("file://"
									+ ppt.getApplication().getExternalFilesDir(
											"MyFileStorage")
									+ "/payslip.pdf");
						}

						Intent emailIntent = new Intent(
								android.content.Intent.ACTION_SEND);
						emailIntent.setType("text/html");

						emailIntent.putExtra(Intent.EXTRA_SUBJECT,
								"My Payslip");
						emailIntent.putExtra(Intent.EXTRA_STREAM, path);
						// Lets the receiving app read the content URI for this send only.
						emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

						ppt.startActivity(Intent.createChooser(emailIntent,
								"Email your PaySlip"));

						ppt.showMessage("Success!");
					}
				} catch (Exception ex) {
					System.out.println(ex.getMessage());
				}

			}
		};

		pdfHelper.execute();
	}

	public String[] getPayYears() {
		return this.payYears;
	}

	public PaySchedule[] getPaySchedules() {
		return this.paySchedules;
	}

	public PaySlip[] getPaySlips() {
		return this.paySlips;
	}

	/**
	 * Parses the selected schedule's startDate and reformats it; for example, "2014-03-01" becomes
	 * "Mar 2014", with the month name in the default locale. Returns "" on a parse error, null
	 * schedules or an out-of-range payIndex.
	 */
	public String getDateYear() {
		String payDate = "";

		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd")
					.parse(this.paySchedules[this.payIndex].startDate);
			System.out.println(date.toString());

			payDate = new SimpleDateFormat("MMM yyyy").format(date).toString();
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
		}

		return payDate;
	}

	public String getPayDateStart() {
		String payDate;

		try {
			// A null array or an out-of-range payIndex is caught here, giving "".
			payDate = this.paySchedules[this.payIndex].startDate;
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
			payDate = "";
		}

		return payDate;
	}

	public String getPayDateEnd() {
		String payDate;

		try {
			payDate = this.paySchedules[this.payIndex].endDate;
		} catch (Exception ex) {
			System.out.println(ex.getMessage());
			payDate = "";
		}

		return payDate;
	}

	/**
	 * Loads the list of pay years off the UI thread.
	 */
	private class PayrollYearsHelper extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg0) {
			// Assigned before onPostExecute runs, so the "getPayYears" command is sent after the
			// new years are stored.
			payYears = payrollservice.getPayYears();
			return null;
		}

		@Override
		protected void onPostExecute(Void param) {
			super.onPostExecute(param);

			ppt.sendCommand("getPayYears");
		}

	}

	/**
	 * Fetches the pay schedules for one year and switches to the slip list when they arrive.
	 */
	private class PayrollScheduleHelper extends AsyncTask<Void, Void, Void> {
		private int year;

		PayrollScheduleHelper(int year) {
			this.year = year;
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// On failure the service returns null and onPostExecute shows its message instead of
				// "payroll-slips".
				paySchedules = payrollservice.getRequestSchedule(this.year);
			} catch (Exception ex) {
				System.out.println(ex.getMessage());
			}

			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void param) {
			super.onPostExecute(param);

			if (paySchedules == null)
				ppt.showMessage(payrollservice.message);
			else
				ppt.changePage("payroll-slips");
		}
	}

	/**
	 * Fetches the pay slips for one schedule, chosen by its position in paySchedules.
	 */
	private class PaySlipHelper extends AsyncTask<Void, Void, Void> {
		private int index;

		PaySlipHelper(int index) {
			this.index = index;
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				// Uses payYear from the last initPaySchedules call. On any failure paySlips is null
				// and onPostExecute shows the service message instead of the page.
				paySlips = payrollservice.getRequestPaySlip(Integer
						.parseInt(paySchedules[this.index].paySchID), Integer
						.parseInt(paySchedules[this.index].payGrpCode),
						payYear);
			} catch (Exception ex) {
				System.out.println(ex.getMessage());
				paySlips = null;
			}

			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(Void param) {
			super.onPostExecute(param);

			// The check runs on the UI thread after doInBackground has set or cleared paySlips.
			if (paySlips == null)
				ppt.showMessage(payrollservice.message);
			else
				ppt.changePage("payroll-view");
		}
	}
}
