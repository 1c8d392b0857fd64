/*
 * Holds one employee row exchanged with a SOAP service through ksoap2, exposing three public
 * fields by position so the serializer can read and write them without reflection. ksoap2 asks
 * getPropertyCount for the index range. When writing, it pairs getPropertyInfo (element name and
 * type) with getProperty. When reading, it calls setProperty. The three switch statements must
 * therefore keep the same index order: 0 empNo, 1 empDisplayName, 2 hasSubordinates.
 */
package com.briverel.mHRMv85.model.attendence;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class AttendanceEmployee implements KvmSerializable {

    public String empNo;
    public String empDisplayName;
    public int hasSubordinates;

    @Override
    public Object getProperty(int index) {

        // Indexes outside 0–2 return the index itself boxed as an Integer, so getProperty(5)
        // yields 5 rather than a field.
        switch (index) {
            case 0:
                return this.empNo;
            case 1:
                return empDisplayName;
            case 2:
                return hasSubordinates;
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
                info.type = PropertyInfo.OBJECT_CLASS;
                info.name = "empNo";
                break;
            case 1:
                info.type = PropertyInfo.OBJECT_CLASS;
                info.name = "empDisplayName";
                break;
            case 2:
                info.type = PropertyInfo.OBJECT_CLASS;
                info.name = "hasSubordinates";
                break;
            default:
                break;
        }
    }

    @Override
    public void setProperty(int index, Object value) {

        switch (index) {
            case 0:
                empNo = (String) value;
                break;
            case 1:
                empDisplayName = (String) value;
                break;
            case 2:
                // The cast unboxes an Integer, so a String value throws ClassCastException and a
                // null value throws NullPointerException.
                hasSubordinates = (Integer) value;
                break;
            default:
                break;
        }
    }
}
