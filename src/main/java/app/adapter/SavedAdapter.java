package app.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.evvalio.app.MathApp;
import com.evvalio.guilib.MathView;
import com.evvalio.matheditor.KeyboardActivity;

import app.database.ChatDatabase;
import app.editor.EditType;
import app.editor.PageLayout;
import app.equation.BaseEquationActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the saved equations of one topic (0 = all topics) as formula views in a column: a short
 * preview on the home page, a page of them in list mode, or all of them when showAll is set.
 * Tapping one opens it in the editor.
 */
public class SavedAdapter {
    // Shared by every list; PageLayout.compareColumns reads the sort pair.
    public static boolean sortById = false;
    public static boolean showAll = false;
    public static boolean sortReverse = false;

    public LinearLayout container;
    public boolean listMode = false;
    BaseEquationActivity activity;
    int topic;
    List items = new ArrayList();

    public SavedAdapter(BaseEquationActivity activity, int topic, LinearLayout container) {
        this.activity = activity;
        this.topic = topic;
        this.container = container;
    }

    public void attach(BaseEquationActivity activity) {
        this.activity = activity;
    }

    public void clear() {
        items.clear();
        container.removeAllViews();
    }

    public void bind(int topic) {
        this.topic = topic;
        reloadItems();
    }

    public void reloadItems() {
        items = ChatDatabase.getInstance(activity).getSavedMessages(topic, null);
        rebuild();
    }

    /**
     * Sorts by the shared flags and redraws; the home preview keeps 4 items, list mode 10 unless
     * showAll is set, the same page sizes as the forum list.
     */
    public void rebuild() {
        container.removeAllViews();
        Collections.sort(items);
        int count = items.size();
        if (!listMode) {
            count = Math.min(count, 4);
        } else if (!showAll) {
            count = Math.min(count, 10);
        }
        int width = (int) (activity.screenWidth - (MathApp.leftMargin + MathApp.rightMargin));
        for (int i = 0; i < count; i++) {
            final PageLayout item = (PageLayout) items.get(i);
            item.parse();
            item.layout(activity);
            MathView view = new MathView(activity);
            view.activity = activity;
            view.text = item;
            view.setViewWidth(width);
            view.setScaleToFit(true);
            view.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, item.totalWidth);
            params.leftMargin = (int) MathApp.leftMargin;
            params.topMargin = (int) MathApp.leftMarginRecycler;
            container.addView(view, params);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MathApp.settings.mode = EditType.EQN_EDIT;
                    MathApp.settings.document = item;
                    activity.startActivity(new Intent(activity, KeyboardActivity.class));
                }
            });
        }
    }

    public void removeItem(PageLayout message) {
        for (int i = 0; i < items.size(); i++) {
            if (((PageLayout) items.get(i)).maxX == message.maxX) {
                items.remove(i);
                break;
            }
        }
        rebuild();
    }

    /**
     * Reads the list again, so the view shows what was stored for the changed entry.
     */
    public void updateItem(PageLayout message) {
        reloadItems();
    }

    public void notifyItemChanged(int position) {
        rebuild();
    }
}
