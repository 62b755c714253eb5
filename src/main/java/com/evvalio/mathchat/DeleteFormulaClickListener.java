/*
 * Removes the selected formulas from the activity's formulas list and then asks for a redraw. Each
 * entry is found by the text its MathView shows.
 */
package com.evvalio.mathchat;

import android.view.View;
import android.widget.LinearLayout;

import com.evvalio.guilib.MathView;

/**
 * Delete: takes the selected formulas off the list.
 */
public class DeleteFormulaClickListener implements View.OnClickListener {
    FormulaListActivity activity;

    DeleteFormulaClickListener(FormulaListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LinearLayout chatlist = (LinearLayout) activity.findViewById(R.id.chatlist);
        for (int k = 0; k < chatlist.getChildCount(); k++) {
            // Children that are not MathViews are skipped. Each selected view's text is passed to
            // formulas.remove.
            if (chatlist.getChildAt(k) instanceof MathView && ((MathView) chatlist.getChildAt(k)).selected) {
                activity.formulas.remove(((MathView) chatlist.getChildAt(k)).text);
            }
        }
        // There is a single redraw, after the whole pass.
        activity.postRefresh(false);
    }
}
