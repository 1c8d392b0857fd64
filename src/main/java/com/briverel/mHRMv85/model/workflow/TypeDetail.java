package com.briverel.mHRMv85.model.workflow;

/**
 * One key and value of a workflow application's details.
 */
public class TypeDetail {
	public String key;
	public String value;
}
