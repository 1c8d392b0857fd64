/*
 * A menu item's code, display name and URL, held in public fields that each getter and setter pair
 * reads and writes directly, without checks or conversion.
 */
package com.briverel.mHRMv85.model;

/**
 * A menu item that opens an external page.
 */
public class MenuItems {
	public String MenuItemCode;
	public String MenuItemName;
	public String MenuItemURL;

	public String getMenuItemCode() {
		return MenuItemCode;
	}

	public void setMenuItemCode(String menuItemCode) {
		MenuItemCode = menuItemCode;
	}

	public String getMenuItemName() {
		return MenuItemName;
	}

	public void setMenuItemName(String menuItemName) {
		MenuItemName = menuItemName;
	}

	public String getMenuItemURL() {
		return MenuItemURL;
	}

	public void setMenuItemURL(String menuItemURL) {
		MenuItemURL = menuItemURL;
	}
}
