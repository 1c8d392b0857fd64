/*
 * Holds one employee entry for attendance and exposes its fields to ksoap2 by index: 0 empNo, 1
 * empDisplayName, 2 hasSubordinates. getPropertyCount, getPropertyInfo, getProperty and
 * setProperty must all use the same index order, because the serializer pairs each index's name
 * with its value.
 */
package com.briverel.mHRM.model.attendence;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class AttendanceEmployee implements KvmSerializable {

	public String empNo;
	public String empDisplayName;
	public int hasSubordinates;

	@Override
	public Object getProperty(int propertyIndex) {
		switch (propertyIndex) {
		case 0:
			return empNo;
		case 1:
			return empDisplayName;
		case 2:
			return hasSubordinates;
		}
		// An index outside 0 to 2 returns the index itself as a boxed Integer, not null.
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
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "empNo";
			break;
		case 1:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "empDisplayName";
			break;
		case 2:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "hasSubordinates";
			break;
		}

	}
	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// toString turns any incoming object into its text, and a null value throws here.
			empNo = value.toString();
			break;
		case 1:
			empDisplayName = value.toString();
			break;
		case 2:
			// Read from the value's text, as a number. Null throws.
			hasSubordinates = Integer.parseInt(value.toString());
			break;
		}

	}

}
