/*
 * Holds an employee's commuting route and mode of transport as two string properties, indexed 0
 * and 1, for ksoap2 SOAP serialization.
 */
package com.briverel.mHRM.model.profile;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Stores the data of the Transport detail of an employee
 * 
 */

public class TransportDetails implements KvmSerializable{

	public String commutingRoute;
	public String modeofTransport;
	
	@Override
	public Object getProperty(int index) {
		// Any index other than 0 or 1 returns the index itself as an Integer.
		switch (index){
			case 0:
				return this.commutingRoute;
			case 1:
				return this.modeofTransport;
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
				info.name = "commutingRoute";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "modeofTransport";
				break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		// Values are stored through toString, so a null value throws. Any other index changes
		// nothing.
		switch (index){
	    	case 0:
	    		this.commutingRoute = value.toString();
	    		break;
	    	case 1:
	    		this.modeofTransport= value.toString();
	    		break;
		}
	}
}
