/*
 * Holds one dependant's name, date of birth, gender and relationship as four ksoap2 string
 * properties at indexes 0 to 3. The date of birth is kept as plain text, with no parsing or format
 * check.
 */
package com.briverel.mHRM.model.profile;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class DependantDetail implements KvmSerializable {

	public String dependantName;
	public String dependantDateofBirth;
	public String dependantGender;
	public String relationship;

	@Override
	public Object getProperty(int index) {

		// Out-of-range indexes return the index itself as an Integer.
		Object result = index;

		switch (index) {
		case 0:
			result = dependantName;
			break;

		case 1:
			result = dependantDateofBirth;
			break;

		case 2:
			result = dependantGender;
			break;

		case 3:
			result = relationship;
			break;

		default:
			break;
		}
		return result;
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
			info.name = "dependantName";
			break;

		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "dependantDateofBirth";
			break;

		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "dependantGender";
			break;

		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "relationship";
			break;

		default:
			break;
		}

	}

	@Override
	public void setProperty(int index, Object value) {

		switch (index) {
		case 0:
			// Values are stored through toString(), so null input throws NullPointerException and
			// non-string input is kept in its text form.
			dependantName = value.toString();
			break;

		case 1:
			dependantDateofBirth = value.toString();
			break;

		case 2:
			dependantGender = value.toString();
			break;

		case 3:
			relationship = value.toString();
			break;

		default:
			break;
		}

	}

}
