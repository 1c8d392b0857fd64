/*
 * Carries one module's code, name and pending count as three string properties, mapped for kSOAP2
 * by index: 0 code, 1 name, 2 pending count, in the same order across getProperty, getPropertyInfo
 * and setProperty.
 */
package com.briverel.mHRMv85.model.workflow;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class PendingModule implements KvmSerializable {
	
	public String moduleCode;
	public String moduleName;
	/**
	 * Kept as text, as received, rather than parsed into a number.
	 */
	public String pendingAppCount;

	
	public PendingModule(){
		
	}
	
	@Override
	public Object getProperty(int index) {
		
		switch (index) {
        case 0:
        	return moduleCode;
        case 1:
        	return moduleName;
        case 2:
        	return pendingAppCount;
      
        }
		// Indices above 2 return the index itself, boxed as an Integer.
		return index;
	}

	@Override
	public int getPropertyCount() {
	
		return 3;
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable hash, PropertyInfo info) {
		switch (index) {
        case 0:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "moduleCode";
            break;
        case 1:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "moduleName";
            break;
        case 2:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "pendingAppCount";
            break;
       
        default:
            break;
    }
	}

	@Override
	public void setProperty(int index, Object value) {
        // Each value is converted with toString, so a null value throws NullPointerException, and
        // indices above 2 are ignored.
        switch (index) {
        case 0:
        	moduleCode = value.toString();
            break;
        case 1:
        	moduleName = value.toString();
            break;
        case 2:
        	pendingAppCount = value.toString();
            break;
      
        default:
            break;
        }
    }

}
