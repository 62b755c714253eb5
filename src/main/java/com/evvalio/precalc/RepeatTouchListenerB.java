package com.evvalio.precalc;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.evvalio.mathchat.R;

/**
 * Repeat-on-hold for r6. A quick tap acts once, and holding repeats through RepeatTaskB.
 */
class RepeatTouchListenerB
  implements View.OnTouchListener
{
  final CalcActivity activity;
  int pressCount=0;
  Runnable repeatTask;
  boolean pressed=false;
  
  RepeatTouchListenerB(CalcActivity calcActivity)
  {
    this.activity=calcActivity;
    this.repeatTask=new RepeatTaskB(this);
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
        // No active press of this button, because the handler is null or the press belongs to another button. The event is consumed without acting.
        if(this.activity.handler==null||!this.pressed) return true;
        this.pressed=false;
        this.activity.handler.removeCallbacks(this.repeatTask);
        this.activity.handler=null;
        // If the release comes before the first repeat, the tap acts exactly once.
        if(this.pressCount==0) this.activity.handleCursorButton((ImageButton)this.activity.findViewById(R.id.r6));
        this.pressCount=0;
        return false;
      case MotionEvent.ACTION_DOWN:
        // A press that is still running, on this or another button, blocks a new one.
        if(this.activity.handler!=null) return true;
        this.pressCount=0;
        this.activity.handler=new Handler();
        this.pressed=true;
        this.activity.handler.postDelayed(this.repeatTask,200L);
        return false;
    }
  }
}
