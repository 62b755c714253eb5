/*
 * Performs one cursor step for R.id.f25 per run, counts it in RepeatTouchListenerC and reposts
 * itself until the listener removes it.
 */
package com.evvalio.precalc;

import android.widget.ImageButton;

import com.evvalio.mathchat.R;

class RepeatTaskC
  implements Runnable
{
  final RepeatTouchListenerC listener;
  
  RepeatTaskC(RepeatTouchListenerC listenerC)
  {
    this.listener=listenerC;
  }
  
  public void run()
  {
    this.listener.activity.handleCursorButton((ImageButton)this.listener.activity.findViewById(R.id.f25));
    this.listener.pressCount+=1;
    // After ten runs the delay drops from 200 ms to 50 ms, so holding speeds up.
    if(this.listener.pressCount>10)
    {
      this.listener.activity.handler.postDelayed(this.listener.repeatTask,50L);
      return;
    }
    this.listener.activity.handler.postDelayed(this.listener.repeatTask,200L);
  }
}
