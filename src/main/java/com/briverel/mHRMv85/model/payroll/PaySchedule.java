/*
 * Carries one pay schedule to and from ksoap2 as five indexed properties, 0 to 4 in this order:
 * its ID, year, start date, end date and pay group code. getPropertyCount, getPropertyInfo,
 * getProperty and setProperty share this numbering, so a new property needs a case in each switch
 * and a higher count.
 */
package com.briverel.mHRMv85.model.payroll;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class PaySchedule implements KvmSerializable {
	public String paySchID;
	public String year;
	public String startDate;
	public String endDate;
	public String payGrpCode;
	/**
	 * moduleHeadders and moduleSummary sit outside indexes 0 to 4, so the ksoap2 methods below
	 * never read or write them; only direct field access reaches them.
	 */
	public String[] moduleHeadders;
	public ArrayList<String[]> moduleSummary;

	@Override
	public Object getProperty(int index) {
		Object result = index;
		switch (index) {
		case 0:
			result = paySchID;
			break;
		case 1:
			result = year;
			break;
		case 2:
			result = startDate;
			break;
		case 3:
			result = endDate;
			break;
		case 4:
			result = payGrpCode;
			break;
		}
		return result;
	}

	@Override
	public int getPropertyCount() {

		return 5;
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable hash, PropertyInfo info) {
		switch (index) {
		case 0:
			// Every property is declared as OBJECT_CLASS, although each backing field is a String.
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "paySchID";
			break;
		case 1:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "year";
			break;
		case 2:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "startDate";
			break;
		case 3:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "endDate";
			break;
		case 4:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "payGrpCode";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// The cast accepts null but throws ClassCastException if the value is not a String.
			paySchID = (String) value;
			break;
		case 1:
			year = (String) value;
			break;
		case 2:
			startDate = (String) value;
			break;
		case 3:
			endDate = (String) value;
			break;
		case 4:
			payGrpCode = (String) value;
			break;
		}
	}
}
