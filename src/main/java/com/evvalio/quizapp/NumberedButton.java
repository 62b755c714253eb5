/*
 * A Button that carries an item index, which click handling reads directly.
 */
package com.evvalio.quizapp;

import android.content.Context;
import android.widget.Button;

public class NumberedButton extends Button
{
	int itemIndex;

	public NumberedButton(Context context)
	{
    	super(context);
	}

}
