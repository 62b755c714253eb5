/*
 * Repeats one cursor step while a press started by RepeatTouchListenerA lasts: each run passes
 * button R.id.f26 to handleCursorButton, counts the run and reposts itself.
 */
package com.evvalio.precalc;

import android.widget.ImageButton;

import com.evvalio.mathchat.R;

class RepeatTaskA implements Runnable
{
    final RepeatTouchListenerA listener;

    RepeatTaskA(RepeatTouchListenerA listenerA)
    {
        listener = listenerA;
    }

    @Override
    public void run()
    {
        this.listener.activity.handleCursorButton((ImageButton)this.listener.activity.findViewById(R.id.f26));
        this.listener.pressCount++;
        // The first ten runs repost after 200 ms and later runs after 50 ms, so a long hold speeds
        // up.
        if (this.listener.pressCount > 10)
        {
            this.listener.activity.handler.postDelayed(this.listener.repeatTask, 50L);
            return;
        }
        this.listener.activity.handler.postDelayed(this.listener.repeatTask, 200L);
    }
}
