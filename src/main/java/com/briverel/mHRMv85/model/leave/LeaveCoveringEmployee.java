/*
 * Holds an employee's internal number, display number and display name as three string properties
 * for ksoap2 serialization. The same index order 0–2 runs through getProperty, getPropertyInfo and
 * setProperty, and getPropertyCount returns 3 to match. Inbound values are stored by their text
 * form.
 */
package com.briverel.mHRMv85.model.leave;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class LeaveCoveringEmployee implements KvmSerializable {
	public String empNumber;			
	public String empDisplayNumber;		
	public String empDisplayName;	
	
	
	@Override
	public Object getProperty(int index) {
	    // Indexes other than 0–2 return the index as an Integer instead of a field value.
	    switch (index) {
        case 0:
            return this.empNumber;
        case 1:
            return this.empDisplayNumber;
        case 2:
            return this.empDisplayName;
        default:
            return index;
        }
	    
	}

	@Override
	public int getPropertyCount() {
		return 3;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable hash, PropertyInfo info) {
	    switch (index) {
        case 0:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "empNumber";
            break;
        case 1:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "empDisplayNumber";
            break;
        case 2:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "empDisplayName";
            break;
        default:
            break;
        }
	    
	}

	@Override
	public void setProperty(int index, Object value) {
	    // Values pass through toString, so non-string inputs become their text form. A null value
	    // throws NullPointerException, and unknown indexes are ignored.
	    switch (index) {
        case 0:
            this.empNumber = value.toString();
            break;
        case 1:
            this.empDisplayNumber = value.toString();
            break;
        case 2:
            this.empDisplayName = value.toString();
            break;
        default:
            break;
        }
	    
	    
	}

}
