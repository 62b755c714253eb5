/*
 * Turns touches on one cursor button into a single step or a held repeat. ACTION_DOWN stores a new
 * Handler in the activity's handler field and posts RepeatTaskA after 200 ms. ACTION_UP and
 * ACTION_CANCEL remove the task and clear that field. RepeatTouchListenerB and C use the same
 * field, so a non-null handler means a press is already active.
 */
package com.evvalio.precalc;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.evvalio.mathchat.R;

class RepeatTouchListenerA implements View.OnTouchListener
{
    final CalcActivity activity;
    /**
     * Counts the repeats RepeatTaskA has run in the current press; zero at release means none has
     * fired yet.
     */
    int pressCount = 0;
    Runnable repeatTask;
    /**
     * True only while this listener owns the shared handler, so UP or CANCEL from another button's
     * press leaves it alone.
     */
    boolean pressed = false;
    
    RepeatTouchListenerA(CalcActivity calcActivity)
    {
        this.activity = calcActivity;
        this.repeatTask = new RepeatTaskA(this);
    }
    
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        switch( motionEvent.getAction())
        {
            case MotionEvent.ACTION_CANCEL:
            {
                // A cancelled press ends the repeat without the single tap move.
                if (this.activity.handler != null && this.pressed)
                {
                    this.pressed = false;
                    this.activity.handler.removeCallbacks(this.repeatTask);
                    this.activity.handler = null;
                }
                this.pressCount = 0;
                return false;
            }
            default:
            {
                return false;
            }
            case MotionEvent.ACTION_UP:
	            {
                    if (this.activity.handler == null || !this.pressed)
                    {
                        return true;
                    }
                    else
                    {
                        this.pressed = false;
                        this.activity.handler.removeCallbacks(this.repeatTask);
                        this.activity.handler = null;
                        // A release within the first 200 ms, before any repeat ran, still moves
                        // the cursor once.
                        if (this.pressCount == 0) 
                        {
                            this.activity.handleCursorButton((ImageButton)this.activity.findViewById(R.id.f26));
                        }
                        this.pressCount = 0;
                        return false;
                    }
	            }
            case MotionEvent.ACTION_DOWN:
            {
            	if( this.activity.handler != null )
            	{
            		return true;
            	}
            	else
            	{
            		this.pressCount = 0;
            		this.activity.handler = new Handler();
            		this.pressed = true;
            		this.activity.handler.postDelayed( this.repeatTask, 200L );
            		return false;
            	}
            }
        }
    }
}
