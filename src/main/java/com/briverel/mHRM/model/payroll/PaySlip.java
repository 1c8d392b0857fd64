/*
 * Represents one pay slip line: an item ID and name, an isBold flag, lastItem, and amounts in
 * transaction, base and employee currency with their currency codes. ksoap2 reaches the ten fields
 * through indexes 0 to 9, and getProperty, getPropertyInfo and setProperty must keep the same
 * index-to-field mapping. moduleSummary and moduleHeadders sit outside that range and are not
 * touched by these methods.
 */
package com.briverel.mHRM.model.payroll;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class PaySlip implements KvmSerializable {
	public String itemID;
	public String itemName;
	/**
	 * isBold is the only int field; it is boxed to Integer on read and unboxed on write.
	 */
	public int isBold;
	public String lastItem;
	public String iTxnAmount;
	public String iBaseCurAmount;
	public String sTxnCurrency;
	public String sBaseCurrency;
	public String sEmpCurrency;
	public String iEmpCurAmount;

	public ArrayList<String[]> moduleSummary;
	public String[] moduleHeadders;

	@Override
	public Object getProperty(int index) {

		// An index outside 0 to 9 returns the index itself, so getProperty(12) gives the Integer
		// 12.
		Object result = index;

		switch (index) {
		case 0:
			result = itemID;
			break;

		case 1:
			result = itemName;
			break;

		case 2:
			result = isBold;
			break;

		case 3:
			result = lastItem;
			break;

		case 4:
			result = iTxnAmount;
			break;

		case 5:
			result = iBaseCurAmount;
			break;

		case 6:
			result = sTxnCurrency;
			break;

		case 7:
			result = sBaseCurrency;
			break;

		case 8:
			result = sEmpCurrency;
			break;

		case 9:
			result = iEmpCurAmount;
			break;

		default:
			break;
		}
		return result;
	}

	@Override
	public int getPropertyCount() {
		return 10;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable hash, PropertyInfo info) {

		switch (index) {
		case 0:
			// All ten properties are declared OBJECT_CLASS, including the int isBold at index 2.
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "itemID";
			break;

		case 1:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "itemName";
			break;

		case 2:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "isBold";
			break;

		case 3:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "lastItem";
			break;

		case 4:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "iTxnAmount";
			break;

		case 5:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "iBaseCurAmount";
			break;

		case 6:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "sTxnCurrency";
			break;

		case 7:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "sBaseCurrency";
			break;

		case 8:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "sEmpCurrency";
			break;

		case 9:
			info.type = PropertyInfo.OBJECT_CLASS;
			info.name = "iEmpCurAmount";
			break;

		default:
			break;
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// The String casts keep null as null but reject any non-String value with
			// ClassCastException.
			itemID = (String) value;
			break;

		case 1:
			itemName = (String) value;
			break;

		case 2:
			// The Integer cast needs an Integer value. A String such as "1" throws
			// ClassCastException, and null throws NullPointerException on unboxing.
			isBold = (Integer) value;
			break;

		case 3:
			lastItem = (String) value;
			break;

		case 4:
			iTxnAmount = (String) value;
			break;

		case 5:
			iBaseCurAmount = (String) value;
			break;

		case 6:
			sTxnCurrency = (String) value;
			break;

		case 7:
			sBaseCurrency = (String) value;
			break;

		case 8:
			sEmpCurrency = (String) value;
			break;

		case 9:
			iEmpCurAmount = (String) value;
			break;

		default:
			break;
		}
	}

}
