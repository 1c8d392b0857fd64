/*
 * Describes a leave application as sixteen string fields that ksoap2 reads and writes by index 0
 * to 15. They run from employee number, year and type through dates, reason, medical certificate
 * details, per-day dates and day types, and the acting employee, to start time, end time and daily
 * hours. getProperty, getPropertyInfo and setProperty use the same order, and getPropertyCount
 * reports 16. Every slot is declared STRING_CLASS, so values travel as text.
 */
package com.briverel.mHRM.model.leave;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Leave implements KvmSerializable{

	public String employeeNumber;
	public String leaveYear;
	public String leaveType;
	public String leaveStartDate;
	public String leaveEndDate;
	public String leaveReson;
	public String medicalCert;
	public String medicalDate;
	public String medicalRef;
	public String leaveDates;
	public String leaveDayTypes;
	public String actingEmpNo;
	
	/**
	 * These four fields take indices 12 to 15, after actingEmpNo, so a new field has to go at 16
	 * or above to leave the earlier indices unchanged.
	 */
	public String leaveStartTime;
	public String leaveEndTime;
	public String dailyHours;
	public String dailyStartEnd;
			
	@Override
	public Object getProperty(int propertyIndex) {
		switch (propertyIndex) {
		case 0:
			return employeeNumber;
		case 1:
			return leaveYear;
		case 2:
			return leaveType;
		case 3:
			return leaveStartDate;
		case 4:
			return leaveEndDate;
		case 5:
			return leaveReson;
		case 6:
			return medicalCert;
		case 7:
			return medicalDate;
		case 8:
			return medicalRef;
		case 9:
			return leaveDates;
		case 10:
			return leaveDayTypes;
		case 11:
			return actingEmpNo;
		case 12:	
			return leaveStartTime;
		case 13:
			return leaveEndTime;
		case 14:
			return dailyHours;
		case 15:
			return dailyStartEnd;
		}
		// An index past 15 returns the index itself rather than a field value.
		return propertyIndex;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in each switch, since the serializer only visits indices
		// below this count; a lower count would drop the last fields.
		return 16;
	}

	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable hash,
			PropertyInfo info) {
		switch (propertyIndex) {
		case 0:
			// Each slot's name matches its field exactly, including its spelling, and the
			// serializer uses that name for the element.
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "employeeNumber";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "leaveYear";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "leaveType";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "leaveStartDate";
			break;
		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "leaveEndDate";
			break;
		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "leaveReson";
			break;
		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "medicalCert";
			break;
		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "medicalDate";
			break;
		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "medicalRef";
			break;
		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "leaveDates";
			break;
		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "leaveDayTypes";
			break;
		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "actingEmpNo";
			break;
		case 12:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "leaveStartTime";
			break;
		
		case 13:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "leaveEndTime";
			break;
			
		case 14:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "dailyHours";
			break;
			
		case 15:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "dailyStartEnd";
			break;
		}

	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// Every setter converts with toString, so numbers or other objects arrive as their
			// text, and a null value throws NullPointerException.
			employeeNumber = value.toString();
			break;
		case 1:
			leaveYear = value.toString();
			break;
		case 2:
			leaveType = value.toString();
			break;
		case 3:
			leaveStartDate = value.toString();
			break;
		case 4:
			leaveEndDate = value.toString();
			break;
		case 5:
			leaveReson = value.toString();
			break;
		case 6:
			medicalCert = value.toString();
			break;
		case 7:
			medicalDate = value.toString();
			break;
		case 8:
			medicalRef = value.toString();
			break;
		case 9:
			leaveDates = value.toString();
			break;
		case 10:
			leaveDayTypes = value.toString();
			break;
		case 11:
			actingEmpNo = value.toString();
			break;
		case 12:
			leaveStartTime = value.toString();
			break;
			
		// An index outside 0 to 15 falls through the switch and changes nothing.
		case 13:
			leaveEndTime = value.toString();
			break;
		case 14:
			dailyHours = value.toString();
			break;
		case 15:
			dailyStartEnd = value.toString();
			break;
		}

	}

}
