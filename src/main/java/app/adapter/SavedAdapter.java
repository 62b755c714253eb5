package app.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.PopupMenu;

import com.evvalio.app.MathApp;
import com.evvalio.guilib.MathView;
import com.evvalio.mathchat.R;
import com.evvalio.matheditor.KeyboardActivity;

import app.database.ChatDatabase;
import app.database.TopicDatabase;
import app.dialogs.ConfirmDialog;
import app.dialogs.EditableListDialog;
import app.editor.Command;
import app.editor.EditType;
import app.editor.EditorDialog;
import app.editor.PageLayout;
import app.equation.BaseEquationActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the saved equations of one topic (0 = all topics) as formula views in a column: a short
 * preview on the home page, a page of them in list mode, or all of them when showAll is set.
 * Tapping one opens it in the editor; a long press offers to delete it (activity's
 * onDimensionChanged 101, after a confirm) or to move it to another topic (topic dialog mode 100).
 */
public class SavedAdapter {
    // Shared by every list; PageLayout.compareColumns reads the sort pair.
    public static boolean sortById = false;
    /**
     * The three flags are static, so changing one affects every SavedAdapter and is applied by
     * each list at its next rebuild.
     */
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

    /**
     * Listeners already set read this field when they fire, but views built so far keep the
     * activity they were made with until the next rebuild.
     */
    public void attach(BaseEquationActivity activity) {
        this.activity = activity;
    }

    public void clear() {
        items.clear();
        container.removeAllViews();
    }

    /**
     * Rereads the store for the new topic, so the previous topic's entries are dropped even when
     * the read comes back empty.
     */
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
        // Sorting comes before the cut below, so the preview shows the first entries of the whole
        // sorted list, not of the stored order.
        Collections.sort(items);
        int count = items.size();
        if (!listMode) {
            count = Math.min(count, 4);
        } else if (!showAll) {
            count = Math.min(count, 10);
        }
        // The view spans the screen less both margins; for example 1080 - (40 + 40) = 1000 pixels.
        int width = (int) (activity.screenWidth - (MathApp.leftMargin + MathApp.rightMargin));
        for (int i = 0; i < count; i++) {
            final PageLayout item = (PageLayout) items.get(i);
            // parse and layout must run before totalHeight is read for the layout params below.
            item.parse();
            item.layout(activity);
            MathView view = new MathView(activity);
            view.activity = activity;
            view.text = item;
            view.setViewWidth(width);
            view.setScaleToFit(true);
            view.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, item.totalHeight);
            params.leftMargin = (int) MathApp.leftMargin;
            // The gap above each formula uses leftMarginRecycler, not a top margin of its own.
            params.topMargin = (int) MathApp.leftMarginRecycler;
            container.addView(view, params);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // KeyboardActivity picks up the mode and the document from the shared
                    // settings, so both are set before it starts.
                    MathApp.settings.mode = EditType.EQN_EDIT;
                    MathApp.settings.document = item;
                    activity.startActivity(new Intent(activity, KeyboardActivity.class));
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    PopupMenu popup = new PopupMenu(activity, v);
                    // The ids 101 and 100 are what the item listener tells apart; any id other
                    // than 101 takes the move branch.
                    popup.getMenu().add(0, 101, 0, R.string.dialog_delete);
                    popup.getMenu().add(0, 100, 0, MathApp.encodedStrings[928]);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            if (menuItem.getItemId() == 101) {
                                // The confirm callback receives no entry, so activity.session is
                                // how the entry to delete reaches the activity.
                                activity.session = item;
                                Command command = new Command(activity, MathApp.encodedStrings[931], MathApp.encodedStrings[932], item, 0);
                                command.callback = new Command.Callback() {
                                    @Override
                                    public void apply(Object object) {
                                        activity.onDimensionChanged(101);
                                    }
                                };
                                ConfirmDialog.show(command);
                            } else {
                                // Mode 100 names the move, and item travels with the dialog to
                                // whichever topic is picked.
                                EditableListDialog.show(new EditorDialog(100, MathApp.encodedStrings[928], MathApp.encodedStrings[929], MathApp.encodedStrings[930],
                                        true, true, true, TopicDatabase.getInstance(activity).getTopics(), activity, item));
                            }
                            return true;
                        }
                    });
                    popup.show();
                    // Returning true consumes the long press, so the click listener does not also
                    // open the editor.
                    return true;
                }
            });
        }
    }

    /**
     * Only the first entry with a matching messageId is removed; the list is redrawn even when
     * nothing matched.
     */
    public void removeItem(PageLayout message) {
        for (int i = 0; i < items.size(); i++) {
            // Entries are matched by id, not by reference, so a copy of the entry that was read
            // separately still finds its row.
            if (((PageLayout) items.get(i)).messageId == message.messageId) {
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

    /**
     * position is ignored; the whole list is rebuilt.
     */
    public void notifyItemChanged(int position) {
        rebuild();
    }
}
