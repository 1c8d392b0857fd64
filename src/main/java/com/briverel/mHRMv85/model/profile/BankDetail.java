/*
 * Holds bank account details as four string properties that ksoap2 reads and writes by index, in
 * this order: bank name, branch name, account type and account number (0 to 3). The same mapping
 * appears in getPropertyInfo, getProperty and setProperty, and getPropertyCount returns 4 to
 * match.
 */
package com.briverel.mHRMv85.model.profile;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class BankDetail implements KvmSerializable {

	public String bankName;
	public String branchName;
	public String accountType;
	public String accountNumber;

	@Override
	public Object getProperty(int index) {
		// For an unknown index the method returns the index itself; for example, getProperty(7)
		// yields Integer 7.
		Object result = index;
		switch (index) {
		case 0:
			result = bankName;
			break;
		case 1:
			result = branchName;
			break;
		case 2:
			result = accountType;
			break;
		case 3:
			result = accountNumber;
			break;
		}
		return result;
	}

	@Override
	public int getPropertyCount() {

		return 4;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable hash, PropertyInfo info){
		switch (index) {
		case 0:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "bankName";
			break;
		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "branchName";
			break;
		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "accountType";
			break;
		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "accountNumber";
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// Each setter stores value.toString(), so a non-String value becomes its text form,
			// and a null value throws NullPointerException.
			bankName = value.toString();
			break;
		case 1:
			branchName = value.toString();
			break;
		case 2:
			accountType = value.toString();
			break;
		case 3:
			accountNumber = value.toString();
			break;
		}
	}
}
