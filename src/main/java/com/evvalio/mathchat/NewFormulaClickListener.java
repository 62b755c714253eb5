package com.evvalio.mathchat;

import android.view.View;

/**
 * New: asks for the text of a new formula.
 */
public class NewFormulaClickListener implements View.OnClickListener {
    FormulaListActivity activity;

    NewFormulaClickListener(FormulaListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The dialog does the adding; this only opens it.
        activity.showNewFormulaDialog();
    }
}
