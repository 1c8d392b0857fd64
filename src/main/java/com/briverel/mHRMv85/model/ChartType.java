package com.briverel.mHRMv85.model;

/**
 * A chart type as ListMobileChartTypes describes it.
 */
public class ChartType {
	public String chartTypeCode;
	public String chartTitle;
	public String androidIcon;
}
