/*
 * Holds an employee's identity and personal details as fifteen string fields, reached through the
 * same index-based getProperty, getPropertyCount, getPropertyInfo and setProperty methods as the
 * ksoap2 model classes. It implements only Serializable, not KvmSerializable, so these methods
 * carry no @Override and nothing in the class binds them to ksoap2's interface. The three switches
 * map indexes 0 to 14 to the same fields, and the count of 15 must match them.
 */
package com.briverel.mHRMv85.model.profile;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;

public class Employee implements Serializable {

	/**
	 * Changing this ID makes Employee objects written earlier with Java serialization unreadable.
	 */
	private static final long serialVersionUID = 1l;

	/**
	 * The declaration order of the fields is not the index order: the switches below put
	 * middleInitials at index 4 and otherName at index 6.
	 */
	public String employeeNumber;
	public String employeeDisplayNumber;
	public String callingName;
	public String surName;
	public String otherName;
	public String middleInitials;
	public String fullName;
	public String displayName;
	public String nicNumber;
	public String birthDay;
	public String gender;
	public String nationality;
	public String relegion;
	public String bloodGroup;
	public String marageStatus;

	
	public Object getProperty(int index) {		
		// For an index outside 0 to 14, the index itself comes back as an Integer; for example,
		// getProperty(20) returns 20.
		Object result = index;
		switch (index) {
		case 0:
			result = employeeNumber;
			break;
		case 1:
			result = employeeDisplayNumber;
			break;
		case 2:
			result = callingName;
			break;
		case 3:
			result = surName;
			break;
		case 4:
			result = middleInitials;
			break;
		case 5:
			result = fullName;
			break;
		case 6:
			result =  otherName;
			break;
		case 7:
			result = displayName;
			break;
		case 8:
			result = nicNumber;
			break;
		case 9:
			result = birthDay;
			break;
		case 10:
			result =  gender;
			break;
		case 11:
			result = nationality;
			break;
		case 12:
			result = relegion;
			break;
		case 13:
			result = bloodGroup;
			break;
		case 14:
			result =  marageStatus;
			break;
		}
		return result;
	}

	
	/**
	 * Callers that walk the properties loop from 0 to this count minus one, so it must equal the
	 * number of cases in each switch.
	 */
	public int getPropertyCount() {

		return 15;
	}

	
	/**
	 * Only the type and name of info are set; an unknown index leaves info unchanged.
	 */
	public void getPropertyInfo(int index, Hashtable hash, PropertyInfo info){
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "employeeNumber";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "employeeDisplayNumber";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "callingName";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "surName";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "middleInitials";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "fullName";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "otherName";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "displayName";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "nicNumber";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "birthDay";
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "gender";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "nationality";
			break;
		case 12:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "relegion";
			break;
		case 13:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "bloodGroup";
			break;
		case 14:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "marageStatus";
			break;
		}
	}

	
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// A null value throws NullPointerException; non-String values are stored as their
			// toString() text, so an Integer 5 becomes "5".
			employeeNumber =  value.toString();
			break;
		case 1:
			employeeDisplayNumber = value.toString();
			break;
		case 2:
			callingName =  value.toString();
			break;
		case 3:
			surName = value.toString();
			break;
		case 4:
			middleInitials =  value.toString();
			break;
		case 5:
			fullName =  value.toString();
			break;
		case 6:
			otherName =  value.toString();
			break;
		case 7:
			displayName = value.toString();
			break;
		case 8:
			nicNumber = value.toString();
			break;
		case 9:
			birthDay= value.toString();
			break;
		case 10:
			gender= value.toString();
			break;
		case 11:
			nationality= value.toString();
			break;
		case 12:
			relegion= value.toString();
			break;
		case 13:
			bloodGroup= value.toString();
			break;
		case 14:
			marageStatus= value.toString();
			break;
		}
	}

}
