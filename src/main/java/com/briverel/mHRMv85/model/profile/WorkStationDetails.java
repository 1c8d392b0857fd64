/*
 * Maps a workstation's level and hierarchy name to ksoap2 string properties at indexes 0 and 1,
 * and the count of 2 and every switch must keep that order.
 */
package com.briverel.mHRMv85.model.profile;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class WorkStationDetails implements KvmSerializable {
	
	public String level;
	public String hierarchyName;
	
	/**
	 * Any other index returns the index itself as an Integer.
	 */
	@Override
	public Object getProperty(int index) {
		switch(index){
		
			case 0:
				return level;
			case 1:
				return hierarchyName;
		}
		return index;
	}

	@Override
	public int getPropertyCount() {
		
		return 2;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable hash, PropertyInfo info) {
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

	/**
	 * value must be non-null because toString is called on it, and other indexes are ignored.
	 */
	@Override
	public void setProperty(int index, Object value) {
		switch(index){
		
			case 0:
				level = value.toString();
				break;
			case 1:
				hierarchyName = value.toString();
				break;
		}
	}

}
