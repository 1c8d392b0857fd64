package com.briverel.mHRMv85.model;

/**
 * A chart's series definition as ListChartSeries describes it.
 */
public class ChartSeries {
	public String chartCode;
	public String seriesCode;
	public String title;
	public String YField;
	public String XField;
	public String YFieldLabel;
	public String XFieldLabel;
	public String dataSourceCode;
	public String dataPreviewColumns;
	public String chartTypCode;
}
