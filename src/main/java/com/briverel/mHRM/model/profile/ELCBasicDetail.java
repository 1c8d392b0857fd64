/*
 * Describes one field change: elcFeildName, elcFeildSeq, and the previous and new values, each
 * paired with a label, exposed to ksoap2 as six string properties. Property order differs from
 * declaration order: 0 is the name, 1 the sequence, 2 previousValue, 3 newValue, 4
 * previousValue_label and 5 newValue_label.
 */
package com.briverel.mHRM.model.profile;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ELCBasicDetail implements KvmSerializable {

	public String elcFeildName;
	public String elcFeildSeq;
	public String newValue;
	public String newValue_label;
	public String previousValue;
	public String previousValue_label;

	@Override
	public Object getProperty(int index) {

		Object result = index;

		switch (index) {
		case 0:
			result = elcFeildName;
			break;

		case 1:
			result = elcFeildSeq;
			break;

		// Index 2 is previousValue even though newValue is declared first. getPropertyInfo and
		// setProperty use the same order, so all three must change together.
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

		default:
			break;
		}
		return result;
	}

	@Override
	public int getPropertyCount() {
		return 6;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable hash, PropertyInfo info) {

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

		default:
			break;
		}

	}

	@Override
	public void setProperty(int index, Object value) {

		switch (index) {
		case 0:
			// toString() is called on the value, so null throws NullPointerException; unknown
			// indexes leave the object unchanged.
			elcFeildName = value.toString();
			break;

		case 1:
			elcFeildSeq = value.toString();
			break;

		case 2:
			previousValue = value.toString();
			break;

		case 3:
			newValue = value.toString();
			break;

		case 4:
			previousValue_label = value.toString();
			break;

		case 5:
			newValue_label = value.toString();
			break;

		default:

			break;
		}

	}

}
