package com.landalia.data;

import java.io.Serializable;

/**
 * A device the panels control: its id and the password the device asks for. Passed to the
 * fragments as argument "contact".
 */
public class Contact implements Serializable {

	public String contactId;
	public String contactPassword;
}
