/*
 * Carries three tax and fund identifiers as ksoap2 string properties, indexed as 0 epfNumber, 1
 * etfNumber and 2 payType. getPropertyCount, getPropertyInfo, getProperty and setProperty all rely
 * on this order.
 */
package com.briverel.mHRMv85.model.profile;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class TaxDetail implements KvmSerializable {
	
	public String epfNumber;
	public String etfNumber;
	public String payType;
	
	/**
	 * Indexes other than 0 to 2 return the index itself as an Integer.
	 */
	@Override
	public Object getProperty(int index) {
		switch(index){
		
			case 0:
				return epfNumber;
			case 1:
				return etfNumber;
			case 2:
				return payType;
		}
		
		
		return index;
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable hash, PropertyInfo info) {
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

	/**
	 * Calls toString on value, so a null value throws, and unknown indexes change nothing.
	 */
	@Override
	public void setProperty(int index, Object value) {
		switch(index){
		
			case 0:
				epfNumber = value.toString();
				break;
			case 1:
				etfNumber = value.toString();
				break;
			case 2:
				payType = value.toString();
				break;
		}
	}

}
