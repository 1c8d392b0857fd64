/*
 * Loads payroll data for PrototypeProfile and tells it which page to show next. Each init method
 * starts a background task that fills a shared field (pay years, schedules or slips), then calls
 * back on the UI thread with a command or page change, and the profile reads the results through
 * the getters. The order matters: initPaySchedules sets payYear and fills paySchedules, and
 * initPaySlip then indexes into that array and reuses payYear, so schedules must be loaded before
 * a slip or the date getters are used. initEmailPayslip renders the given HTML into a PDF in app
 * storage and opens an email chooser with it attached.
 */
package com.briverel.mHRM;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.briverel.mHRM.model.payroll.PaySchedule;
import com.briverel.mHRM.model.payroll.PaySlip;
import com.briverel.mHRM.services.PayrollService;
import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.XMLWorkerHelper;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PayrollHelper {
    private PrototypeProfile ppt;
    private PayrollService payrollservice;
    /**
     * The default list that getPayYears returns until PayrollYearsHelper replaces it with the
     * service's result.
     */
    private String[] payYears = {"2014", "2013"};
    private PaySchedule[] paySchedules;
    private PaySlip[] paySlips;
    /**
     * payIndex selects the schedule that the date getters read; payYear is the year last passed to
     * initPaySchedules and is reused for the slip request.
     */
    private int payIndex, payYear;

    private Context contx;

    /**
     * Leaves ppt and payrollservice null; the init methods depend on the constructor that takes
     * the profile.
     */
    public PayrollHelper(){};
    public PayrollHelper(PrototypeProfile p) {
        ppt = p;
        contx = p.getApplicationContext();
        payrollservice = new PayrollService(contx);
    }

    public void initPayYears() {
        new PayrollYearsHelper().execute();
    }
    public void initPaySchedules(String year) {
        // A non-numeric year throws NumberFormatException here, before any task starts.
        payYear = Integer.parseInt(year);
        new PayrollScheduleHelper(payYear).execute();
    }
    public void initPaySlip(int index) {
        payIndex = index;
        new PaySlipHelper(index).execute();
    }
    public void initEmailPayslip(final String content) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Document doc = new Document();
                    String html = "<html><head></head><body><h2>Pay Slip Information</h2>"+
                            content+"</body></html>";
                    InputStream in = new ByteArrayInputStream(html.getBytes());
                    // Written as payslip.pdf under the MyFileStorage external files directory,
                    // replacing any earlier slip; the chooser in onPostExecute attaches the same
                    // path.
                    PdfWriter pdf = PdfWriter.getInstance(doc, new FileOutputStream(ppt.getApplication().getExternalFilesDir("MyFileStorage")+"/payslip.pdf"));
                    doc.open();
                    // XMLWorker parses the wrapped text as XHTML, so content needs to be
                    // well-formed markup.
                    XMLWorkerHelper.getInstance().parseXHtml(pdf, doc, in);
                    doc.close();
                    in.close();
                }
                catch(Exception e) {
                    System.out.println(e.getMessage());
                    ppt.showMessage("Error in generating PDF");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                System.out.println("done creating pdf");
                Intent email = new Intent(android.content.Intent.ACTION_SEND);
                email.setType("text/html");
                email.putExtra(android.content.Intent.EXTRA_SUBJECT, "My Payslip");
                email.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://"+ppt.getApplication().getExternalFilesDir("MyFileStorage")+"/payslip.pdf"));
                ppt.startActivity(Intent.createChooser(email, "Email your PaySlip"));
                ppt.showMessage("Success!");
            }
        }.execute();
    }

    public String[] getPayYears() { return payYears; }
    public PaySchedule[] getPaySchedules() { return paySchedules; }
    public PaySlip[] getPaySlips() { return paySlips; }
    public String getDateYear() {
        String dateYear = "";
        try {
            // For example, a startDate of "2014-03-01" becomes "Mar 2014", with the month name in
            // the default locale; a parse failure or a missing schedule leaves the result empty.
            Date date = new SimpleDateFormat("yyyy-MM-dd").parse(paySchedules[payIndex].startDate);
            System.out.println(date.toString());
            dateYear = new SimpleDateFormat("MMM yyyy").format(date).toString();
        }
        catch(Exception e) { System.out.println(e.getMessage()); }
        return dateYear;
    }
    public String getPayDateStart() {
        String dateStart = "";
        try {
            // An exception, such as a null array or an index out of range, yields an empty string.
            dateStart = paySchedules[payIndex].startDate;
        }
        catch(Exception e) { System.out.println(e.getMessage()); }
        return dateStart;
    }
    public String getPayDateEnd() {
        String dateEnd = "";
        try {
            dateEnd = paySchedules[payIndex].endDate;
        }
        catch(Exception e) { System.out.println(e.getMessage()); }
        return dateEnd;
    }

    private class PayrollYearsHelper extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // onPostExecute then sends "getPayYears" to the profile, which reads the replaced
            // array.
            payYears = payrollservice.getPayYears();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            ppt.sendCommand("getPayYears");
        }
    }

    private class PayrollScheduleHelper extends AsyncTask<Void, Void, Void> {
        private int year;
        PayrollScheduleHelper(int year) { this.year = year; }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // On failure paySchedules keeps its previous value, and the page still changes
                // afterwards.
                paySchedules = payrollservice.getRequestSchedule(year);
            }
            catch(Exception e) {
                System.out.println(e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            ppt.changePage("payroll-slips");
        }
    }

    private class PaySlipHelper extends AsyncTask<Void, Void, Void> {
        private int index;
        PaySlipHelper(int index) { this.index = index; }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The schedule id and group code are stored as strings and parsed here; the index
                // is the one captured when the task was built.
                paySlips = payrollservice.getRequestPaySlip(Integer.parseInt(paySchedules[index].paySchID), Integer.parseInt(paySchedules[index].payGrpCode), payYear);
            }
            catch(Exception e) {
                System.out.println(e.getMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            ppt.changePage("payroll-view");
        }
    }

}
