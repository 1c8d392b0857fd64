/*
 * Holds an employee's epfNumber, etfNumber and payType as three string properties. The ksoap2
 * serializer reads and fills them by index 0 to 2, using getPropertyInfo for each element name.
 */
package com.briverel.mHRM.model.profile;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Stores the data of the Tax ID detail of an employee 
 * 
 */
public class TaxDetail implements KvmSerializable{
	
	public String epfNumber;
	public String etfNumber;
	public String payType;
	
	@Override
	public Object getProperty(int index) {
		// Index order matches getPropertyInfo and setProperty. Any other index returns itself as
		// an Integer.
		switch (index){
			case 0:
				return this.epfNumber;
			case 1:
				return this.etfNumber;
			case 2:
				return this.payType;
		}
		return index;
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable hash,
			PropertyInfo info) {
		switch(index){
			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "epfNumber";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "etfNumber";
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "payType";
				break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		// A null value throws because toString is called. An index beyond 2 is ignored.
		switch (index){
	    	case 0:
	    		this.epfNumber = value.toString();
	    		break;
	    	case 1:
	    		this.etfNumber= value.toString();
	    		break;
	    	case 2:
	    		this.payType =value.toString();
	    		break;
		}
	}
}
