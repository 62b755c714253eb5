/*
 * Gives button R.id.f25 tap-or-hold behavior. A press stores a new Handler in the activity's
 * shared handler field and posts RepeatTaskC after 200 ms. Release or cancel removes the task and
 * clears the field. A release before any repeat performs one step.
 */
package com.evvalio.precalc;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.evvalio.mathchat.R;

class RepeatTouchListenerC
  implements View.OnTouchListener
{
  final CalcActivity activity;
  int pressCount=0;
  Runnable repeatTask;
  boolean pressed=false;
  
  RepeatTouchListenerC(CalcActivity calcActivity)
  {
    this.activity=calcActivity;
    this.repeatTask=new RepeatTaskC(this);
  }
  
  public boolean onTouch(View view,MotionEvent motionEvent)
  {
    switch(motionEvent.getAction())
    {
      case MotionEvent.ACTION_CANCEL:
        // A cancelled press ends the repeat without the single tap action.
        if(this.activity.handler!=null&&this.pressed)
        {
          this.pressed=false;
          this.activity.handler.removeCallbacks(this.repeatTask);
          this.activity.handler=null;
        }
        this.pressCount=0;
        return false;
      default:
        return false;
      case MotionEvent.ACTION_UP:
        // A release that does not end this listener's own press is consumed and changes nothing.
        if(this.activity.handler==null||!this.pressed) return true;
        this.pressed=false;
        this.activity.handler.removeCallbacks(this.repeatTask);
        this.activity.handler=null;
        if(this.pressCount==0) this.activity.handleCursorButton((ImageButton)this.activity.findViewById(R.id.f25));
        this.pressCount=0;
        return false;
      case MotionEvent.ACTION_DOWN:
        // Another press already holds the shared handler, so this press starts no repeat.
        if(this.activity.handler!=null) return true;
        this.pressCount=0;
        this.activity.handler=new Handler();
        this.pressed=true;
        this.activity.handler.postDelayed(this.repeatTask,200L);
        return false;
    }
  }
}
