/*
 * Wraps the dashboard SOAP service for charts. Each request method first checks connectivity, then
 * builds a ksoap2 request named after a server method and sends it to the session's serviceUrl
 * with /dashboard/MobileServices.asmx appended. It then copies the reply's properties by position
 * into ChartType, ChartSeries, Chart or ChartSeriesData objects. Results come back as arrays, a
 * single object or null, and the outcome is reported through the public hasException flag and
 * message text, which each request method resets or overwrites, so callers read them right after
 * the call they belong to. List-valued series data is split into String arrays by the static
 * prettify.
 */
package com.briverel.mHRM.services;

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

public class ChartService {
	
	public static final String PREFS_NAME = "MyPrefsFile";
	private static final String TAG = "ChartService";
	/**
	 * All requests go through the object returned by Communicater.getSingletonObject(); when an
	 * unexpected exception is caught, that object's message field becomes this service's message.
	 */
	private Ksoap2Communicater ksoap2Comm = Communicater
			.getSingletonObject();
	/**
	 * Same string as Context.CONNECTIVITY_SERVICE; isOnline uses it to look up the
	 * ConnectivityManager.
	 */
	private static final String CONNECTIVITY_SERVICE = "connectivity";
	/**
	 * Supplies both the connectivity lookup and the SessionData values read here, serviceUrl and
	 * emp_number.
	 */
	private Context app_context;
	/**
	 * Outcome of the latest call: hasException is cleared at the start of each request method and
	 * set when it is offline or catches an error, with message holding the reason.
	 */
	public String message;
	public boolean hasException;
	
	public ChartService(Context context){
		this.app_context = context;
	}
	
	/*get the list of all chart types*/
	public ChartType[] getListMobileChartTypes(){
		
		// Returns null when offline. Otherwise it returns df, which stays null if the call throws
		// before the reply is read, so callers check hasException rather than the array alone.
		hasException = false;
		if (!isOnline()) {
			hasException = true;
			// Replaces the longer text that isOnline has just stored in message.
			message = "Network connectivity not available";
		} else {

			SoapObject chartTypes;
			ChartType df[] = null;
			String methodName = "ListMobileChartTypes";
			try {
				 SoapObject request = ksoap2Comm.createRequest(methodName);
				 
				 // The endpoint is serviceUrl plus /dashboard/MobileServices.asmx; every request
				 // method in this class uses the same address.
				 chartTypes = ksoap2Comm.invokeWebMethod(request, methodName,
						SessionData.getValue("serviceUrl", app_context)
						.concat("/dashboard/MobileServices.asmx"));
				
				 // One ChartType per child of the reply, with fields read by position 0 to 2, so
				 // the mapping follows the order the server writes them in, not their names.
				 df  = new ChartType[chartTypes.getPropertyCount()];
				 for (int i = 0; i < df.length; i++) {
				 SoapObject soap = (SoapObject)chartTypes.getProperty(i);
				 ChartType demoF = new ChartType();
				 demoF.chartTypeCode = soap.getProperty(0).toString();
				 demoF.chartTitle = soap.getProperty(1).toString();
				 demoF.androidIcon = soap.getProperty(2).toString();
				 df[i] = demoF;
				 }
			} catch (IOException e) {
				// Transport errors, XML parse errors and anything else each get their own message,
				// the last reusing the communicator's text; no exception leaves the method.
				hasException = true;
				message = "Error in response";
			} catch (XmlPullParserException e) {
				hasException = true;
				message = "Error reading the response";
			} catch (Exception e) {
				hasException = true;
				message = ksoap2Comm.message;
			}

			 // Reached on success and after a caught error; if a row fails, the array comes back
			 // with that slot and later ones still null.
			 return df;
		}

		return null;
	}
	/**
	 * Get the list of the Chart by chart Serie
	 * @param chartCode chart serie code
	 * @return a SoapPrimitive which needs to be deserialized 
	 */
	
