/*
 * Carries one pay schedule row (paySchID, year, start and end dates, pay group code) as five
 * ksoap2 properties numbered 0 to 4 in that order. Only those five fields go through the indexed
 * methods. moduleSummary and moduleHeadders lie outside the property count and are never read or
 * written here.
 */
package com.briverel.mHRM.model.payroll;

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

	public ArrayList<String[]> moduleSummary;
	public String[] moduleHeadders;

	@Override
	public Object getProperty(int index) {

		// Indexes beyond 4 return the index itself as an Integer instead of a field.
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

		default:
			break;
		}
		return result;
	}

	@Override
	public int getPropertyCount() {
		return 5;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable hash, PropertyInfo info) {

		switch (index) {
		case 0:
			// Every property is declared OBJECT_CLASS rather than STRING_CLASS, even though each
			// backing field is a String.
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

		default:
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// The cast keeps null as null but throws ClassCastException for any non-String value,
			// unlike the toString() conversion used by the profile models.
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

		default:
			break;
		}
	}

}
