/*
 * Represents a leave-balance row for one leave type, with name, balance, utilized, pending
 * approval and entitlement, held as string properties and exchanged through ksoap2. setProperty
 * fills the fields by index as the serializer walks indexes 0 to getPropertyCount()-1. getProperty
 * and getPropertyInfo expose the same five fields in the same order.
 */
package com.briverel.mHRMv85.model.leave;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class LeaveBalance implements KvmSerializable {
	public String leaveTypeName;
	public String balance;
	public String utilized;
	public String pendingApproval;
	public String entitlement;
    /**
     * prorated and isTimeBased have no property index, so the ksoap2 index methods never read or
     * write them; isTimeBased starts at 0.
     */
    public String prorated;
    public int isTimeBased = 0;
    
	@Override
	public Object getProperty(int index) {
	    // Index 0 is leaveTypeName through index 4 entitlement; any other index returns the index
	    // itself as an Integer.
	    switch (index) {
            case 0:
                return this.leaveTypeName;
            case 1:
                return this.balance;
            case 2:
                return this.utilized;
            case 3:
                return this.pendingApproval;
            case 4:
                return this.entitlement;
            default:
                return index;
            }
	    
	}

	@Override
	public int getPropertyCount() {
		// Five covers cases 0–4 only; raising it without new cases would make the serializer see
		// Integer index values.
		return 5;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable hash, PropertyInfo info) {
	    switch (index) {
        case 0:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "leaveTypeName";
            break;
        case 1:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "balance";
            break;
        case 2:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "utilized";
            break;
        case 3:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "pendingApproval";
            break;
        case 4:
            info.type = PropertyInfo.STRING_CLASS;
            info.name = "entitlement";
            break;
        default:
            break;
        }
	    
	}

	@Override
	public void setProperty(int index, Object value) {
	    // toString turns any incoming value into a string; a null value throws
	    // NullPointerException.
	    switch (index) {
        case 0:
            this.leaveTypeName = value.toString();
            break;
        case 1:
            this.balance = value.toString();
            break;
        case 2:
            this.utilized = value.toString();
            break;
        case 3:
            this.pendingApproval = value.toString();
            break;
        case 4:
            this.entitlement = value.toString();
            break;
        default:
            break;
        }
	    
	}

}
