/*
 * Pairs a leave-reason code with its text as two ksoap2 string properties. It also implements
 * java.io.Serializable so instances can be written with Java object streams. Index 0 is the code
 * and index 1 is the text in every index method.
 */
package com.briverel.mHRMv85.model.leave;

import java.io.Serializable;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class LeaveReson implements KvmSerializable, Serializable {
    /**
     * A fixed version id means compatible field changes do not alter the stream version; changing
     * this value makes previously written instances fail to deserialize.
     */
    private static final long serialVersionUID = 1347275256991181905L;
    public String leaveResonCode;
    public String leaveReson;

    @Override
    public Object getProperty(int index) {
        // Indexes other than 0 and 1 return the index as an Integer.
        switch (index) {
            case 0:
                return this.leaveResonCode;
            case 1:
                return this.leaveReson;
            default:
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
                info.name = "leaveResonCode";
                break;
            case 1:
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "leaveReson";
                break;
            default:
                break;
        }

    }

    @Override
    public void setProperty(int index, Object value) {
        // A null value throws NullPointerException; indexes other than 0 and 1 are ignored.
        switch (index) {
            case 0:
                this.leaveResonCode = value.toString();
                break;
            case 1:
                this.leaveReson = value.toString();
                break;
            default:
                break;
        }
    }

}
