/*
 * Holds a leave year code and name and exposes them to ksoap2 as two indexed string properties, 0
 * for the code and 1 for the name. All three switch methods must agree on that numbering, and the
 * class can also pass through Java object serialization.
 */
package com.briverel.mHRM.model.leave;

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

		// An index other than 0 or 1 falls through and returns the index itself boxed as an
		// Integer, so getProperty(5) yields 5.
		Object result = index;

		switch (index) {
		case 0:
			result = leaveYearCode;
			break;

		case 1:
			result = leaveYearName;
			break;

		default:
			break;
		}
		return result;
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable hash, PropertyInfo info) {

		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "leaveYearCode";
			break;

		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "leaveYearName";
			break;

		default:
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {

		switch (index) {
		case 0:
			// toString() stores any non-null value as text; a null value throws
			// NullPointerException.
			leaveYearCode = value.toString();
			break;

		case 1:
			leaveYearName = value.toString();
			break;

		default:
			break;
		}
	}

}
