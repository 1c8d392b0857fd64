/*
 * Holds a bank name, branch name, account type and account number as four ksoap2 string properties
 * at indexes 0 to 3. Reads return the field, or the index itself as an Integer when it is out of
 * range. Writes convert the value with toString() and ignore unknown indexes.
 */
package com.briverel.mHRM.model.profile;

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

		default:
			break;
		}
		return result;
	}

	@Override
	public int getPropertyCount() {
		return 4;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable hash, PropertyInfo info) {

		// The names set here must stay aligned with the indexes used in getProperty and
		// setProperty, because the same index selects the field in all three.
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

		default:

			break;
		}

	}

	@Override
	public void setProperty(int index, Object value) {

		switch (index) {
		case 0:
			// A null value throws NullPointerException here because toString() is called on it.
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

		default:

			break;
		}

	}

}
