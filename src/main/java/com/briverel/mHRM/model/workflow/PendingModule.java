/*
 * Carries one module's code, name and pending count as three string properties that ksoap2 reads
 * and sets by index 0, 1 and 2, each declared as a string named after its field.
 */
package com.briverel.mHRM.model.workflow;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class PendingModule implements KvmSerializable {
	public String moduleCode;
	public String moduleName;
	public String pendingAppCount;

	public Object getProperty(int index) {

		switch (index) {
		case 0:
			return moduleCode;
		case 1:
			return moduleName;
		case 2:
			return pendingAppCount;
		}

		// An index outside 0 to 2 returns the index itself as a boxed Integer.
		return index;
	}

	public int getPropertyCount() {
		return 3;
	}

	@SuppressWarnings("rawtypes")
	public void getPropertyInfo(int index, Hashtable hash, PropertyInfo info) {
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "moduleCode";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "moduleName";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "pendingAppCount";
			break;
		default:
			break;
		}
	}

	public void setProperty(int index, Object value) {

		switch (index) {
		case 0:
			// Every value is stored through toString, so any incoming object becomes text, and a
			// null value throws NullPointerException.
			moduleCode = value.toString();
			break;
		case 1:
			moduleName = value.toString();
			break;
		case 2:
			pendingAppCount = value.toString();
			break;

		}

	}
}
