/*
 * Fetches dashboard chart metadata and series data from a SOAP web service and maps each response
 * into the app's chart model objects. Every fetch method first calls isOnline, then builds a
 * request through the shared Ksoap2Communicater, posts it to the session's serviceUrl plus the
 * MobileServices.asmx path, and reads response properties by position. Failures are not thrown to
 * the caller: the method sets hasException to true, puts a reason in message and returns whatever
 * result it holds. Callers must therefore check hasException after each call. The series-data
 * methods split the returned text into arrays with prettify.
 */
package com.briverel.mHRMv85.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.briverel.mHRMv85.common.SessionData;
import com.briverel.mHRMv85.communicater.Communicater;
import com.briverel.mHRMv85.communicater.Ksoap2Communicater;
import com.briverel.mHRMv85.model.Chart;
import com.briverel.mHRMv85.model.ChartSeries;
import com.briverel.mHRMv85.model.ChartSeriesData;
import com.briverel.mHRMv85.model.ChartType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.xmlpull.v1.XmlPullParserException;

public class ChartService{

	/**
	 * Used both to read serviceUrl and emp_number through SessionData and to reach the
	 * connectivity system service, so it must be non-null before any fetch or isOnline call.
	 */
	private Context app_context;
    /**
     * Same string as Context.CONNECTIVITY_SERVICE; isOnline passes it to getSystemService.
     */
    private static final String CONNECTIVITY_SERVICE = "connectivity";
    private static final String TAG = "ChartService";
    /**
     * Reason for the most recent failure. It is only written on failure paths, so it is meaningful
     * only while hasException is true.
     */
    public String message;
    public static final String PREFS_NAME = "MyPrefsFile";
    /**
     * Shared communicator that builds and sends every request; its own message field supplies the
     * text for unexpected exceptions.
     */
    private Ksoap2Communicater ksoap2Comm = Communicater.getSingletonObject();
    /**
     * Reset to false at the start of every fetch and set to true on every failure path; callers
     * check it after each call instead of relying on the result alone.
     */
    public boolean hasException;
    
    
    public ChartService(Context context)
    {
    	this.app_context = context;
    }

    
    /**
     * Calls ListMobileChartTypes and builds one ChartType per child of the response, reading code,
     * title and Android icon from child properties 0, 1 and 2. Returns null when offline or when
     * the call fails before the array is sized.
     */
    public ChartType[] getListMobileChartTypes(){
    	ChartType[] charts = null;
    	
    	hasException = false;
        // When offline, no request is sent and isOnline's longer message is replaced with this
        // shorter one.
        if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";
		}else{
	    	try{
	    		String methodName = "ListMobileChartTypes";
	    		SoapObject request = ksoap2Comm.createRequest(methodName); // returns a request object for a web method with the name methodName
	    		// The endpoint is the stored serviceUrl with the fixed
	    		// /dashboard/MobileServices.asmx path appended; every method in this class posts
	    		// to the same endpoint.
	    		SoapObject response = ksoap2Comm.invokeWebMethod(request, methodName, SessionData.getValue("serviceUrl", this.app_context).concat("/dashboard/MobileServices.asmx"));
	    		// The array length equals the number of child elements, so an empty response gives
	    		// an empty, non-null array.
	    		charts = new ChartType[response.getPropertyCount()];
	    		SoapObject soap;
	    		for (int i = 0; i < charts.length; i++) {
		            // A child that is not a SoapObject makes this cast throw; that exception falls
		            // into the generic catch and takes its text from the communicator.
		            soap = (SoapObject) response.getProperty(i);
		            ChartType chart = new ChartType();
		            chart.chartTypeCode = soap.getProperty(0).toString();
		            chart.chartTitle = soap.getProperty(1).toString();
		            chart.androidIcon = soap.getProperty(2).toString();
		            charts[i] = chart;
		        }
	    	} catch (IOException e) {
				hasException = true;
				message = "Error in response";
			} catch (XmlPullParserException e) {
				hasException = true;
				message = "Error reading the response";
			} catch (Exception e) {
				hasException = true;
				message = ksoap2Comm.message;
			}
		}
    	return charts;
    }
    
    /**
     * Calls the same ListChartSeriesData method as getlistChartSeriesData but sends only
     * chartCode, with no whereClause. It returns the raw primitive response unparsed, or null on
     * any failure.
     */
    public SoapPrimitive getListChartSeriesSoap(String chartCode)
    {
		SoapPrimitive response = null;
		
		hasException = false;
		if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";
		}else
		{
			try {
				String methodName = "ListChartSeriesData"; 
				SoapObject request = ksoap2Comm.createRequest(methodName); // returns a request object for a web method with the name methodName
		        request.addProperty("chartCode",chartCode);
				response = ksoap2Comm.invokeWebMethodPrimitive(request, methodName, SessionData.getValue("serviceUrl", this.app_context).concat("/dashboard/MobileServices.asmx"));
		    } catch (IOException e) {
				hasException = true;
				message = "Error in response";
			} catch (XmlPullParserException e) {
				hasException = true;
				message = "Error reading the response";
			}catch (Exception e) {
				hasException = true;
				message = ksoap2Comm.message;
			}
		}
        
        return response;
    }

    /**
     * Calls ListChartSeries for one chart and maps each child into a ChartSeries from ten
     * positional properties, 0 to 9. The positions must match the service's field order, or values
     * land in the wrong fields.
     */
    public ChartSeries[] getlistChartSeries(String chartCode){
    	
    	ChartSeries[] charts = null;
    	hasException = false;
        if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";
		}else
		{
	    	try {
	    		String methodName = "ListChartSeries"; 
	    		SoapObject request = ksoap2Comm.createRequest(methodName);
	    		request.addProperty("chartCode",chartCode);
	    		SoapObject response = ksoap2Comm.invokeWebMethod(request, methodName, SessionData.getValue("serviceUrl", this.app_context).concat("/dashboard/MobileServices.asmx"));	    		
	    		charts = new ChartSeries[response.getPropertyCount()];
	    		SoapObject soap;
	    		for (int i = 0; i < charts.length; i++) {
		            soap = (SoapObject) response.getProperty(i);
		            ChartSeries chartseries = new ChartSeries();
		            
		            chartseries.chartCode = soap.getProperty(0).toString();
		            chartseries.seriesCode = soap.getProperty(1).toString();
		            chartseries.title = soap.getProperty(2).toString();
		            chartseries.YField = soap.getProperty(3).toString();
		            chartseries.XField = soap.getProperty(4).toString();
		            chartseries.YFieldLabel = soap.getProperty(5).toString();
		            chartseries.XFieldLabel = soap.getProperty(6).toString();
		            chartseries.dataSourceCode = soap.getProperty(7).toString();
		            chartseries.dataPreviewColumns = soap.getProperty(8).toString();
		            chartseries.chartTypCode = soap.getProperty(9).toString();
		            charts[i] = chartseries;
		        }
	    	} catch (IOException e) {
				hasException = true;
				message = "Error in response";
			} catch (XmlPullParserException e) {
				hasException = true;
				message = "Error reading the response";
			} catch (Exception e) {
				hasException = true;
				message = ksoap2Comm.message;
			}
        }
        return charts;
    }
    
    
    /**
     * Lists the charts for the logged-in employee and maps each child into a Chart from properties
     * 0 to 7.
     */
    public Chart[] getListUserCharts(){
    	
    	Chart[] charts = null;
    	
    	hasException = false;
        if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";
		}else
		{
	    	try {
	    		String methodName = "ListUserCharts"; 
	    		SoapObject request = ksoap2Comm.createRequest(methodName);
	    		// employeeNumber comes from the emp_number session value, which
	    		// LogoutActivityService blanks on timeout, so after a logout this sends an empty
	    		// string.
	    		request.addProperty("employeeNumber",SessionData.getValue("emp_number", this.app_context));
	    		SoapObject response = ksoap2Comm.invokeWebMethod(request, methodName, SessionData.getValue("serviceUrl", this.app_context).concat("/dashboard/MobileServices.asmx"));	    		
	    		charts = new Chart[response.getPropertyCount()];
	    		SoapObject soap;
	    		for (int i = 0; i < charts.length; i++) {
		            soap = (SoapObject) response.getProperty(i);
		            Chart chart = new Chart();
		            
		            chart.chartCode = soap.getProperty(0).toString();
		            chart.caption = soap.getProperty(1).toString();
		            chart.description = soap.getProperty(2).toString();
		            chart.categoryCode = soap.getProperty(3).toString();
		            chart.subChartCode = soap.getProperty(4).toString();
		            chart.YAxisTitle = soap.getProperty(5).toString();
		            chart.XAxisTitle = soap.getProperty(6).toString();
		            chart.chartTypeCode = soap.getProperty(7).toString();
		            charts[i] = chart;
		        }
	    	} catch (IOException e) {
				hasException = true;
				message = "Error in response";
			} catch (XmlPullParserException e) {
				hasException = true;
				message = "Error reading the response";
			} catch (Exception e) {
				hasException = true;
				message = ksoap2Comm.message;
			}
        }
        return charts;
    }
    
    
    
    /**
     * Fetches one chart by code through GetChart. Unlike the list methods, the eight fields are
     * read directly from the response rather than from its children.
     */
    public Chart getChartDetail(String subChartCode){
    	
    	Chart chart = null;
    	
    	hasException = false;
        if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";
		}else
		{
	    	
	    	// The Chart is created before the call so the success path can fill it and return it
	    	// at once.
	    	chart = new Chart();
	    	try {
	    		String methodName = "GetChart"; 
	    		SoapObject request = ksoap2Comm.createRequest(methodName); // returns a request object for a web method with the name methodName
	    		request.addProperty("chartCode",subChartCode);
	    		SoapObject response = ksoap2Comm.invokeWebMethod(request, methodName, SessionData.getValue("serviceUrl", this.app_context).concat("/dashboard/MobileServices.asmx"));
	    		
	    		// Logs the caption at info level before the fields are copied.
	    		Log.i(TAG, String.valueOf(response.getProperty(1).toString()));
	    		chart.chartCode = response.getProperty(0).toString();
	    		chart.caption = response.getProperty(1).toString();
	    	    chart.description = response.getProperty(2).toString();
	    	    chart.categoryCode = response.getProperty(3).toString();
	    	    chart.subChartCode = response.getProperty(4).toString();
	    	    chart.YAxisTitle = response.getProperty(5).toString();
	    	    chart.XAxisTitle = response.getProperty(6).toString();
	    	    chart.chartTypeCode = response.getProperty(7).toString();
	    	    // Returning here means "chart = null" below is reached only after an exception.
	    	    return chart;
	    	    
	    	} catch (IOException e) {
	    		hasException = true;
				message = "Error in response";
			} catch (XmlPullParserException e) {
				hasException = true;
				message = "Error reading the response";
			} catch (Exception e) {
				hasException = true;
				message = ksoap2Comm.message;
			}
	    	chart = null;
        }
        return chart;
    }

    
  //=================================================== Chart =======================================================//
    public ChartSeriesData[] getlistChartSeriesData(String chartCode,String whereClause){
    	
    	// Sends chartCode and a whereClause filter to ListChartSeriesData. Properties 0, 1 and 2
    	// of each child hold the Y values, X values and per-point where clauses as text, and
    	// prettify splits each into a String array.
    	ChartSeriesData[] charts = null;
    	hasException = false;
        if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";
		}else
		{
	    	try {
	    		
	    		String methodName = "ListChartSeriesData"; 
	    		SoapObject request = ksoap2Comm.createRequest(methodName);
	    		request.addProperty("chartCode",chartCode);
	    		// A null filter is sent as an empty string, so the whereClause property is always
	    		// present in the request.
	    		if (whereClause!=null)
	    			request.addProperty("whereClause",whereClause);
	    		else
	    			request.addProperty("whereClause","");	    		
	    		SoapObject response = ksoap2Comm.invokeWebMethod(request, methodName, SessionData.getValue("serviceUrl", this.app_context).concat("/dashboard/MobileServices.asmx"));	    		
	    		charts = new ChartSeriesData[response.getPropertyCount()];
	    		SoapObject soap;
	    		for (int i = 0; i < charts.length; i++) {
		            soap = (SoapObject) response.getProperty(i);
		            ChartSeriesData chartseries = new ChartSeriesData();
		            
		            String YAxisData = soap.getProperty(0).toString();
		            String XAxisData = soap.getProperty(1).toString();
		            String WhereClouseData = soap.getProperty(2).toString();
		            
		            // Property 0 feeds YAxisData and property 1 feeds XAxisData. Text containing
		            // no string= entries yields an empty array.
		            chartseries.XAxisData = prettify(XAxisData);
		            chartseries.YAxisData = prettify(YAxisData);
		            chartseries.whereClouse = prettify(WhereClouseData);
		            
		            charts[i] = chartseries;
		        }
	    	}  catch (IOException e) {
				hasException = true;
				message = "Error in response";
			} catch (XmlPullParserException e) {
				hasException = true;
				message = "Error reading the response";
			} catch (Exception e) {				
				hasException = true;
				message = ksoap2Comm.message;
			}
        }
        return charts;
    }
    
    /**
     * Collects every piece of text between "string=" and the next semicolon, in order. For
     * example, anyType{string=Jan; string=Feb; } yields [Jan, Feb]. A null argument makes matcher
     * throw; the catch prints the error and the method returns null.
     */
    public static String[] prettify(String str) {
	    try {
		    // The lazy .*? stops at the first semicolon, so each entry is captured on its own
		    // rather than one match running to the last semicolon.
		    Pattern p = Pattern.compile("string=(.*?);");
		    List<String> ary = new ArrayList<String>();
		    Matcher m = p.matcher(str);
		    while (m.find()) {
		    ary.add(m.group(1));
		    }
		    return ary.toArray(new String[ary.size()]);
	    } catch (Exception e) {
	    	System.out.println(e.getMessage());
	    }
	    return null;
    }
    
    //============================================================================================//
    public ChartSeriesData[] getSubChartSeriesData(String chartCode,String whereClause){
    	
    	// Sends whereClause as given, with no null replacement. X and Y go through prettify, as in
    	// getlistChartSeriesData.
    	ChartSeriesData[] charts = null;
    	hasException = false;
        if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";
		}else
		{
	    	try {
	    		String methodName = "ListChartSeriesData"; 
	    		SoapObject request = ksoap2Comm.createRequest(methodName);
	    		request.addProperty("chartCode",chartCode);
	    		request.addProperty("whereClause",whereClause);
	    		SoapObject response = ksoap2Comm.invokeWebMethod(request, methodName, SessionData.getValue("serviceUrl", this.app_context).concat("/dashboard/MobileServices.asmx"));	    		
	    		charts = new ChartSeriesData[response.getPropertyCount()];
	    		SoapObject soap;
	    		for (int i = 0; i < charts.length; i++) {
		            soap = (SoapObject) response.getProperty(i);
		            ChartSeriesData chartseries = new ChartSeriesData();
		            
		            chartseries.YAxisData = prettify(soap.getProperty(0).toString());
		            chartseries.XAxisData = prettify(soap.getProperty(1).toString());
		            String WhereClouseData = soap.getProperty(2).toString();		            
		            chartseries.whereClouse = prettify(WhereClouseData);		            
		            charts[i] = chartseries;
		        }
	    	}  catch (IOException e) {
				hasException = true;
				message = "Error in response";
			} catch (XmlPullParserException e) {
				hasException = true;
				message = "Error reading the response";
			} catch (Exception e) {				
				hasException = true;
				message = ksoap2Comm.message;
			}
        }
        return charts;
    }
    
    
    
    /**
     * Returns true only when an active network exists and reports both available and connected.
     * Otherwise it sets message and logs at verbose level; the fetch methods then overwrite that
     * message with their own.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) app_context.getSystemService(CONNECTIVITY_SERVICE);
        if(cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
            return true;
        }else {
        	message = "Network unavailable. Check the coverage and try again later.";
            Log.v(TAG, "Network unavailable.");
            return false;
        }
    }
}
