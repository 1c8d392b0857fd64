/*
 * Represents one past leave application (dates, type, days, status, reasons, id and a cancellable
 * flag) as ksoap2 string properties, and gives records a natural order by apply date. The eleven
 * indexes 0–10 map fields in the same order in getProperty, getPropertyInfo and setProperty.
 * compareTo parses applyDate with a shared yyyy/MM/dd formatter, so sorting a list of these
 * objects puts earlier apply dates first when the dates use that pattern.
 */
package com.briverel.mHRMv85.model.leave;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class LeaveHistory implements KvmSerializable, Comparable<LeaveHistory> {
	public String from;
	public String to;
	public String applyDate;
	public String type;
	public String days;
	/**
	 * hours is not among the indexed properties, so ksoap2 neither fills nor sends it.
	 */
	public String hours;
	public String status;
	public String reason;
	public String comment;
	public String cancelReson;
	public String leaveId;
	public String isCancellable;
	/**
	 * One formatter is shared by all instances. Its pattern is a four-digit year, month and day
	 * separated by slashes. Parsed dates fall at midnight in the default time zone, and parse
	 * reads only a leading match, so trailing text after the day is ignored.
	 */
	private static SimpleDateFormat  df= new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
	
	@Override
	public Object getProperty(int index) {
	    // Index 4 is days and index 5 is status; because hours has no index, the positions stop
	    // following field declaration order after days.
	    switch (index) {
        case 0:
            return this.from;
        case 1:
            return this.to;
        case 2:
            return this.applyDate;
        case 3:
            return this.type;
        case 4:
            return this.days;
        case 5:
            return this.status;
        case 6:
            return this.reason;
        case 7:
            return this.comment;
        case 8:
            return this.cancelReson;
        case 9:
            return this.leaveId;
        case 10:
            return this.isCancellable;
        default:
            return index;
        }
	    
	}

	@Override
	public int getPropertyCount() {
		// Eleven matches cases 0–10; the twelve string fields outnumber it because hours is left
		// out.
		return 11;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable hash, PropertyInfo info) {
	    switch (index) {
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
        default:
            break;
        }
	    
	}

	@Override
	public void setProperty(int index, Object value) {
	    // Each value goes through toString; a null value throws NullPointerException and leaves
	    // the field unchanged.
	    switch (index) {
        case 0:
            this.from = value.toString();
            break;
        case 1:
            this.to = value.toString();
            break;
        case 2:
            this.applyDate = value.toString();
            break;
        case 3:
            this.type = value.toString();
            break;
        case 4:
            this.days = value.toString();
            break;
        case 5:
            this.status = value.toString();
            break;
        case 6:
            this.reason = value.toString();
            break;
        case 7:
            this.comment = value.toString();
            break;
        case 8:
            this.cancelReson = value.toString();
            break;
        case 9:
            this.leaveId = value.toString();
            break;
        case 10:
            this.isCancellable = value.toString();
            break;
        default:
            break;
        }

	}

	// Orders by apply date; dates that cannot be parsed compare as equal.
	@Override
	public int compareTo(LeaveHistory other) {
		// A null applyDate on either side makes parse throw as well, so it also reaches the catch
		// and returns 0.
		try {
			Date d1 = df.parse(this.applyDate);
			Date d2 = df.parse(other.applyDate);
			// Date.compareTo returns negative, zero or positive by time, so ascending sorts place
			// earlier apply dates first.
			return  d1.compareTo(d2);
		} catch (Exception e) {
			return 0;
		}
	}

}
