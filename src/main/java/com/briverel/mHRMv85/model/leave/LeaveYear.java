/*
 * Holds a leave year's code and name for ksoap2 as two string properties: index 0 is the code and
 * index 1 is the name. getPropertyInfo, getProperty and setProperty must agree on that index
 * mapping, and Serializable lets the whole object also go through Java serialization.
 */
package com.briverel.mHRMv85.model.leave;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class LeaveYear implements KvmSerializable, Serializable {
	private static final long serialVersionUID = -1712056769921296741L;

	public String leaveYearCode;
	public String leaveYearName;

	@Override
	public Object getProperty(int index) {		
		// Indexes other than 0 and 1 fall through and return the index itself as an Integer.
		Object result = index;
		switch (index) {
		
		case 0:
			result = leaveYearCode;
			break;
		case 1:
			result = leaveYearName;
			break;
		}
		return result;
	}

	@Override
	public int getPropertyCount() {

		return 2;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable hash, PropertyInfo info){
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "leaveYearCode";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "leaveYearName";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// A null value throws NullPointerException here; any non-null value is stored as its
			// toString() text.
			leaveYearCode = value.toString();
			break;
		case 1:
			leaveYearName =  value.toString();
			break;
		}
	}
}
