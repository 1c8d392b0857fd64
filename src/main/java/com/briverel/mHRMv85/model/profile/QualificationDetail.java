/*
 * Carries one qualification entry as strings for SOAP transfer through ksoap2's KvmSerializable.
 * Only stream, institute, status and remarks are mapped, at indexes 0 to 3, and the three methods
 * and the count of 4 must keep that same order. The lbl-prefixed fields and year lie outside the
 * indexes, so serialization neither writes nor fills them.
 */
package com.briverel.mHRMv85.model.profile;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class QualificationDetail implements KvmSerializable {
	
	public String lblStream;
	public String lblInstitute;
	public String lblStatus;
	public String lblYear;
	public String lblRemarks;
	

	public String stream;
	public String institute;
	public String status;
	public String year;
	public String remarks;
	
	/**
	 * An index outside 0 to 3 returns the index itself, boxed as an Integer.
	 */
	@Override
	public Object getProperty(int index) {
		switch(index){
		
			case 0:
				return stream;
			case 1:
				return institute;
			case 2:
				return status;
			case 3:
				return remarks;
		}
		
		
		return index;
	}

	@Override
	public int getPropertyCount() {
		return 4;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable hash, PropertyInfo info) {
		switch(index){
		
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "stream";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "institute";
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "status";
				break;
			case 3:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "remarks";
				break;
		}
	}

	/**
	 * A null value throws NullPointerException through toString, and other indexes are ignored.
	 */
	@Override
	public void setProperty(int index, Object value) {
		switch(index){
		
			case 0:
				stream = value.toString();
				break;
			case 1:
				institute = value.toString();
				break;
			case 2:
				status = value.toString();
				break;
			case 3:
				remarks = value.toString();
				break;
		}
	}

}