   public SoapPrimitive getListChartSeriesSoap(String chartCode) {
		
		hasException = false;
		// Stays null when offline or when the call throws, so a null return always comes with
		// hasException set.
		SoapPrimitive series = null;

		if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";
		} else {
			String methodName = "ListChartSeriesData";
			try {
				 SoapObject request = ksoap2Comm.createRequest(methodName);
			     // Calls ListChartSeriesData with chartCode only, with no whereClause property,
			     // and hands back the single primitive reply without splitting it into rows.
			     request.addProperty("chartCode", chartCode);
				 series = ksoap2Comm.invokeWebMethodPrimitive(request, methodName,
						 SessionData.getValue("serviceUrl", app_context)
						.concat("/dashboard/MobileServices.asmx"));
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

		return series;
	}
   /**
	 * Get the list of all chartSeries
	 * @param chartCode
	 * @return ChartSeries[] array
	 */
   public ChartSeries[] getlistChartSeries(String chartCode){
	   
	    hasException = false;
		if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";
			// Offline returns null at once; after a caught error demoC is returned as it stands,
			// either null or partly filled.
			return null;
		} else {

			SoapObject chartSeries;
			ChartSeries demoC[] = null;
			String methodName = "ListChartSeries";
			try {
				 SoapObject request = ksoap2Comm.createRequest(methodName);
				 request.addProperty("chartCode", chartCode);
				 chartSeries = ksoap2Comm.invokeWebMethod(request, methodName,
						 SessionData.getValue("serviceUrl", app_context)
						.concat("/dashboard/MobileServices.asmx"));
				
				 // Ten positional fields per series, from 0 chartCode through 9 chartTypCode, in
				 // the order the server sends them.
				 demoC = new ChartSeries[chartSeries.getPropertyCount()];
				 for (int i = 0; i < demoC.length; i++) {
				 SoapObject soap = (SoapObject)chartSeries.getProperty(i);
				 ChartSeries demo = new ChartSeries();
				 demo.chartCode = soap.getProperty(0).toString();
				 demo.seriesCode = soap.getProperty(1).toString();
				 demo.title = soap.getProperty(2).toString();
				 demo.YField = soap.getProperty(3).toString();
				 demo.XField = soap.getProperty(4).toString();
				 demo.YFieldLabel = soap.getProperty(5).toString();
				 demo.XFieldLabel = soap.getProperty(6).toString();
				 demo.dataSourceCode = soap.getProperty(7).toString();
				 demo.dataPreviewColumns = soap.getProperty(8).toString();
				 demo.chartTypCode = soap.getProperty(9).toString();
				 demoC[i] = demo;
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

			 return demoC;
		}
   }
	/**
	 * Get the list of charts of the current employee
	 * @return Chart[] array
	 */
	
	public Chart[] getListUserCharts() {
		
		Chart[] userCharts = null;
		SoapObject user_charts;
		String methodName = "ListUserCharts";

		hasException = false;
		if (!isOnline()) {
			hasException = true;
			message = "Network connectivity not available";
			return null;
		} else {
			try {
				
				SoapObject request = ksoap2Comm.createRequest(methodName);
				// The employee comes from the emp_number session value, so that value must already
				// be stored; PayrollService.getEmployeeNumber is one place that stores it.
				request.addProperty("employeeNumber", SessionData.getValue(
						"emp_number", app_context));
				
				user_charts = ksoap2Comm.invokeWebMethod(request, methodName,
						SessionData.getValue("serviceUrl", app_context)
						.concat("/dashboard/MobileServices.asmx"));
				// Child properties 0 to 7 fill the same Chart fields, in the same order, that
				// getChartDetail reads.
				userCharts = new Chart[user_charts.getPropertyCount()];
				for (int i = 0; i < userCharts.length; i++) {
					SoapObject soap = (SoapObject) user_charts.getProperty(i);
					Chart chart = new Chart();
					chart.chartCode = soap.getProperty(0).toString();
					chart.caption = soap.getProperty(1).toString();
					chart.description = soap.getProperty(2).toString();
					chart.categoryCode = soap.getProperty(3).toString();
					chart.subChartCode = soap.getProperty(4).toString();
					chart.YAxisTitle = soap.getProperty(5).toString();
					chart.XAxisTitle = soap.getProperty(6).toString();
					chart.chartTypeCode = soap.getProperty(7).toString();
					userCharts[i] = chart;
				}
			}catch (IOException e) {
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
		// Null if the request failed before the array was built.
		return userCharts;
	}
	
	/**
	 * Get the details of a chart
	 * @param subChartCode chart code
	 * @return the Chart, or null on failure
	 */
	
	public Chart getChartDetail(String subChartCode) {
		
		Chart chart;
		 hasException = false;
		 if (!isOnline()) {
				hasException = true;
				message = "Network connectivity not available";
				return null;
			} else {
				String methodName = "GetChart";
		        chart = new Chart();
		        try {
		    		 SoapObject request = ksoap2Comm.createRequest(methodName);
		    		 request.addProperty("chartCode", subChartCode);
		    		 // The reply itself is one chart, so its properties are read directly instead
		    		 // of from child objects.
		    		 SoapObject out = ksoap2Comm.invokeWebMethod(request, methodName,
		    				 SessionData.getValue("serviceUrl", app_context)
								.concat("/dashboard/MobileServices.asmx"));
		    		 // Logs the caption, property 1, at info level before any field is copied.
		    		 Log.i(TAG, String.valueOf(out.getProperty(1).toString()));
		    		 chart.chartCode = out.getProperty(0).toString();
		    		 chart.caption = out.getProperty(1).toString();
		    		 chart.description = out.getProperty(2).toString();
		    		 chart.categoryCode = out.getProperty(3).toString();
		    		 chart.subChartCode = out.getProperty(4).toString();
		    		 chart.YAxisTitle = out.getProperty(5).toString();
		    		 chart.XAxisTitle = out.getProperty(6).toString();
		    		 chart.chartTypeCode = out.getProperty(7).toString();
		    		 
		    		 // Only a fully populated Chart is returned; every failure falls through to
		    		 // the null below with hasException set.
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

				
			}
		return null;}
	/**
	 * Get the list of Chart Serie Data
	 * @param chart code
	 * @param condition  
	 * @return ChartSeriesData[] array
	 */
	
	public ChartSeriesData[] getlistChartSeriesData(String chartCode, String whereCondition){
		
		 hasException = false;
		 if (!isOnline()) {
				hasException = true;
				message = "Network connectivity not available";
				return null;
			} else {
				ChartSeriesData data[] = null;
				SoapObject get_ChartSerie;
				String methodName = "ListChartSeriesData";
		        try {
		    		 SoapObject request = ksoap2Comm.createRequest(methodName);
		    		 request.addProperty("chartCode", chartCode);
		    		 
		    		 // A null condition becomes an empty string, so the request always carries a
		    		 // whereClause with a string value.
		    		 if (whereCondition != null) {
		    			 request.addProperty("whereClause", whereCondition);
		    		 }else{
		    			 request.addProperty("whereClause", "");
		    		 }
		    		
		    		 get_ChartSerie = ksoap2Comm.invokeWebMethod(request, methodName,
		    				 SessionData.getValue("serviceUrl", app_context)
								.concat("/dashboard/MobileServices.asmx"));
		    		 // Each row has three list-valued properties, 0 Y data, 1 X data and 2 where
		    		 // clauses, each turned into a String array by prettify.
		    		 data = new ChartSeriesData[get_ChartSerie.getPropertyCount()];
		    		 for (int i = 0; i < data.length; i++) {
					 SoapObject soap = (SoapObject)get_ChartSerie.getProperty(i);
					 ChartSeriesData demo = new ChartSeriesData();
					 String YAxisData = soap.getProperty(0).toString();
					 String XAxisData = soap.getProperty(1).toString();
					 String whereClause = soap.getProperty(2).toString();
					 demo.XAxisData = prettify(XAxisData);
					 demo.YAxisData = prettify(YAxisData);
					 demo.whereClouse = prettify(whereClause);
					 data[i] = demo;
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

				return data;
			}
	}
	/**
	 * Collects every value written as string=...; in the text form of a ksoap2 list; for example
	 * "anyType{string=A; int=3; string=B; }" gives ["A", "B"], because only string= keys match.
	 * The lazy group stops at the first semicolon, text with no match gives an empty array, and a
	 * null input makes matcher throw, which is printed and gives null.
	 */
	public static String[] prettify(String s) { 
			try {
		          
		            Pattern p = Pattern.compile("string=(.*?);");
		            List<String> ary = new ArrayList<String>();
		            Matcher m = p.matcher(s);
		            while(m.find()) {
		                ary.add(m.group(1));
		            }
		            return ary.toArray(new String[ary.size()]);
		    } catch(Exception e) {
		            System.out.println(e.getMessage());
		    }
			return null;
		}

	/**
	 * Same server method as getlistChartSeriesData, but a null condition is passed unchanged.
	 */
	public ChartSeriesData[] getSubChartSeriesData(String chartCode, String whereCondition) {
		 hasException = false;
		 if (!isOnline()) {
				hasException = true;
				message = "Network connectivity not available";
				return null;
			} else {
				ChartSeriesData data[] = null;
				SoapObject getchart_series;
				String methodName = "ListChartSeriesData";
		        try {
		    		 SoapObject request = ksoap2Comm.createRequest(methodName);
		    		 request.addProperty("chartCode", chartCode);
		    		 request.addProperty("whereClause", whereCondition);
		    		 
		    		 getchart_series = ksoap2Comm.invokeWebMethod(request, methodName,
		    				 SessionData.getValue("serviceUrl", app_context)
								.concat("/dashboard/MobileServices.asmx"));
		    		 // Rows are decoded exactly as in getlistChartSeriesData.
		    		 data = new ChartSeriesData[getchart_series.getPropertyCount()];
		    		 for (int i = 0; i < data.length; i++) {
					 SoapObject soap = (SoapObject)getchart_series.getProperty(i);
					 ChartSeriesData demo = new ChartSeriesData();
					 // Example: "anyType{string=Jan; string=Feb; }" gives ["Jan", "Feb"], as in
					 // getlistChartSeriesData.
					 demo.YAxisData = prettify(soap.getProperty(0).toString());
					 demo.XAxisData = prettify(soap.getProperty(1).toString());
					 String whereClouse = soap.getProperty(2).toString();
					 demo.whereClouse = prettify(whereClouse);
					 data[i] = demo;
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

				return data;
			}
	}

	/**
	 * Checks if the network is available
	 * 
	 * @return true if internet is available
	 */

	public boolean isOnline() {
		// True only if there is an active network that reports both available and connected;
		// getActiveNetworkInfo is queried again for each test.
		ConnectivityManager cm = (ConnectivityManager) app_context
				.getSystemService(CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isAvailable()
				&& cm.getActiveNetworkInfo().isConnected()) {
			return true;

		}
		// On false this text is left in message; the request methods above then replace it with
		// their own.
		message = "Network unavailable. Check the coverage and try again later.";
		Log.v(TAG, "Network unavailable.");
		return false;
	}
	

}
