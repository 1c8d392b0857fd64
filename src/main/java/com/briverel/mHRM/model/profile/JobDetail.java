/*
 * Holds seven string job fields of an employee in a form the ksoap2 SOAP serializer can read and
 * fill by position. The serializer takes the slot count from getPropertyCount, then for each index
 * from 0 to 6 uses getPropertyInfo for the element name and type, and getProperty or setProperty
 * for the value. The same index must therefore name the same field in all three switches.
 */
package com.briverel.mHRM.model.profile;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 *  Stores the data of the job details of an employee
 * 
 */
public class JobDetail implements KvmSerializable{
	
	public String salaryGrade;
	public String corporateTitle;
	public String designation;
	public String dateJoined;
	public String retireDate;
	public String employmentType;
	public String confirmationStatus;
	
	@Override
	public Object getProperty(int index) {
		// Index order here must match getPropertyInfo and setProperty. An index outside 0 to 6
		// falls through and returns the index itself, boxed as an Integer.
		switch (index){
			case 0:
				return this.salaryGrade;
			case 1:
				return this.corporateTitle;
			case 2:
				return this.designation;
			case 3:
				return this.dateJoined;
			case 4:
				return this.retireDate;
			case 5:
				return this.employmentType;
			case 6:
				return this.confirmationStatus;
		}
		return index;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in each switch. For an index beyond the cases,
		// getPropertyInfo leaves info unchanged.
		return 7;
	}

	@Override
	public  void getPropertyInfo(int index, Hashtable hash,
			PropertyInfo info) {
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

	@Override
	public void setProperty(int index, Object value) {
		// Each value is stored through toString, so a null value throws NullPointerException. An
		// index outside 0 to 6 is ignored.
		switch (index){
			case 0:
				this.salaryGrade = value.toString();
				break;
			case 1:
				this.corporateTitle= value.toString();
				break;
			case 2:
				this.designation =value.toString();
				break;
			case 3:
				this.dateJoined =value.toString();
				break;
			case 4:
				this.retireDate =value.toString();
				break;
			case 5:
				this.employmentType =value.toString();
				break;
			case 6:
				this.confirmationStatus =value.toString();
				break;
		}
}
}
