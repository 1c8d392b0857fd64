/*
 * Carries a leave breakdown mapped to ksoap2 indices 0 to 3: a message, a leave amount, a
 * maternity end date and an array of leave dates. getProperty, getPropertyInfo and setProperty
 * keep that order, and getPropertyCount reports 4.
 */
package com.briverel.mHRM.model.leave;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class LeaveBreakdown implements KvmSerializable {

	public String message;	
	public String leaveAmount;
	public String maternityEndDate;
	public String[] leaveDates;
	
	@Override
	public Object getProperty(int propertyIndex) {
		switch (propertyIndex) {
		case 0:
			return message;
		case 1:
			return leaveAmount;
		case 2:
			return maternityEndDate;
		case 3:
			// Returns the array object itself, so changes made through it by a caller also change
			// this instance.
			return leaveDates;
		}
		return propertyIndex;
	}

	@Override
	public int getPropertyCount() {
		return 4;
	}

	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable hash,
			PropertyInfo info) {
		switch (propertyIndex) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "message";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "leaveAmount";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "maternityEndDate";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "leaveDates";
			break;
		}
		
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			message = value.toString();
			break;
		case 1:
			leaveAmount = value.toString();
			break;
		case 2:
			maternityEndDate = value.toString();
			break;
		case 3:
			// Unlike the string slots, this one does no conversion. The value must already be a
			// String array or null, or the cast throws ClassCastException.
			leaveDates = (String []) value;
			break;
		}
		
	}

}
