package com.briverel.mHRMv85.model;

/**
 * One series of chart data: its Y values, X values and the where clause that selects each
 * category.
 */
public class ChartSeriesData {
	public String[] YAxisData;
	public String[] XAxisData;
	public String[] whereClouse;
}
