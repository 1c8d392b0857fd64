/*
 * Holds an employee's number, display number and display name as three strings mapped to ksoap2
 * indices 0, 1 and 2. The three switches and getPropertyCount must agree on that order so that
 * each value lines up with its declared name.
 */
package com.briverel.mHRM.model.leave;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class LeaveCoveringEmployee implements KvmSerializable{

	public String empNumber;
	public String empDisplayNumber;
	public String empDisplayName;
	
	@Override
	public Object getProperty(int propertyIndex) {
		switch (propertyIndex) {
		case 0:
			return empNumber;
		case 1:
			return empDisplayNumber;
		case 2:
			return empDisplayName;
			
		}
		// Any other index returns itself, boxed.
		return propertyIndex;
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable hash,
			PropertyInfo info) {
		switch (propertyIndex) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "empNumber";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "empDisplayNumber";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "empDisplayName";
			break;
		}
		
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// Values are stored as their toString text, so a null value throws.
			empNumber = value.toString();
			break;
		case 1:
			empDisplayNumber = value.toString();
			break;
		case 2:
			empDisplayName = value.toString();
			break;
				
		}
		
	}

}
