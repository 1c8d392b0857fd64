/*
 * Holds one past leave request as string fields and orders requests by application date. Eleven
 * fields, from "from" through isCancellable, map to ksoap2 indices 0 to 10 in the same order in
 * getProperty, getPropertyInfo and setProperty. compareTo parses applyDate with one shared
 * yyyy/MM/dd formatter, so sorting these objects by natural order puts the earliest application
 * date first.
 */
package com.briverel.mHRM.model.leave;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class LeaveHistory implements KvmSerializable,Comparable<LeaveHistory>{

	public String from;
	public String to;
	public String applyDate;
	public String type;
	public String days;
	public String status;
	public String reason;
	public String comment;
	public String cancelReson;
	public String leaveId;
	public String isCancellable;
	/**
	 * hours has no index, so the ksoap2 mapping neither sends nor fills it.
	 */
	public String hours;
	
	@Override
	public Object getProperty(int propertyIndex) {
		switch (propertyIndex) {
		case 0:
			return from;
		case 1:
			return to;
		case 2:
			return applyDate;
		case 3:
			return type;
		case 4:
			return days;
		case 5:
			return status;
		case 6:
			return reason;
		case 7:
			return comment;
		case 8:
			return cancelReson;
		case 9:
			return leaveId;
		case 10:
			return isCancellable;
		}
		// An index beyond 10 returns the index itself.
		return propertyIndex;
	}

	@Override
	public int getPropertyCount() {
		return 11;
	}

	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable hash,
			PropertyInfo info) {
		switch (propertyIndex) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "from";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "to";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "applyDate";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "type";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "days";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "status";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "reason";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "comment";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "cancelReson";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "leaveId";
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "isCancellable";
			break;
			
		}

	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			from = value.toString();
			break;
		case 1:
			to = value.toString();
			break;
		case 2:
			applyDate = value.toString();
			break;
		case 3:
			type = value.toString();
			break;
		case 4:
			days = value.toString();
			break;
		case 5:
			status = value.toString();
			break;
		case 6:
			reason = value.toString();
			break;
		case 7:
			comment = value.toString();
			break;
		case 8:
			cancelReson = value.toString();
			break;
		case 9:
			leaveId = value.toString();
			break;	
		case 10:
			isCancellable = value.toString();
			break;

		}

	}
	/**
	 * Shared by all instances. The English locale keeps parsing the same whatever the device
	 * language, and the default lenient mode rolls an out-of-range month or day over instead of
	 * failing.
	 */
	private static SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd",Locale.ENGLISH);
	@Override
	public int compareTo(LeaveHistory another) {
		// Stays 0 when either date fails to parse, such as a null applyDate or text not in
		// yyyy/MM/dd form, so that pair compares as equal.
		int result = 0;
		try{
		// parse reads from the start of the string and ignores any text after the date.
		Date d1 = df.parse(applyDate);
		Date d2 = df.parse(another.applyDate);
		// Negative when this request was applied for earlier, positive when later.
		result = d1.compareTo(d2);
		}catch (Exception e) {
		}
		return result;
	}

}
