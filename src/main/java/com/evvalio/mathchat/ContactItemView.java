package com.evvalio.mathchat;

import android.content.Context;
import android.widget.TextView;

/**
 * One row of the contact chooser: the contact's name.
 */
public class ContactItemView extends TextView {
	/**
	 * A plain TextView; its text is what a click copies.
	 */
	public ContactItemView(Context context) {
		super(context);
	}
}
