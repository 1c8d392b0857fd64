/*
 * Describes a leave type by code, name and a time-based flag as three ksoap2 properties. Code and
 * name are copied as strings. The flag is parsed from the incoming value's text in setProperty and
 * returned as a boxed Boolean by getProperty.
 */
package com.briverel.mHRMv85.model.leave;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class LeaveType implements KvmSerializable {
    public String leaveTypeCode;
    public String leaveTypeName;
    public boolean isTimeBase;

    @Override
    public Object getProperty(int index) {
        // Index 0 is the code, 1 the name and 2 the flag; any other index returns the index itself
        // as an Integer.
        switch (index) {
            case 0:
                return this.leaveTypeCode;
            case 1:
                return this.leaveTypeName;
            case 2:
                return this.isTimeBase;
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
                info.name = "leaveTypeCode";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "leaveTypeName";
                break;
            case 2:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "isTimeBase";
                break;
            default:
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {
        // Unknown indexes leave all fields unchanged; a null value throws NullPointerException
        // from toString.
        switch (index) {
            case 0:
                this.leaveTypeCode = value.toString();
                break;
            case 1:
                this.leaveTypeName = value.toString();
                break;
            case 2:
                // Boolean.valueOf gives true only for the text "true" in any letter case, so an
                // incoming "1" or "yes" sets false.
                this.isTimeBase = Boolean.valueOf(value.toString());
                break;
            default:
                break;
        }
    }
}
