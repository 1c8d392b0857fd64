/*
 * Holds a module summary as one array of column headers plus a list of string-array rows, and
 * exposes both to kSOAP2 serialization through the KvmSerializable index protocol, where index 0
 * is the headers and index 1 is the rows.
 */
package com.briverel.mHRMv85.model.workflow;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ModuleSummary implements KvmSerializable {

	public String[] moduleHeadders;
	public ArrayList<String[]> moduleSummary;
	public ModuleSummary(){
	}
	
	@Override
	public Object getProperty(int index) {
		
		// Indices other than 0 and 1 fall through and return the index itself, boxed as an
		// Integer.
		switch (index) {
        case 0:
        	return moduleHeadders;
        case 1:
        	return moduleSummary;
        }
		return index;
	}

	@Override
	public int getPropertyCount() {
	
		 return 2;
	}

	
	@SuppressWarnings("rawtypes")
	@Override
	public void getPropertyInfo(int index, Hashtable hash, PropertyInfo info) {
		switch (index) {
        case 0:
            info.type = PropertyInfo.OBJECT_CLASS;
            info.name = "moduleHeadders";
            break;
        case 1:
            info.type = PropertyInfo.OBJECT_CLASS;
            info.name = "moduleSummary";
            break;
       
        default:
            break;
    }
	}

	@SuppressWarnings("unchecked")
	@Override
	public void setProperty(int index, Object value) {
        // The casts are unchecked, so a value of another type throws ClassCastException.
        switch (index) {
        case 0:
        	moduleHeadders = (String[]) value;
            break;
        case 1:
        	moduleSummary = (ArrayList<String[]>) value;
            break;
        default:
            break;
        }
    }

}
