/*
 * Holds an employee's work station level and hierarchy name as two string properties, indexed 0
 * and 1, that ksoap2 reads and fills by position.
 */
package com.briverel.mHRM.model.profile;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Stores the data of the employee's work station detail 
 * 
 */
public class WorkStationDetails implements KvmSerializable{

	public String level;
	public String hierarchyName;
	
	@Override
	public Object getProperty(int index) {
		// Any index other than 0 or 1 returns the index itself as an Integer.
		switch (index){
			case 0:
				return this.level;
			case 1:
				return this.hierarchyName;
		}
		return index;
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable hash,
			PropertyInfo info) {
		switch(index){
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "level";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "hierarchyName";
				break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		// Values are stored through toString, so a null value throws. Any other index is ignored.
		switch (index){
	    	case 0:
	    		this.level = value.toString();
	    		break;
	    	case 1:
	    		this.hierarchyName= value.toString();
	    		break;
		}
	}
}
