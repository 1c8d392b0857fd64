/*
 * Holds one history entry (applicationID, effectiveDate, comment and typeName) as four ksoap2
 * string properties at indexes 0 to 3, with the same index-to-field mapping in all three switch
 * methods.
 */
package com.briverel.mHRM.model.profile;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ELCHistoryDetail implements KvmSerializable {
	public String applicationID;
	public String effectiveDate;
	public String comment;
	public String typeName;

	@Override
	public Object getProperty(int index) {

		// An index outside 0 to 3 returns the index itself as an Integer.
		Object result = index;
		switch (index) {
		case 0:
			result = applicationID;
			break;

		case 1:
			result = effectiveDate;
			break;

		case 2:
			result = comment;
			break;

		case 3:
			result = typeName;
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
			info.name = "applicationID";
			break;

		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "effectiveDate";
			break;

		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "comment";
			break;

		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "typeName";
			break;

		default:

			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {

		switch (index) {
		case 0:
			// Values are stored via toString(). A null value throws NullPointerException, and
			// unknown indexes leave the object unchanged.
			applicationID = value.toString();
			break;

		case 1:
			effectiveDate = value.toString();
			break;

		case 2:
			comment = value.toString();
			break;

		case 3:
			typeName = value.toString();
			break;

		default:

			break;
		}

	}

}
