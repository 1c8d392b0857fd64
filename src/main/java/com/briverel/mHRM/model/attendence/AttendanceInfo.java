/*
 * Carries one attendance record as nine text fields mapped to ksoap2 indices 0 to 8: employee
 * number, display number and name, in and out dates and times, shift and late hours. getProperty,
 * getPropertyInfo and setProperty must keep the same index order. getPropertyCount must stay at 9
 * so the serializer visits every slot.
 */
package com.briverel.mHRM.model.attendence;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class AttendanceInfo implements KvmSerializable{

	public String empNo;
	public String empDisplayNo;
	public String empDisplayName;
	public String inDate;
	public String outDate;
	public String inTime;
	public String outTime;
	public String shift;
	public String lateHours;
	
	@Override
	public Object getProperty(int propertyIndex) {
		switch (propertyIndex) {
		case 0:
			return empNo;
		case 1:
			return empDisplayNo;
		case 2:
			return empDisplayName;
		case 3:
			return inDate;
		case 4:
			return outDate;
		case 5:
			return inTime;
		case 6:
			return outTime;
		case 7:
			return shift;
		case 8:
			return lateHours;
		}
		// An unknown index gets the index back as a boxed Integer, not null.
		return propertyIndex;
	}

	@Override
	public int getPropertyCount() {
		// Adding a field means raising this count and adding a matching case to all three
		// switches.
		return 9;
	}

	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable hash,
			PropertyInfo info) {
		switch (propertyIndex) {
		case 0:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "empNo";
			break;
		case 1:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "empDisplayNo";
			break;
		case 2:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "empDisplayName";
			break;
		case 3:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "inDate";
			break;
		case 4:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "outDate";
			break;
		case 5:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "inTime";
			break;
		case 6:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "outTime";
			break;
		case 7:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "shift";
			break;
		case 8:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "lateHours";
			break;
		}

	}
	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// These setters cast instead of calling toString. A null value is stored as null,
			// while a value that is not a String throws ClassCastException.
			empNo = (String) value;
			break;
		case 1:
			empDisplayNo = (String) value;
			break;
		case 2:
			empDisplayName = (String) value;
			break;
		case 3:
			inDate = (String) value;
			break;
		case 4:
			outDate = (String) value;
			break;
		case 5:
			inTime = (String) value;
			break;
		case 6:
			outTime = (String) value;
			break;
		case 7:
			shift = (String) value;
			break;
		case 8:
			lateHours = (String) value;
			break;
		}

	}
	
}
