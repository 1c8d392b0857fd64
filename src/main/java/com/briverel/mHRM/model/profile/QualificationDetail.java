/*
 * Holds an employee's qualification record for ksoap2 SOAP serialization, exposing four string
 * properties by position: stream, institute, status and remarks. getPropertyCount,
 * getPropertyInfo, getProperty and setProperty all use this index order. The label fields and year
 * are not reachable through these indexes, so the serializer neither reads nor fills them.
 */
package com.briverel.mHRM.model.profile;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Stores the data of the Qualifications detail of an employee 
 * 
 */
public class QualificationDetail implements KvmSerializable{

	public String lblStream;
	public String stream;
	public String lblInstitute;
	public String institute;
	public String lblStatus;
	public String status;
	public String lblRemarks;
	public String remarks;
	public String lblYear;
	public String year;
	
	@Override
	public Object getProperty(int index) {
		// An index outside 0 to 3 returns the index itself as an Integer.
		switch (index){
			case 0:
				return this.stream;
			case 1:
				return this.institute;
			case 2:
				return this.status;
			case 3:
				return this.remarks;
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

	@Override
	public void setProperty(int index, Object value) {
		// Values are converted with toString, so a null value throws. Any other index is ignored.
		switch (index){
	    	case 0:
	    		this.stream = value.toString();
	    		break;
	    	case 1:
	    		this.institute= value.toString();
	    		break;
	    	case 2:
	    		this.status =value.toString();
	    		break;
	    	case 3:
	    		this.remarks =value.toString();
	    		break;
		}
	}
}
