/*
 * Pairs a day-type code with its name as two strings that ksoap2 reads and writes at indices 0 and
 * 1. getPropertyInfo declares both as STRING_CLASS, and getPropertyCount reports 2.
 */
package com.briverel.mHRM.model.leave;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class LeaveDayType implements KvmSerializable{

	public String dayTypeCode;
	public String dayTypeName;
	
	@Override
	public Object getProperty(int propertyIndex) {
		switch (propertyIndex) {
		case 0:
			return dayTypeCode;
		case 1:
			return dayTypeName;
			
		}
		// An index other than 0 or 1 returns that index itself.
		return propertyIndex;
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable hash,
			PropertyInfo info) {
		switch (propertyIndex) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "dayTypeCode";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "dayTypeName";
			break;
		}
		
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// toString stores the text form, and a null value throws.
			dayTypeCode = value.toString();
			break;
		case 1:
			dayTypeName = value.toString();
			break;
				
		}
		
	}

}
