/*
 * Drives the equation editor through its row options to add a drawing row, then adds one shape
 * from the draw dialog. It saves the page under topic 2 and reopens it in edit mode to check that
 * the drawing row and its shape come back. The static first helper searches a view tree so the
 * test can reach the shape view inside the dialog without knowing any ids. StartupTasks must run
 * and MathApp.settings must be set before each activity is built, because the screen reads the
 * mode and document while it is set up.
 */
package com.evvalio.matheditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.app.MathApp;
import com.evvalio.mathchat.R;

import app.construction.ConstructionEditor;
import app.database.ChatDatabase;
import app.editor.EditType;
import app.editor.PageLayout;
import charset.tables.EditController;
import startup.StartupTasks;
import stubs.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The editor's "Insert Drawing" row option (the place the string table's first message names)
 * and the shape picker that fills the drawing.
 */
@RunWith(RobolectricTestRunner.class)
public class InsertDrawingTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Depth-first, pre-order search: v itself wins if it is an instance of type, otherwise the
     * first match among its children in index order, or null when nothing in the subtree matches.
     */
    static View first(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aDrawingInsertedFromTheRowOptionsKeepsAPickedShape() {
        StartupTasks.run();
        // A null document with EQN_NEW opens an empty new equation.
        MathApp.settings.mode = EditType.EQN_NEW;
        MathApp.settings.document = null;
        KeyboardActivity a = Robolectric.buildActivity(KeyboardActivity.class).setup().get();
        a.findViewById(R.id.tapforoptions).performClick();
        LinearLayout options = a.findViewById(R.id.longClickOptions);
        // Every child of the options layout is cast to TextView, so the layout must hold only
        // TextViews; any child whose text equals optionLabels[16] is clicked.
        for (int i = 0; i < options.getChildCount(); i++) {
            if (((TextView) options.getChildAt(i)).getText().toString().equals(KeyboardActivity.optionLabels[16])) {
                options.getChildAt(i).performClick();
            }
        }
        // The drawing option must leave the current history row as a ConstructionEditor, otherwise
        // this cast fails before any shape is picked.
        ConstructionEditor drawing = (ConstructionEditor) EditController.getHistory();
        DrawDialogs.showDrawDialog(a, false);
        // Clicking the first EquationView in the latest dialog's decor view is expected to add
        // exactly one object to the drawing.
        first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EquationView.class).performClick();
        assertEquals(1, drawing.objects.size());
        // Topic position 2 is picked here, so the record is then read back from the list for topic
        // 2.
        a.onTopicSelected(null, 2);
        PageLayout saved = (PageLayout) ChatDatabase.getInstance(a).getSavedMessages(2, "").get(0);
        a.finish();

        // Edit mode with the saved page: the rebuilt screen must show two rows, the second holding
        // the drawing with its single shape.
        MathApp.settings.mode = EditType.EQN_EDIT;
        MathApp.settings.document = saved;
        a = Robolectric.buildActivity(KeyboardActivity.class).setup().get();
        LinearLayout rows = a.findViewById(R.id.mathRows);
        assertEquals(2, rows.getChildCount());
        assertTrue(((MathBlockView) rows.getChildAt(1)).formula instanceof ConstructionEditor);
        assertEquals(1, ((ConstructionEditor) ((MathBlockView) rows.getChildAt(1)).formula).objects.size());
    }
}
