package com.evvalio.mathchat;

/**
 * A saved contact, as ChatDatabase.getContacts lists it.
 */
public class ContactEntry {
	/**
	 * The chooser shows this name as the row's text.
	 */
	public String name;
}
