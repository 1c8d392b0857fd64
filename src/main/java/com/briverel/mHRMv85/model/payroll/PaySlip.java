/*
 * Models one pay slip line as ten ksoap2 properties indexed 0 to 9: an item ID and name, isBold,
 * lastItem, and amounts paired with transaction, base and employee currencies. The four ksoap2
 * methods use one shared index-to-field table, so reordering a case in one switch without the
 * others would swap fields when the object is written or read. Amounts are held as strings, so no
 * numeric conversion or rounding happens here.
 */
package com.briverel.mHRMv85.model.payroll;

import java.util.ArrayList;
import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class PaySlip implements KvmSerializable {
	public String itemID;
	public String itemName;
	/**
	 * isBold is the only non-String property: getProperty returns it boxed as an Integer, and
	 * setProperty requires an Integer.
	 */
	public int isBold;
	public String lastItem;
	public String iTxnAmount;
	public String iBaseCurAmount;
	public String sTxnCurrency;
	public String sBaseCurrency;
	public String sEmpCurrency;
	public String iEmpCurAmount;
	/**
	 * moduleHeadders and moduleSummary fall outside indexes 0 to 9, so only direct field access
	 * reaches them, never getProperty or setProperty.
	 */
	public String[] moduleHeadders;
	public ArrayList<String[]> moduleSummary;

	@Override
	public Object getProperty(int index) {
		// An index outside 0 to 9 returns the index itself, boxed as an Integer.
		Object result = index;
		switch (index) {
		case 0:
			result =  itemID;
			break;
		case 1:
			result =  itemName;
			break;
		case 2:
			result =  isBold;
			break;
		case 3:
			result =  lastItem;
			break;
		case 4:
			result =  iTxnAmount;
			break;
		case 5:
			result =  iBaseCurAmount;
			break;
		case 6:
			result =  sTxnCurrency;
			break;
		case 7:
			result =  sBaseCurrency;
			break;
		case 8:
			result =  sEmpCurrency;
			break;
		case 9:
			result =  iEmpCurAmount;
			break;
		}
		return result;
	}

	@Override
	public int getPropertyCount() {

		return 10;
	}

	@Override
	public void getPropertyInfo(int index, @SuppressWarnings("rawtypes") Hashtable hash, PropertyInfo info) {
		switch (index) {
		case 0:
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
		}
	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			itemID = (String) value;
			break;
		case 1:
			itemName = (String) value;
			break;
		case 2:
			// Unboxing throws NullPointerException on a null value and ClassCastException on
			// anything but an Integer, for example the string "1".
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
		}
	}
}
