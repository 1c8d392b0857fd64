/*
 * Loads the user's chart list and the data for a chosen chart through ChartService on AsyncTasks,
 * then steers the PrototypeProfile screen. The profile constructor starts the list load at once,
 * and that task creates chartservice lazily. The chart-data task uses chartservice without a null
 * check, so it depends on a list load having created it. The init methods set chart_code and
 * whereClause, and the data task reads them in the background.
 */
package com.briverel.mHRM;

import com.briverel.mHRMv85.mHRMActivity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.briverel.mHRM.common.AuthenticateDevice;
import com.briverel.mHRMv85.model.Chart;
import com.briverel.mHRMv85.model.ChartSeries;
import com.briverel.mHRMv85.model.ChartSeriesData;
import com.briverel.mHRMv85.model.ChartType;
import com.briverel.mHRM.services.ChartService;

public class DashboardHelper extends mHRMActivity{
	private PrototypeProfile ppt = null;
	private Context contx = null;
	private Chart chart_detail;
	private ChartType[] chart_types;
	private ChartSeries[] chart_series;
	private ChartSeriesData[] chart_series_data;
	private ChartSeriesData[] chart_data;
	/**
	 * Kept so that runChartSeriesDataTask can tell whether a chart load is still running.
	 */
	private chartSeriesDataHelper runningTask;
	private ChartService chartservice;
	private Chart[] charts = null;
	private String whereClause = null;
	private String chart_code;

	
	protected void onCreategetServiceUrl(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public DashboardHelper(PrototypeProfile p) {
		ppt = p;
		contx = p.getApplicationContext();
		new userChartListHelper().execute();
	}

	public DashboardHelper() {
	}

	public void initUserChartList(){
		new userChartListHelper().execute();
	}

	public void initChartSeriesData(String chartCode, String whereClause){
		this.chart_code = chartCode;
		this.whereClause = whereClause;
		runChartSeriesDataTask();
	}

	/**
	 * The extra arguments are ignored; the chart loads with no filter.
	 */
	public void initChartSeriesData(String chartCode, Object... params){
		this.chart_code = chartCode;
		this.whereClause = null;
		runChartSeriesDataTask();

	}
	
	public void initChartSeriesData(String chartCode, int ind){
		this.chart_code = chartCode;
		// Takes the filter from the first sub-series entry of the previous load, so a chart must
		// already have loaded and ind must be within that entry's whereClouse array.
		String whereClause = this.chart_series_data[0].whereClouse[ind];
		this.whereClause = whereClause;
		runChartSeriesDataTask();
	}

	// Starts a new chart load only when no previous one is still running
	private void runChartSeriesDataTask() {
		// A call made while a load is running still overwrites chart_code and whereClause but
		// starts no new task.
		if(runningTask == null || runningTask.getStatus() == AsyncTask.Status.FINISHED){
			this.runningTask = new chartSeriesDataHelper();
			this.runningTask.execute();
		}
	}

	public Chart[] getListUserCharts(){
		return charts;
	}

	public ChartType[] getListMobileChartTypes(){
		return chart_types;
	}

	public Chart getChartDetail(){
		return chart_detail;
	}

	public ChartSeriesData[] getChatSeriesData(){
		return chart_data;
	}

	public String getWhereClause(int ind){
		return this.chart_series_data[0].whereClouse[ind];
	}

	private class chartSeriesDataHelper extends AsyncTask<Void, Void, Void>{

		@Override
		protected Void doInBackground(Void... arg) {

			// All three calls use the same code and filter; any failure is read later through
			// chartservice.hasException.
			chart_detail = chartservice.getChartDetail(chart_code);
			chart_data = chartservice.getlistChartSeriesData(chart_code, whereClause);
			chart_series_data = chartservice.getSubChartSeriesData(chart_code, whereClause);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Hidden before the results are checked, so the spinner also goes away on an error.
			ppt.hideLoading();
			if(chartservice.hasException){
				ppt.showMessage(chartservice.message);
			}else{
				// Only the five listed type codes open the chart page; any other type code shows
				// the not-supported message.
				if(chart_detail.chartTypeCode.equals("000021")){
					ppt.changePage("chart");
				}else	if(chart_detail.chartTypeCode.equals("000027")){
					ppt.changePage("chart");
				}else	if(chart_detail.chartTypeCode.equals("000012")){
					ppt.changePage("chart");
				}else	if(chart_detail.chartTypeCode.equals("000014")){
					ppt.changePage("chart");
				}else	if(chart_detail.chartTypeCode.equals("000011")){
					ppt.changePage("chart");
				}else{
					ppt.showMessage("Chart type not supported");
				}
			}
		}

		@Override
		protected void onPreExecute(){
			super.onPreExecute();
			ppt.showLoading("Loading selected chart");
		}
	}

	private class userChartListHelper extends  AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... arg) {
			AuthenticateDevice authDev = new AuthenticateDevice(contx);
			// When the device is offline nothing is fetched and charts keeps its earlier value.
			if(authDev.isOnline()){
				try{
					if(chartservice == null){
						chartservice  = new ChartService(contx);	
					}
					// Exceptions here are swallowed, and onPostExecute relies on the service's
					// hasException flag instead.
					charts = chartservice.getListUserCharts();
					
				}catch(Exception e){}
			}

			return null;
		}		
	
		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			
			
			// Offline, no service was made; that is reported as noUserCharts too.
			if(chartservice != null && chartservice.hasException){
				ppt.showMessage(chartservice.message);
			}else{
				// A null list and an empty list are both reported as noUserCharts.
				if(charts == null || charts.length == 0){
					
					System.out.println("hererer");
					ppt.sendCommand("noUserCharts");
				}else{
					ppt.sendCommand("getListUserCharts");
				}
			}

		}

		@Override
		protected void onPreExecute(){
			super.onPreExecute();
		}
	}

}
