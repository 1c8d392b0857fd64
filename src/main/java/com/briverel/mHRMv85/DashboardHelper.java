/*
 * Loads dashboard charts from ChartService on background tasks and hands them to a
 * PrototypeProfile. The profile constructor immediately lists the user's charts, storing them in
 * charts and sending getListUserCharts, noUserCharts or the service message. The
 * initChartSeriesData overloads set chart_code and whereClause and start a chart task. That task
 * fills chart_detail, chart_data and chart_series_data before the profile is moved to the chart
 * page to read them through the getters. The chart task uses the chartservice created by the list
 * task, so a list load must have run while online first.
 */
package com.briverel.mHRMv85;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.briverel.mHRMv85.common.AuthenticateDevice;
import com.briverel.mHRMv85.model.Chart;
import com.briverel.mHRMv85.model.ChartSeries;
import com.briverel.mHRMv85.model.ChartSeriesData;
import com.briverel.mHRMv85.model.ChartType;
import com.briverel.mHRMv85.services.ChartService;

public class DashboardHelper extends mHRMActivity {

	
	private Context contx;
	private PrototypeProfile ppt;
	private Chart[] charts = null;
	private ChartType[] chart_types;
	private Chart chart_detail;
	/**
	 * Tracks the last chart load so that a new request is dropped while it runs.
	 */
	private chartSeriesDataHelper runningTask;
	private ChartSeries[] chart_series;
	private ChartSeriesData[] chart_series_data,chart_data;
	/**
	 * A null whereClause means the chart is loaded without a filter.
	 */
	private String chart_code,whereClause=null;
	private ChartService chartservice;
	
	public DashboardHelper(){
		
		
	}
		
	public DashboardHelper(PrototypeProfile ppt){
		this.ppt = ppt;
		this.contx = ppt.getApplicationContext();
		
		new userChartListHelper().execute();
	}
	
	protected void onCreategetServiceUrl(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}
	
	public void initUserChartList(){		
		new userChartListHelper().execute();
	}
	
	public void initChartSeriesData(String chart_Id, String where_clause){
		chart_code = chart_Id;
		whereClause = where_clause;
		runChartSeriesDataTask();
	}
	
	/**
	 * params are ignored; this overload always clears the filter.
	 */
	public void initChartSeriesData (String chart_Id, Object ...params){
		chart_code = chart_Id;
		whereClause = null;
		runChartSeriesDataTask();
	}
	
	public void initChartSeriesData(String chart_Id, int id){
		chart_code = chart_Id;
		// id indexes the whereClouse array of the first sub-series from the previous load, so a
		// load must have finished and id must be in range.
		String where_clause = chart_series_data[0].whereClouse[id];
		whereClause = where_clause;
		runChartSeriesDataTask();
	}
	
	// Starts a new chart load only when no previous load is still running
	private void runChartSeriesDataTask(){
		// A request made while a load is pending or running is dropped, not queued, although its
		// chart_code and whereClause have already overwritten the fields the running task reads.
		if(runningTask==null || runningTask.getStatus() == AsyncTask.Status.FINISHED){
			runningTask = new chartSeriesDataHelper();
			runningTask.execute();			
		}
	}

	public Chart[] getListUserCharts(){
		return charts;
	}
	
	public ChartType[] getListMobileChartTypes(){
		return chart_types;
	}
	
	private class userChartListHelper extends AsyncTask<Void,Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			
			AuthenticateDevice authDev = new AuthenticateDevice(contx);
			// When offline nothing is fetched; charts keeps its old value, which is null at first,
			// so noUserCharts is sent.
			if(authDev.isOnline()){
				try{
					
					if(chartservice==null)
						chartservice = new ChartService(contx);
										
					charts =chartservice.getListUserCharts();
				}catch (Exception ex) {
					
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
						
			// A service exception takes priority; otherwise a non-empty list is announced, and a
			// null or empty list gives noUserCharts.
			if(chartservice!=null && chartservice.hasException)
				ppt.showMessage(chartservice.message);	
			else if(charts!=null && charts.length!=0){
				ppt.sendCommand("getListUserCharts");
			}
			else{	
				System.out.println("hererer");
				
				ppt.sendCommand("noUserCharts");
			}
			    
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
	}
	
	private class chartSeriesDataHelper extends AsyncTask<Void,Void, Void>{
		
		@Override
		protected Void doInBackground(Void... params) {
			
				// All three calls use the same chart_code and whereClause, so the detail and the
				// series data describe one chart.
				chart_detail = chartservice.getChartDetail(chart_code);
				chart_data = chartservice.getlistChartSeriesData(chart_code,whereClause);
				chart_series_data =chartservice.getSubChartSeriesData(chart_code,whereClause); 
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			// Hiding the indicator before branching closes the loading dialog from onPreExecute on
			// every outcome.
			ppt.hideLoading();
			
			// Only these five type codes open the chart page; any other code shows an unsupported
			// message.
			if(chartservice.hasException)
				ppt.showMessage(chartservice.message);
			else if(chart_detail.chartTypeCode.equals("000021"))
				ppt.changePage("chart");			
			else if(chart_detail.chartTypeCode.equals("000027"))
				ppt.changePage("chart");			
			else if(chart_detail.chartTypeCode.equals("000012"))
				ppt.changePage("chart");
			else if(chart_detail.chartTypeCode.equals("000014"))
				ppt.changePage("chart");			
			else if(chart_detail.chartTypeCode.equals("000011")){
				ppt.changePage("chart");
			}
			else{
				ppt.showMessage("Chart type not supported");
			}
		    
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();		
			ppt.showLoading("Loading selected chart");
		}
		
	}


	public Chart getChartDetail() {
		return chart_detail;
	}

	public ChartSeriesData[] getChatSeriesData() {
		return chart_data;
	}
	
	public String getWhereClause(int id){
		return chart_series_data[0].whereClouse[id];
	}
}
