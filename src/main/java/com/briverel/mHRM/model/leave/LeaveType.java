/*
 * Describes a leave type by code, name and a time-based flag, mapped to ksoap2 indices 0 to 2 in
 * getProperty, getPropertyInfo and setProperty, with getPropertyCount reporting 3.
 */
package com.briverel.mHRM.model.leave;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class LeaveType implements KvmSerializable {

	public String leaveTypeCode;
	public String leaveTypeName;
	public boolean isTimeBase;

	@Override
	public Object getProperty(int propertyIndex) {
		switch (propertyIndex) {
		case 0:
			return leaveTypeCode;
		case 1:
			return leaveTypeName;
		case 2:
			return isTimeBase;
		}
		// Any other index returns the index itself.
		return propertyIndex;
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable hash,
			PropertyInfo info) {
		switch (propertyIndex) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "leaveTypeCode";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "leaveTypeName";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "isTimeBase";
			break;
		}

	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			leaveTypeCode = value.toString();
			break;
		case 1:
			leaveTypeName = value.toString();
			break;
		case 2:
			// Boolean.valueOf on the text gives true only for "true" in any letter case. "1",
			// "yes" or an empty string all give false, and a null value throws at toString.
			isTimeBase = Boolean.valueOf(value.toString());
			break;
		}

	}

}
