package com.evvalio.mathchat;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Opens or closes the post menu; its entries act on the post selected when it opened. Guests get
 * the sign-in message instead, as in the forum.
 */
public class MoreMenuClickListener implements View.OnClickListener {
    QuestionActivity activity;

    MoreMenuClickListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Literal on the left, so a null userName is not a guest and does not throw.
        if ("guest".equals(activity.userName)) {
            activity.showCreateIdMessage();
            return;
        }
        View selected = selectedView(activity);
        // Captured when the menu opens, so entries act on this post even if the selection changes;
        // null when nothing is selected, and the entries then do nothing.
        activity.selectedPost = selected instanceof QuestionView ? ((QuestionView) selected).post
                : selected instanceof ImagePostView ? ((ImagePostView) selected).post : null;
        View menu = activity.findViewById(R.id.moremenulist);
        // Toggles, so a second tap hides the menu.
        menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** The selected formula or image post in the list, or null. */
    static View selectedView(QuestionActivity activity) {
        LinearLayout list = (LinearLayout) activity.findViewById(R.id.chatlist);
        // Returns the first selected child; children of other types are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            if ((v instanceof QuestionView && ((QuestionView) v).selected)
                    || (v instanceof ImagePostView && ((ImagePostView) v).selected)) {
                return v;
            }
        }
        return null;
    }
}
