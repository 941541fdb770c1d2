/*
 * Holds the sixteen item names stored for one controller row, plus that row's id, and hands out a
 * name by zero-based position through getItemName.
 */
package com.landalia.data;

import java.io.Serializable;

public class ControllerName implements Serializable {
	
	/**
	 * Row id copied from the id column when ControllerNameDB reads rows; insert and the updates
	 * never read it.
	 */
	public int id;
	/**
	 * Item names for positions 1 to 16. ControllerNameDB stores each one in the column of the same
	 * name, and any of them may be null.
	 */
	public String controllerItemName1;
	public String controllerItemName2;
	public String controllerItemName3;
	public String controllerItemName4;
	public String controllerItemName5;
	public String controllerItemName6;
	public String controllerItemName7;
	public String controllerItemName8;
	public String controllerItemName9;
	public String controllerItemName10;
	public String controllerItemName11;
	public String controllerItemName12;
	public String controllerItemName13;
	public String controllerItemName14;
	public String controllerItemName15;
	public String controllerItemName16;

	// Zero-based index; an unknown index is returned as its own text
	public String getItemName(int number){
		String itemName;
		// Position n maps to field n+1. For example, getItemName(3) returns controllerItemName4,
		// while getItemName(16) returns the text "16" and getItemName(-1) returns "-1". A name
		// stored as null comes back as null, not as its index.
		switch(number){
		case 0:
			itemName = controllerItemName1;
			break;
		case 1:
			itemName = controllerItemName2;
			break;
		case 2:
			itemName = controllerItemName3;
			break;
		case 3:
			itemName = controllerItemName4;
			break;
		case 4:
			itemName = controllerItemName5;
			break;	
		case 5:
			itemName = controllerItemName6;
			break;
		case 6:
			itemName = controllerItemName7;
			break;
		case 7:
			itemName = controllerItemName8;
			break;
		case 8:
			itemName = controllerItemName9;
			break;
		case 9:
			itemName = controllerItemName10;
			break;	
		case 10:
			itemName = controllerItemName11;
			break;
		case 11:
			itemName = controllerItemName12;
			break;
		case 12:
			itemName = controllerItemName13;
			break;
		case 13:
			itemName = controllerItemName14;
			break;
		case 14:
			itemName = controllerItemName15;
			break;	
		case 15:
			itemName = controllerItemName16;
			break;
		default :
			itemName = String.valueOf(number);
			break;
		}
		return itemName;
	}
}
