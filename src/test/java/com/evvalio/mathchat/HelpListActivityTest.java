/*
 * Clicks each row of the help list and builds the HelpActivity that the click started from its
 * intent. Each page's body must be longer than 100 characters, and each ImageSpan in it must
 * resolve to a drawable. The icon total over all pages is checked at the end.
 */
package com.evvalio.mathchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The help list opens each topic's page, whose text shows with its inline icons. */
@RunWith(RobolectricTestRunner.class)
public class HelpListActivityTest {
    @Test
    public void eachTopicOpensItsPageWithItsIcons() {
        HelpListActivity list = Robolectric.buildActivity(HelpListActivity.class).setup().get();
        LinearLayout topics = list.findViewById(R.id.lessonlist);
        // The list has one row for each entry of HelpTopic.topics.
        assertEquals(HelpTopic.topics.size(), topics.getChildCount());

        int iconCount = 0;
        for (int i = 0; i < topics.getChildCount(); i++) {
            topics.getChildAt(i).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass of the loop
            // reads the intent its own click started.
            Intent intent = shadowOf(list).getNextStartedActivity();
            assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
            HelpActivity page = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
            Spanned body = (Spanned) ((TextView) page.findViewById(R.id.kahanibody)).getText();
            assertTrue(body.length() > 100);
            ImageSpan[] icons = body.getSpans(0, body.length(), ImageSpan.class);
            iconCount += icons.length;
            for (ImageSpan icon : icons) {
                // The span's source is the assertion message, so a failure names the missing icon.
                assertNotNull(icon.getSource(), page.getDrawable(icon.getSource()));
            }
        }
        // A sum over all pages above 20 catches icons dropped across the board, which the length
        // check alone would pass.
        assertTrue(iconCount > 20);
    }
}
