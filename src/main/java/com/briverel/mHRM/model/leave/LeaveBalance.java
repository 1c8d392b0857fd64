/*
 * Holds one leave type's balance figures as strings and exposes five of them to ksoap2 by index:
 * type name, balance, utilized, pending approval and entitlement. getProperty, getPropertyInfo and
 * setProperty share that order, and getPropertyCount reports 5.
 */
package com.briverel.mHRM.model.leave;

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
	 * prorated and isTimeBased have no index, so the ksoap2 mapping never reads or fills them, and
	 * isTimeBased stays 0 unless other code assigns it.
	 */
	public String prorated;
	public int isTimeBased = 0;
	
	@Override
	public Object getProperty(int propertyIndex) {
		switch (propertyIndex) {
		case 0:
			return leaveTypeName;
		case 1:
			return balance;
		case 2:
			return utilized;
		case 3:
			return pendingApproval;
		case 4:
			return entitlement;
		}
		// Any other index returns the index itself.
		return propertyIndex;
	}

	@Override
	public int getPropertyCount() {
		return 5;
	}

	@Override
	public void getPropertyInfo(int propertyIndex, Hashtable hash,
			PropertyInfo info) {
		switch (propertyIndex) {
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
		}

	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// toString stores the text of whatever arrives, and a null value throws.
			leaveTypeName = value.toString();
			break;
		case 1:
			balance = value.toString();
			break;
		case 2:
			utilized = value.toString();
			break;
		case 3:
			pendingApproval = value.toString();
			break;
		case 4:
			entitlement = value.toString();
			break;
		}

	}
}
