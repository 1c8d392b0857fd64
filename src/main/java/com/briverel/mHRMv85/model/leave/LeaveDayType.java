/*
 * Pairs a day-type code with its display name as two ksoap2 string properties. Index 0 is the code
 * and index 1 is the name in all three index methods, and getPropertyCount returns 2 to bound
 * them.
 */
package com.briverel.mHRMv85.model.leave;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class LeaveDayType implements KvmSerializable {
	public String dayTypeCode;
	public String dayTypeName;
	
	@Override
	public Object getProperty(int index) {
	    switch (index) {
        case 0:
            return this.dayTypeCode;
        case 1:
            return this.dayTypeName;
        default:
            // Indexes other than 0 and 1 return the index as an Integer rather than a field value.
            return index;
        }
	    
	}

	@Override
	public int getPropertyCount() {
		return 2;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable hash, PropertyInfo info) {
	    switch (index) {
        case 0:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "dayTypeCode";
            break;
        case 1:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "dayTypeName";
            break;
        default:
            break;
        }
	    
	}

	@Override
	public void setProperty(int index, Object value) {
	    // Both fields take value.toString(), so a null value throws NullPointerException; other
	    // indexes are ignored.
	    switch (index) {
        case 0:
            this.dayTypeCode = value.toString();
            break;
        case 1:
            this.dayTypeName = value.toString();
            break;
        default:
            break;
        }

	}

}
