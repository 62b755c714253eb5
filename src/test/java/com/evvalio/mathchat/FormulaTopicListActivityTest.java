/*
 * Lists the formula topics from the ServerRule stub and checks that a tap opens TopicListActivity1
 * with the topic's data as intent extras. Of the two stubbed topics only "Algebra", whose fourth
 * argument is 7, is listed; "Sums", with 0 in that place, is not.
 */
package com.evvalio.mathchat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.quizapp.TopicListActivity1;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.ServerRule;

/** The downloaded formula topics: the quiz topics that open a formula group, each opening its study list. */
@RunWith(RobolectricTestRunner.class)
public class FormulaTopicListActivityTest {
    @Rule
    public ServerRule net = new ServerRule();

    @Test
    public void formulaTopicsListedAndATapOpensTheTopicsStudyList() {
        // Async tasks now run on the calling thread, so the download finishes during setup and one
        // idle of the main looper is enough to fill the list.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        net.stub.addQuizTopic(3, "Algebra", 1, 7, 0);
        net.stub.addQuizTopic(4, "Sums", 1, 0, 0);
        FormulaTopicListActivity screen = Robolectric.buildActivity(FormulaTopicListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout rows = screen.findViewById(R.id.lessonlist);
        // Only one row, because "Sums" is left out.
        assertEquals(1, rows.getChildCount());
        assertEquals("Algebra", ((TextView) rows.getChildAt(0)).getText().toString());
        rows.getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TopicListActivity1.class.getName(), next.getComponent().getClassName());
        // The id extra is 7, Algebra's fourth stub argument, not 3, its first.
        assertEquals(7, next.getIntExtra("id", 0));
        assertEquals("Algebra", next.getStringExtra("topic"));
        // The subject id and name are fixed at 1 and "Maths" for this screen.
        assertEquals(1, next.getIntExtra("subjectid", 0));
        assertEquals("Maths", next.getStringExtra("subjecttopic"));
    }
}
