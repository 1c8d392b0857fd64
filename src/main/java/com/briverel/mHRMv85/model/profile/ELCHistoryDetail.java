/*
 * Holds one history entry as four string properties indexed 0 to 3 for ksoap2: an application ID,
 * effective date, comment and type name. All four ksoap2 methods share this index mapping. The
 * effective date stays plain text, with no parsing.
 */
package com.briverel.mHRMv85.model.profile;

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
		// An index past 3 returns the index itself as an Integer.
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
		}
		return result;
	}

	@Override
	public int getPropertyCount() {
		return 4;
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable hash, PropertyInfo info) {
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
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// A null value throws NullPointerException; an unknown index leaves every field
			// unchanged.
			applicationID =  value.toString();
			break;
		case 1:
			effectiveDate =  value.toString();
			break;
		case 2:
			comment =  value.toString();
			break;
		case 3:
			typeName=  value.toString();
			break;
		}
	}

}
