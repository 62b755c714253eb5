/*
 * Builds the shape picker dialog. showDrawDialog inflates a scrolling layout, creates the
 * AlertDialog and stores it in the static dialog field, then fills the list through addSection,
 * which writes a header and wraps clickable EquationView items into horizontal rows. When
 * includeAll is false, the dialog lists every symbol group followed by a toolbar of drawing tools,
 * and a tap passes the shape to addDrawShape while the dialog stays open. When includeAll is true,
 * a tap passes the shape to insertShape and closes the dialog. The custom items section is added
 * in both modes whenever the registry is not empty.
 */
package com.evvalio.matheditor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvalio.app.MathApp;
import app.construction.CustomItemRegistry;
import app.construction.MenuSection;
import app.construction.Shape;
import app.construction.Symbol;
import com.evvalio.mathchat.R;
import drawing.DrawToolbar;

import java.util.Iterator;
import java.util.List;

public abstract class DrawDialogs {

    /**
     * Holds the most recently created picker; the item listener reads it at tap time to dismiss
     * it.
     */
    public static Dialog dialog;

    /**
     * Items are laid out left to right, each charged its width plus 20 pixels of spacing, and a
     * new row starts as soon as the running total passes 60 percent of the screen width.
     */
    public static void addSection(String title, List shapes, LinearLayout target, KeyboardActivity editor, View.OnClickListener listener) {
        int budget = editor.screenWidth * 6 / 10;

        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        rowParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        TextView header = new TextView(editor);
        header.setText(title);
        target.addView(header, rowParams);

        LinearLayout row = new LinearLayout(editor);
        row.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rowParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        target.addView(row, rowParams2);

        int rowWidth = 0;
        Iterator iterator = shapes.iterator();

        while (iterator.hasNext()) {
            Shape shape = (Shape) iterator.next();
            // For example, with a 1000 pixel screen the budget is 600; items 180 wide add 200
            // each, so totals of 200, 400 and 600 fit, and the fourth item, at 800, opens a new
            // row.
            rowWidth += 0x14 + shape.getWidth();
            // Wrap onto a new row once the accumulated item width exceeds the budget.
            if (rowWidth > budget) {
                row = new LinearLayout(editor);
                row.setOrientation(LinearLayout.HORIZONTAL);
                rowParams2 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rowParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                target.addView(row, rowParams2);
                // The new row's running total starts with the item that caused the wrap.
                rowWidth = 0x14 + shape.getWidth();
            }

            EquationView view = new EquationView(editor);
            view.setContent(shape, editor);
            view.setOnClickListener(listener);
            view.setBackgroundColor(Color.WHITE);
            view.invalidate();
            row.addView(view, view.getLayoutParams());
            // rowParams2 is the object passed to addView for the current row, so raising its
            // height here still sizes that row to its tallest item.
            if (rowParams2.height < view.height) {
                rowParams2.height = view.height;
            }
        }
    }

    public static void showDrawDialog(final KeyboardActivity activity, final boolean includeAll) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View body = LayoutInflater.from(activity).inflate(R.layout.generalscroll, null);

        LinearLayout target = body.findViewById(R.id.genscrolllinear);
        // The negative button's handler is empty; pressing it only closes the dialog.
        builder.setNegativeButton(MathApp.encodedStrings[361], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int i) {
            }
        });

        AlertDialog created = builder.setView(body).create();
        // Stored before the listener is built, because the listener looks up the static field only
        // when an item is tapped.
        dialog = created;

        View.OnClickListener itemListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EquationView v = (EquationView) view;
                if (!includeAll) {
                    activity.addDrawShape(v.content);
                } else {
                    // A pick in this mode closes the dialog.
                    activity.insertShape(v.content);
                    dialog.dismiss();
                }
            }
        };

        if (!includeAll) {
            Iterator sectionIter = Symbol.groups.iterator();
            while (sectionIter.hasNext()) {
                MenuSection section = (MenuSection) sectionIter.next();
                addSection(section.title, section.shapes, target, activity, itemListener);
            }

            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rowParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            rowParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            TextView header = new TextView(activity);
            header.setText(MathApp.encodedStrings[362]);
            target.addView(header, rowParams);

            // The toolbar gets 80 percent of the screen width, wider than the 60 percent used for
            // shape rows.
            DrawToolbar.setup(activity, target, activity.screenWidth * 8 / 10);
            // dialogMode is raised only while these six buttons are added and is lowered
            // afterwards, so toolbar code that runs later sees it false.
            DrawToolbar.dialogMode = true;
            DrawToolbar.addButton(R.drawable.drawduplicate, MathApp.encodedStrings[363], R.id.draw_duplicate, activity.drawToolListener);
            DrawToolbar.addButton(R.drawable.drawinserteq, MathApp.encodedStrings[364], R.id.draw_inserttext, activity.drawToolListener);
            DrawToolbar.addButton(R.drawable.drawarcparameters, MathApp.encodedStrings[365], R.id.draw_arc, activity.drawToolListener);
            DrawToolbar.addButton(R.drawable.draw_axis, MathApp.encodedStrings[366], R.id.draw_axis, activity.drawToolListener);
            DrawToolbar.addButton(R.drawable.draw_point, MathApp.encodedStrings[367], R.id.draw_point, activity.drawToolListener);
            DrawToolbar.addButton(R.drawable.draw_sector, MathApp.encodedStrings[368], R.id.draw_sector, activity.drawToolListener);
            DrawToolbar.dialogMode = false;
        }

        // With includeAll true and an empty registry, the dialog shows nothing but the negative
        // button.
        if (CustomItemRegistry.items.size() > 0) {
            addSection(MathApp.encodedStrings[369], CustomItemRegistry.items, target, activity, itemListener);
        }

        dialog.setCancelable(true);
        dialog.show();
    }
}
