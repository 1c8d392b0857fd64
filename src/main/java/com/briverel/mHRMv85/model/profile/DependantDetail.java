/*
 * Describes one dependant as four string properties exchanged with ksoap2 by index 0 to 3: name,
 * date of birth, gender and relationship. The date of birth is kept as plain text, so nothing here
 * parses or checks it. All ksoap2 methods share this index table.
 */
package com.briverel.mHRMv85.model.profile;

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
		// An index outside 0 to 3 returns the index itself, boxed as an Integer.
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

		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// Values are stored through toString(); a null value throws NullPointerException, and
			// an index outside 0 to 3 is ignored.
			dependantName =  value.toString();
			break;
		case 1:
			dependantDateofBirth =  value.toString();
			break;
		case 2:
			dependantGender =  value.toString();
			break;
		case 3:
			relationship=  value.toString();
			break;
		}
	}

}
