/*
 * Passes a clicked NumberedButton's item index to the edit activity's appendInput; clicks on other
 * views do nothing.
 */
package com.evvalio.quizapp;

import android.view.View;

public class QuizEditClickListener  implements View.OnClickListener
{
	QuizEditActivity editActivity;
	@Override
	public void onClick(View view) 
	{
	    if(view instanceof NumberedButton)
	    {
	    	editActivity.appendInput(((NumberedButton)view).itemIndex);
	    } 
	} 

}
