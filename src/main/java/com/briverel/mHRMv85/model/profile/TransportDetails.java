/*
 * Maps an employee's commuting route and mode of transport to ksoap2 string properties at indexes
 * 0 and 1, and all four KvmSerializable methods keep the same order.
 */
package com.briverel.mHRMv85.model.profile;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class TransportDetails implements KvmSerializable {
	
	public String commutingRoute;
	public String modeofTransport;
	
	/**
	 * Any other index returns the index itself as an Integer.
	 */
	@Override
	public Object getProperty(int index) {
		switch(index){
		
			case 0:
				return commutingRoute;
			case 1:
				return modeofTransport;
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
				info.name = "commutingRoute";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "modeofTransport";
				break;
		}
	}

	/**
	 * A null value throws NullPointerException, and other indexes are ignored.
	 */
	@Override
	public void setProperty(int index, Object value) {
		switch(index){
		
			case 0:
				commutingRoute = value.toString();
				break;
			case 1:
				modeofTransport = value.toString();
				break;
		}
	}

}
