package com.briverel.mHRMv85.model;

/**
 * A dashboard chart as ListUserCharts and GetChart describe it.
 */
public class Chart {
	public String chartCode;
	public String caption;
	public String description;
	public String categoryCode;
	public String subChartCode;
	public String YAxisTitle;
	public String XAxisTitle;
	public String chartTypeCode;
}
