/*
 * Holds seven job-related string values of an employee profile and exposes them to ksoap2 as
 * indexed properties, so a SOAP envelope can be written from this object or filled into it. The
 * three KvmSerializable methods share one index order, from 0 salaryGrade to 6 confirmationStatus,
 * and getPropertyCount must stay at 7 to match it. Adding a field means adding a case to all three
 * switches.
 */
package com.briverel.mHRMv85.model.profile;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class JobDetail implements KvmSerializable {
	
	public String salaryGrade;
	public String corporateTitle;
	public String designation;
	public String dateJoined;
	public String retireDate;
	public String employmentType;
	public String confirmationStatus;
	
	/**
	 * Any index outside 0 to 6 falls through the switch and returns the index itself, boxed as an
	 * Integer.
	 */
	@Override
	public Object getProperty(int index) {
		switch(index){
		
			case 0:
				return salaryGrade;
			case 1:
				return corporateTitle;
			case 2:
				return designation;
			case 3:
				return dateJoined;
			case 4:
				return retireDate;
			case 5:
				return employmentType;
			case 6:
				return confirmationStatus;
		}
		
		
		return index;
	}

	@Override
	public int getPropertyCount() {
		return 7;
	}

	/**
	 * Every property is declared as a string type, and an index outside 0 to 6 leaves info
	 * unchanged.
	 */
	@Override
	public void getPropertyInfo(int index, Hashtable hash, PropertyInfo info) {
		switch(index){
		
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "salaryGrade";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "corporateTitle";
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "designation";
				break;
			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "dateJoined";
				break;
			case 4:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "retireDate";
				break;
			case 5:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "employmentType";
				break;
			case 6:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "confirmationStatus";
				break;
		}
	}

	/**
	 * Stores value.toString(), so a null value throws NullPointerException, and indexes outside 0
	 * to 6 are ignored.
	 */
	@Override
	public void setProperty(int index, Object value) {
		switch(index){
		
			case 0:
				salaryGrade = value.toString();
				break;
			case 1:
				corporateTitle = value.toString();
				break;
			case 2:
				designation = value.toString();
				break;
			case 3:
				dateJoined = value.toString();
				break;
			case 4:
				retireDate = value.toString();
				break;
			case 5:
				employmentType = value.toString();
				break;
			case 6:
				confirmationStatus = value.toString();
				break;
		}
	}

}
