package com.evvalio.mathchat;

import android.content.DialogInterface;
import android.widget.EditText;

import app.editor.RankedBlock;
import app.io.StorageUtils;
import charset.tables.TextElement;

/**
 * OK in the new formula dialog: the typed text becomes a formula (a text block in the editor's
 * font size, as wide as a row) at the end of the list.
 */
public class InputDialogOkListener implements DialogInterface.OnClickListener {
    FormulaListActivity activity;
    EditText input;

    InputDialogOkListener(FormulaListActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TextElement line = new TextElement();
        line.text = input.getText().toString();
        // The stored font size goes through dpToPx to get the line height in pixels.
        line.lineHeight = StorageUtils.dpToPx(StorageUtils.readFontSize());
        // 95% of the screen width: on a 1080 px screen, 1026 px.
        line.wrapWidth = activity.screenWidth * 95 / 100;
        RankedBlock formula = new RankedBlock();
        formula.items.add(line);
        // Serialized after the line is added, so the bytes hold the text.
        formula.data = formula.toBytes();
        activity.formulas.add(formula);
        // false rebuilds the list without starting a download.
        activity.postRefresh(false);
    }
}
