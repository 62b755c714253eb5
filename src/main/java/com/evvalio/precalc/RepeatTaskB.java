/*
 * Performs one cursor step for button R.id.r6 per run, counts it in RepeatTouchListenerB and
 * reposts itself until the listener removes it.
 */
package com.evvalio.precalc;

import android.widget.ImageButton;

import com.evvalio.mathchat.R;

class RepeatTaskB
  implements Runnable
{
  final RepeatTouchListenerB listener;
  
  RepeatTaskB(RepeatTouchListenerB listenerB)
  {
    this.listener=listenerB;
  }
  
  public void run()
  {
    this.listener.activity.handleCursorButton((ImageButton)this.listener.activity.findViewById(R.id.r6));
    this.listener.pressCount+=1;
    // The first ten reposts wait 200 ms and later ones 50 ms.
    if(this.listener.pressCount>10)
    {
      this.listener.activity.handler.postDelayed(this.listener.repeatTask,50L);
      return;
    }
    this.listener.activity.handler.postDelayed(this.listener.repeatTask,200L);
  }
}
