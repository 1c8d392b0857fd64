/*
 * Pairs a field name and sequence with a previous value, a new value and a label for each value,
 * as six string properties indexed 0 to 5 for ksoap2. The same index table runs through
 * getPropertyCount, getPropertyInfo, getProperty and setProperty, so all six cases must stay
 * aligned in every switch.
 */
package com.briverel.mHRMv85.model.profile;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ELCBasicDetail implements KvmSerializable {

	/**
	 * The names in getPropertyInfo repeat these field names exactly, including the underscores in
	 * the label fields, so renaming a property means changing its string there too.
	 */
	public String elcFeildName;
	public String elcFeildSeq;
	public String previousValue;
	public String newValue;
	public String previousValue_label;
	public String newValue_label;
	
	@Override
	public Object getProperty(int index) {
		// An unknown index returns the index itself; for example, getProperty(6) yields Integer 6.
		Object result = index;
		switch (index) {
		case 0:
			result = elcFeildName;
			break;
		case 1:
			result = elcFeildSeq;
			break;
		case 2:
			result = previousValue;
			break;
		case 3:
			result = newValue;
			break;
		case 4:
			result = previousValue_label;
			break;
		case 5:
			result = newValue_label;
			break;
		}
		return result;
	}

	@Override
	public int getPropertyCount() {
		return 6;
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable hash, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "elcFeildName";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "elcFeildSeq";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "previousValue";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "newValue";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "previousValue_label";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "newValue_label";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// A null value throws NullPointerException; any other value is stored as its
			// toString() text.
			elcFeildName =  value.toString();
			break;
		case 1:
			elcFeildSeq =  value.toString();
			break;
		case 2:
			previousValue =  value.toString();
			break;
		case 3:
			newValue=  value.toString();
			break;
		case 4:
			previousValue_label =  value.toString();
			break;
		case 5:
			newValue_label=  value.toString();
			break;
		}
	}

}
