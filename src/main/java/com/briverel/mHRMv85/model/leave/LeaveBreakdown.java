/*
 * Holds the result of a leave breakdown (a message, the leave amount, a maternity end date and an
 * array of leave dates) exchanged as four ksoap2 properties. The three scalar fields are converted
 * with toString on input. leaveDates is assigned by cast, so the serializer must hand over a
 * String array for index 3.
 */
package com.briverel.mHRMv85.model.leave;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class LeaveBreakdown implements KvmSerializable {
	public String message;
	public String leaveAmount;
	public String maternityEndDate;
	public String leaveDates [];
	
	@Override
	public Object getProperty(int index) {
	    // Index 3 returns the stored array reference itself, so a caller that changes its elements
	    // changes this object's dates.
	    switch (index) {
        case 0:
            return this.message;
        case 1:
            return this.leaveAmount;
        case 2:
            return this.maternityEndDate;
        case 3:
            return this.leaveDates;
        default:
            return index;
        }
	   
	}

	@Override
	public int getPropertyCount() {
		return 4;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable hash, PropertyInfo info) {
	    switch (index) {
        case 0:
            info.type = PropertyInfo.STRING_CLASS;
            info.name="message";
            break;
        case 1:
            info.type = PropertyInfo.STRING_CLASS;
            info.name="leaveAmount";
            break;
        case 2:
            info.type = PropertyInfo.STRING_CLASS;
            info.name="maternityEndDate";
            break;
        case 3:
            info.type = PropertyInfo.STRING_CLASS;
            info.name="leaveDates";
            break;
        default:
            break;
        }
	    
	}

	@Override
	public void setProperty(int index, Object value) {
	    switch (index) {
        case 0:
            // null here throws NullPointerException from toString, unlike index 3, which accepts
            // null.
            this.message = value.toString();
            break;
        case 1:
            this.leaveAmount = value.toString();
            break;
        case 2:
            this.maternityEndDate = value.toString();
            break;
        case 3:
            // The cast requires a String[]; any other object type throws ClassCastException, while
            // null is stored as is.
            this.leaveDates = (String [])value;
            break;
        default:
            break;
        }
	}

}
