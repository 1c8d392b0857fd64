/*
 * Carries an address and contact record (houseNo, two street lines, cityTown, postalCode,
 * telephone, mobile, fax, email, country, province, district and electorate) as thirteen ksoap2
 * string properties numbered 0 to 12 in field order. getPropertyCount returns 13, so ksoap2 asks
 * for indexes 0 to 12, and each of the three switch methods maps those indexes to the same field.
 * Adding a field means extending all three switches and the count together.
 */
package com.briverel.mHRM.model.profile;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ContactDetails implements KvmSerializable {
	public String houseNo;
	public String street1;
	public String street2;
	public String cityTown;
	public String postalCode;
	public String telephone;
	public String mobile;
	public String fax;
	public String email;
	public String country;
	public String province;
	public String district;
	public String electorate;

	@Override
	public Object getProperty(int index) {

		// Defaults to the boxed index, so an index past 12, such as 13, comes back as the Integer
		// 13 instead of a field value.
		Object result = index;

		switch (index) {
		case 0:
			result = houseNo;
			break;

		case 1:
			result = street1;
			break;

		case 2:
			result = street2;
			break;

		case 3:
			result = cityTown;
			break;

		case 4:
			result = postalCode;
			break;

		case 5:
			result = telephone;
			break;

		case 6:
			result = mobile;
			break;

		case 7:
			result = fax;
			break;

		case 8:
			result = email;
			break;

		case 9:
			result = country;
			break;

		case 10:
			result = province;
			break;

		case 11:
			result = district;
			break;

		case 12:
			result = electorate;
			break;

		default:
			break;
		}
		return result;
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of cases in the switches. A smaller count hides trailing fields
		// such as electorate, and a larger one exposes indexes that return their own number.
		return 13;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable hash, PropertyInfo info) {

		switch (index) {
		case 0:
			// Each property is declared as a string, and the name given here is the element name
			// ksoap2 associates with that index.
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "houseNo";
			break;

		case 1:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "street1";
			break;

		case 2:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "street2";
			break;

		case 3:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "cityTown";
			break;

		case 4:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "postalCode";
			break;

		case 5:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "telephone";
			break;

		case 6:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "mobile";
			break;

		case 7:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "fax";
			break;

		case 8:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "email";
			break;

		case 9:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "country";
			break;

		case 10:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "province";
			break;

		case 11:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "district";
			break;

		case 12:
			info.type = PropertyInfo.STRING_CLASS;
			info.name = "electorate";
			break;

		default:
			break;
		}

	}

	@Override
	public void setProperty(int index, Object value) {
		switch (index) {
		case 0:
			// toString() turns whatever object arrives into text; a null value throws
			// NullPointerException before the field is touched.
			houseNo = value.toString();
			break;

		case 1:
			street1 = value.toString();
			break;

		case 2:
			street2 = value.toString();
			break;

		case 3:
			cityTown = value.toString();
			break;

		case 4:
			postalCode = value.toString();
			break;

		case 5:
			telephone = value.toString();
			break;

		case 6:
			mobile = value.toString();
			break;

		case 7:
			fax = value.toString();
			break;

		case 8:
			email = value.toString();
			break;

		case 9:
			country = value.toString();
			break;

		case 10:
			province = value.toString();
			break;

		case 11:
			district = value.toString();
			break;

		case 12:
			electorate = value.toString();
			break;

		default:
			// Unknown indexes change nothing.
			break;
		}
	}

}
