/*
 * Pairs a reason code with its text as two strings mapped to ksoap2 indices 0 and 1. It also
 * implements java.io.Serializable, so instances can go through Java object serialization as well
 * as SOAP.
 */
package com.briverel.mHRM.model.leave;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class LeaveReson implements KvmSerializable , Serializable{
	/**
	 * A fixed value keeps serialized instances readable across builds as long as the fields still
	 * match.
	 */
	private static final long serialVersionUID = 1347275256991181905L;
	public String leaveResonCode;
	public String leaveReson;
	
	@Override
	public Object getProperty(int propertyIndex) {
		switch (propertyIndex) {
		case 0:
			return leaveResonCode;
		case 1:
			return leaveReson;
			
		}
		return propertyIndex;
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable hash,
			PropertyInfo info) {
		switch (propertyIndex) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "leaveResonCode";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "leaveReson";
			break;
			
		}
		
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// toString stores the text, and a null value throws.
			leaveResonCode = value.toString();
			break;
		case 1:
			leaveReson = value.toString();
			break;
				
		}
		
	}

}
