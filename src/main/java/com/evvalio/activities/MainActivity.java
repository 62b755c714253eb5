/*
 * Runs the app's main screen, which shows one of four pages in a single content container: a home
 * dashboard, a saved-equation list, the forum and a formula list. The field mode records the
 * current page, and each show method clears the container, inflates its layout, sets mode and
 * calls updateMenu to adjust the title and action bar items. setModeFlag is the shared redraw
 * entry: it first calls consumeEditState, which applies whatever the editor activity left in
 * MathApp.settings, and then rebuilds the page for mode. List dialogs report back through
 * onTopicSelected, deleteTopic and onTopicRenamed, which branch on the dialog's numeric mode.
 * Forum filters live mostly in static fields of ForumListView and are toggled from a popup,
 * followed by a fresh initial load.
 */
package com.evvalio.activities;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.PopupMenu;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evvalio.app.MathApp;
import com.evvalio.guilib.CropRequest;
import com.evvalio.guilib.ImageCropper;
import com.evvalio.guilib.RoundedImageView;
import com.evvalio.mathchat.R;
import com.evvalio.matheditor.KeyboardActivity;
import com.evvalio.precalc.CalcActivity;

import app.equation.BaseEquationActivity;
import androidx.core.content.ContextCompat;
import app.database.ChatDatabase;
import app.database.TopicDatabase;
import app.dialogs.ConfirmDialog;
import app.dialogs.EditableListDialog;
import app.dialogs.InputDialog;
import entries.ConfirmAction;
import charset.tables.LineItem;
import formula.FormulaListView;
import forum.ForumListView;
import app.editor.Command;
import app.editor.EditType;
import app.editor.EditorDialog;
import app.editor.EditorSession;
import app.editor.InputParams;
import app.editor.LoadMode;
import app.editor.PageLayout;
import app.editor.Request;
import app.editor.StringTable;
import app.editor.StringTable2;
import app.editor.StringTable3;
import app.editor.Style;
import app.editor.TextLine;
import app.adapter.SavedAdapter;
import server.ResponseCode;
import server.ServerApi;
import sync.ForumRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import app.io.StorageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Main dashboard of the application: it displays saved equations as well as forum questions.
 * <ul>
 * <li>Navigation drawer to the dashboard, saved equations, forum and the other pages.</li>
 * <li>Overflow menu to filter forum questions (topic, question id, user, bookmarks, search).</li>
 * <li>Overflow menu to sort saved equations.</li>
 * <li>Toggles menu options when user switches pages.</li>
 * </ul>
 */
public class MainActivity extends BaseEquationActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener {

    // Current page: 0 home, 1 saved list, 2 forum, 3 formula list
    int mode = -1;

    /**
     * Created in showHome and reused by every other page, so showHome has to run before any other
     * use; onCreate calls it first. It is the container-bound forum list that loads, filters and
     * renders questions.
     */
    public ForumListView questionController;

    /**
     * Also created in showHome. It is re-pointed at either the home preview container (listMode
     * false) or the full saved list container (listMode true) each time one of those pages is
     * shown.
     */
    public SavedAdapter savedAdapter;

    /**
     * Topic index whose saved equations the saved list shows. Topic dialog 102 sets it, refresh
     * resets it to 0, and updateMenu uses it to look up the topic name for the title.
     */
    public int selectedIndex = 0;
    /**
     * The ConfirmAction rows loaded from ChatDatabase; dialogItems holds one display item per row
     * at the same index. Dialog 110 positions index straight into savedItems, so the two lists
     * must be rebuilt together.
     */
    List savedItems;
    List dialogItems;
    /**
     * Navigation drawer header views. They stay null until setupNavigation runs from onResume,
     * which is why updateUserName checks for null first.
     */
    TextView navHeaderName = null;
    RoundedImageView navHeaderImage = null;
    /**
     * Preference keys read from the app's string table at class load.
     */
    public static final String prefKey = MathApp.encodedStrings[38];
    private static final String prefKeyAlt = MathApp.encodedStrings[39];
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private ActionBar actionBar;
    private TextView titleView;
    ViewGroup contentLayout;
    NavigationView navView;
    /**
     * Cropped image bytes for a new forum question, held while topic dialog 108 is open.
     * onTopicSelected saves them with the chosen topic and then clears this field.
     */
    private byte[] pendingImage = null;
    /**
     * True while the formula list still has to fetch its remote items on the next showFormulaList.
     * showFormulaList clears it, and refresh on the formula page sets it again.
     */
    boolean formulaListPending = true;
    /**
     * Null until onCreateOptionsMenu runs; updateMenu only changes menu items once it is set.
     */
    Menu optionsMenu = null;
    /**
     * Set after the home page's first question load, so later visits to home render the cached
     * questions instead of fetching them again.
     */
    public boolean questionsLoaded = false;

    /**
     * Reloads the pending confirm actions and builds the dialog's display list from them, one item
     * per action, in the same order.
     */
    private void loadSavedItems() {

        savedItems = ChatDatabase.getInstance(this).getConfirmActions();

        dialogItems = new ArrayList<>();

        for (int item = 0; item < savedItems.size(); item++) {

            // toItem receives the row's index, so each display item knows its position in
            // savedItems.
            dialogItems.add(((ConfirmAction) savedItems.get(item)).toItem(item));

        }

    }

    // Registers the messaging token of this device with the server
    private static void syncWithServer(final String fid) {

        // Runs the registration call on a background thread because it is a network call. work and
        // finish wrap the raw AsyncTask callbacks with typed parameters.
        new AsyncTask() {

            protected String work(Void... strings) {
                try {

                    // Sends the user name, the session text and the messaging token. Only a
                    // SUCCESS status marks the device as registered in StorageUtils; any other
                    // status or any exception leaves that mark unchanged.
                    if (ServerApi.addFirebaseId(MathApp.userName, MathApp.session.text, fid).status.equals(ResponseCode.SUCCESS)) {

                        StorageUtils.markRegistered();
                    }

                } catch (Exception ex) {

                }

                // The returned value only feeds finish, which does nothing with it.
                return "";

            }

            protected void finish(String s) {

            }

            // Bridges the raw AsyncTask callback to work. The three null Voids passed to execute
            // arrive here as params.
            @Override
            protected Object doInBackground(Object[] params) {
                return work((Void[]) params);
            }

            // Runs on the main thread after work returns and hands its string to finish.
            @Override
            protected void onPostExecute(Object result) {
                finish((String) result);
            }

        }.execute(new Void[]{null, null, null});

    }

    @Override
    public void onEquationReady(Object param, LineItem result) {

    }

    /**
     * Callback from the base activity. Only mode 101 is handled here, and it means the saved
     * message held in session should be deleted.
     */
    @Override
    public void onDimensionChanged(int mode) {

        if (mode == 101) {

            try {

                // session must hold a PageLayout. Any other value throws, and the catch below
                // leaves the database and the adapter unchanged.
                PageLayout message = (PageLayout) session;

                // The row is removed from the database first and then from the adapter, so the
                // list reflects what is stored.
                ChatDatabase.getInstance(this).deleteSavedMessage((PageLayout) session);

                savedAdapter.removeItem(message);

            } catch (Throwable e) {
            }

        }

    }

    /**
     * Dialog 110 is the notification list of confirm actions. A delete there removes the action by
     * its key, rebuilds both lists and gives the dialog the new list so its positions match
     * savedItems again.
     */
    @Override
    public void deleteTopic(EditorDialog dialog, int index) {

        if (dialog.mode == 110) {

            ConfirmAction action = (ConfirmAction) savedItems.get(index);

            ChatDatabase.getInstance(this).deleteConfirmAction(action.key);

            // Rebuilding is needed because every following index moves down by one after the
            // delete.
            loadSavedItems();

            dialog.history = dialogItems;

        }

        // The base class gets every delete, including ones from dialogs of other modes.
        super.deleteTopic(dialog, index);

    }

    /**
     * Renames only apply to the two topic dialogs, 100 and 102; other dialog modes are ignored.
     */
    @Override
    public void onTopicRenamed(EditorDialog dialog, int position, String name) {

        if (dialog.mode != 100 && dialog.mode != 102) {
            return;
        }

        // position is used both as the topic id in TopicDatabase and as the adapter row to redraw.
        TopicDatabase.getInstance(this).updateTopicName(position, name);

        // The dialog gets the reloaded topic list so it shows the new name right away.
        dialog.history = TopicDatabase.getInstance(this).getTopics();

        savedAdapter.notifyItemChanged(position);

    }

    @Override
    public void onTopicSelected(EditorDialog dialog, int position) {

        // Each dialog mode is a separate flow that uses this same list dialog.
        switch (dialog.mode) {
            case 100: {

                // Mode 100 moves one saved message to another topic: the chosen position becomes
                // its topicId, and both the database row and the adapter item are updated.
                PageLayout message = (PageLayout) dialog.document;

                message.topicId = position;

                ChatDatabase.getInstance(this).updateSavedMessageSize(message);

                savedAdapter.updateItem(message);

                break;
            }

            case 102: {

                // Mode 102 picks which topic's saved equations to view. Clearing session and
                // calling setModeFlag redraws the current page with the new selectedIndex.
                session = null;
                selectedIndex = position;

                setModeFlag(dialog.mode, false);

                break;

            }

            case 105: {

                // Mode 105 is the forum topic filter. focusIndex stores the topic, and the list is
                // cleared and reloaded from page 1 so only that topic's questions show.
                questionController.focusIndex = position;

                questionController.clearAll();

                Request request = new Request();

                request.loadMode = LoadMode.INITIAL;

                questionController.requestLoad(1, 0, request, true);

                break;
            }

            case 108: {

                // Mode 108 finishes the new-question image flow started in onActivityResult.
                // Nothing happens if no image is pending.
                byte[] imageData = pendingImage;

                if (imageData != null) {

                    // Clearing processing lets the next setModeFlag redraw the page; it was set
                    // when the image picker was opened.
                    processing = false;

                    questionController.requestImageSave(imageData, 0, position);

                    pendingImage = null;

                }

                break;
            }

            case 109: {

                // Mode 109 picks an entry for the formula list. MathApp loads that entry's remote
                // items, and the method returns without further redraw here.
                session = null;

                MathApp.selectEntry(position);

                MathApp.loadRemoteItems(this);

                return;

            }

            case 110: {

                // Mode 110 opens the question that a confirm action refers to. The action's key
                // holds the question id as decimal text.
                ConfirmAction action = (ConfirmAction) savedItems.get(position);

                int questionId = Integer.parseInt(action.key);

                // Setting lastFocusedId makes the following initial load fetch only that question.
                ForumListView.lastFocusedId = questionId;

                questionController.clearAll();

                Request request = new Request();

                request.loadMode = LoadMode.INITIAL;

                questionController.requestLoad(1, 0, request, true);

                // If the forum page is not showing it is built now. If it is already showing, the
                // reload above refreshes it in place.
                if (mode != 2) {

                    mode = 2;

                    showForum(false);
                }

                break;

            }

        }

    }

    @Override
    public void onPlotCleared() {

    }

    @Override
    public void onIndexChanged(int index) {

    }

    /**
     * Rebuilds the page for the current mode. Callers such as onResume, refresh and back handling
     * use it after state changes.
     */
    @Override
    public void setModeFlag(int flag, boolean resize) {

        // When consumeEditState returns true, the pending editor result has already been applied,
        // or an image pick is in progress, and the page is left as it is. A resize (configuration
        // change) rebuilds the page anyway.
        if (consumeEditState() && !resize) {
            return;

        }

        if (mode == 0) {
            showHome(resize);
        }
        if (mode == 1) {
            showSavedList(resize);

        }
        if (mode == 2) {
            showForum(resize);

        }
        if (mode == 3) {
            showFormulaList(resize);
        }

        // session is cleared after every call, even when the rebuild was skipped.
        session = null;

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Any drawer choice cancels a pending image pick, so setModeFlag is no longer blocked by
        // processing.
        processing = false;

        switch (item.getItemId()) {

            case R.id.drawer_dashboard: {
                mode = 0;
                showHome(false);
                break;
            }
            case R.id.drawer_saved: {
                mode = 1;
                // Mode is set first so setModeFlag builds the saved list, unless consumeEditState
                // reports that it handled an editor result.
                setModeFlag(999, false);
                break;

            }
            case R.id.drawer_forum: {
                mode = 2;
                showForum(false);
                break;
            }
            case R.id.drawer_calculator: {
                startActivity(new Intent(this, CalcActivity.class));
                break;
            }
            case R.id.drawer_backup: {
                startActivity(new Intent(this, BackupActivity.class));
                break;
            }
            // Opens the app's store listing through the market scheme. If no activity can handle
            // that scheme, the web page for the same listing is opened instead.
            case R.id.drawer_rate: {

                try {

                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.evvalio.mathchat"));

                    startActivity(intent);

                } catch (ActivityNotFoundException anfe) {

                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.evvalio.mathchat")));
                }

                break;

            }
            case R.id.drawer_delete: {


                // Guests get a toast instead of the confirm dialog. The same check guards logout
                // below.
                if (MathApp.userName.equals("guest")) {

                    Toast.makeText(this, "You are not logged in.", Toast.LENGTH_SHORT).show();

                    break;

                }

                // The deletion request is sent only after the user confirms in the dialog.
                Command command = new Command(this, "Delete ID?", "Do you want to submit ID delete request? ID once deleted cannot be restored back.", null, 0);

                command.callback = new Command.Callback() {
                    @Override
                    public void apply(Object object) {
                        MathApp.requestAccountDeletion(MainActivity.this);
                    }
                };

                ConfirmDialog.show(command);

                break;

            }

            case R.id.drawer_logout: {

                if (MathApp.userName.equals("guest")) {

                    Toast.makeText(this, "You are not logged in.", Toast.LENGTH_SHORT).show();

                    break;
                }

                // After confirmation the user is signed out and the drawer header is switched back
                // to its logged-out text.
                Command command = new Command(this, MathApp.encodedStrings[106], MathApp.encodedStrings[107], null, 0);

                command.callback = new Command.Callback() {
                    @Override
                    public void apply(Object object) {

                        MathApp.signOut();

                        updateUserName();

                    }
                };

                ConfirmDialog.show(command);

                break;
            }

            // The help address comes from the string table. If no activity can open it, nothing
            // happens.
            case R.id.drawer_help: {
                try {

                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(MathApp.encodedStrings[105]));

                    startActivity(intent);

                } catch (Throwable ex) {

                }

                break;
            }
            case R.id.drawer_preferences: {
                startActivity(new Intent(this, PreferenceActivity.class));
                break;

            }
            // The quiz editor is looked up by class name, so the entry opens it only when that
            // class is in the app. The studymode extra is false here and true for the study editor
            // below.
            case R.id.drawer_quizeditor: {

                try {

                    Class test = Class.forName("com.evvalio.zquizedit.ZSubjectListActivity");

                    startActivity(new Intent(this, Class.forName("com.evvalio.zquizedit.ZSubjectListActivity"))

                            .putExtra("studymode", false));

                } catch (Throwable e) {

                }

                break;

            }
            case R.id.drawer_studyeditor: {

                try {

                    Class test = Class.forName("com.evvalio.zquizedit.ZSubjectListActivity");

                    startActivity(new Intent(this, Class.forName("com.evvalio.zquizedit.ZSubjectListActivity"))

                            .putExtra("studymode", true));

                } catch (Throwable e) {

                }

                break;

            }
            // The reports screen is also found by name, and nothing starts when the class is
            // absent.
            case R.id.drawer_report: {

                try {

                    startActivity(new Intent(this, Class.forName("com.evvalio.zquizedit.ZReports")));

                } catch (Throwable e) {

                }

                break;

            }
            // Opens the keyboard editor in new-equation mode; KeyboardActivity reads the mode from
            // MathApp.settings.
            case R.id.drawer_edit: {

                MathApp.settings.mode = EditType.EQN_NEW;

                startActivity(new Intent(this, KeyboardActivity.class));

                break;

            }

        }

        // The drawer is closed for every item, and returning true marks the item as handled so it
        // appears selected.
        drawerLayout.closeDrawers();

        return true;

    }

    @Override
    public void onSelectionChanged(int position) {

        // Forwards a selection from another component to the forum list, which acts on the item at
        // that position.
        questionController.requestAction(position);

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // Image picked from the gallery for a forum post
        if (requestCode == 106) {

            // The image picker was launched from action_uploadimage with request code 106 and
            // processing set to true.
            if (resultCode == Activity.RESULT_OK) {

                try {

                    // Queries the picked image's file path through the MediaStore DATA column. The
                    // crop dialog itself works from the Uri.
                    Uri selectedImage = intent.getData();

                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);

                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);

                    String imgDecodableString = cursor.getString(columnIndex);

                    cursor.close();

                    // Chooses the crop dialog texts from the current editor mode. A new question
                    // keeps hint 52 and no help text. In any other mode, a TextLine document with
                    // startX 1 gets hint 53 and help 54, and any other startX gets only help 55.
                    // FORUM_EDIT then overrides both to hint 56 and no help. For example,
                    // FORUM_ANSWER with startX 1 shows 53 and 54.
                    String hintText = MathApp.encodedStrings[52];
                    String helpText = null;

                    if (!MathApp.settings.mode.equals(EditType.FORUM_NEWQ)) {

                        if (((TextLine) MathApp.settings.document).startX != 1) {

                            hintText = null;
                            helpText = MathApp.encodedStrings[55];

                        } else {

                            hintText = MathApp.encodedStrings[53];
                            helpText = MathApp.encodedStrings[54];

                        }

                    }

                    if (MathApp.settings.mode.equals(EditType.FORUM_EDIT)) {

                        hintText = MathApp.encodedStrings[56];
                        helpText = null;

                    }

                    // The crop dialog is given the picked Uri, this activity and the two texts;
                    // the callback below receives the resulting bytes.
                    CropRequest request = new CropRequest(selectedImage, this, null, hintText, helpText, true, null, null, false);

                    request.callback = new ImageCropper.CropCallback() {
                        @Override
                        public void onCancel(CropRequest req) {


                        }

                        @Override
                        public void onConfirm(CropRequest req, int resId) {

                            // Confirming with the comment image button turns the edit into a
                            // comment. Because this runs before the check below, a crop confirmed
                            // that way is saved directly and no topic is asked for.
                            if (resId == R.id.commentImgButton) {

                                MathApp.settings.mode = EditType.FORUM_COMMENT;

                            }

                            // A new question needs a topic, so the bytes are held in pendingImage
                            // and topic dialog 108 is shown. onTopicSelected saves them once a
                            // topic is picked.
                            if (MathApp.settings.mode.equals(EditType.FORUM_NEWQ)) {

                                pendingImage = request.imageBytes;

                                showTopicDialog(108);

                                return;

                            }

                            // For comments, answers and edits, the image is saved at once with
                            // topic 0, and processing is cleared so the page can be redrawn.
                            processing = false;

                            questionController.requestImageSave(request.imageBytes, 0, 0);

                        }
                    };

                    ImageCropper.showCropDialog(request);

                } catch (Exception e) {

                    // Any failure while reading or cropping shows a toast and clears processing,
                    // so later calls to setModeFlag can rebuild the page again.
                    Toast.makeText(this, MathApp.encodedStrings[60], Toast.LENGTH_LONG).show();

                    processing = false;

                } catch (OutOfMemoryError e) {

                    // OutOfMemoryError is an Error rather than an Exception, so a very large image
                    // needs its own catch to get the same toast-and-reset handling.
                    Toast.makeText(this, MathApp.encodedStrings[61], Toast.LENGTH_LONG).show();

                    processing = false;

                }

            } else {

                // A cancelled pick also clears processing.
                processing = false;
            }
        }

    }

    /**
     * Back behaves differently when the app is set to start in the forum. There, the forum acts as
     * the home page, and back first undoes any filter before it leaves.
     */
    @Override
    public void onBackPressed() {

        if (MathApp.resources.startInForum == 1) {

            // From any other page, back returns to the forum, resets its filters and reloads the
            // questions.
            if (mode != 2) {

                mode = 2;

                questionController.resetState();

                questionController.reload();

                ForumListView.defaultExpanded = false;

                showForum(false);

                return;

            }

            // True when any forum filter or special view is active: my questions, sort by recent,
            // a question id, a topic, unanswered, a user filter, bookmarks or a pending search.
            boolean resolved = ForumListView.loadCount != 0 || ForumListView.pendingSync || ForumListView.lastFocusedId != -1 ||
                    questionController.focusIndex != 0 || ForumListView.pendingLoad || questionController.filterActive ||
                    ForumListView.showOnlyMarked || questionController.searchPending;

            // With no filter active, back only collapses expanded questions. If the questions were
            // expanded, resolved becomes true and the activity stays open. For example, expanded
            // with no filters stays on the first press and exits on the next.
            if (!resolved) {

                resolved = ForumListView.defaultExpanded;

                ForumListView.defaultExpanded = false;

                questionController.clearExpanded();

            } else {
                // With a filter active, back clears every filter and reloads instead of leaving.
                questionController.resetState();
                questionController.reload();
            }

            if (resolved == true) {

                setModeFlag(999, false);

            } else {
                super.onBackPressed();
            }

            return;

        }

        // In normal start mode, back from any page other than home returns to home. An active
        // forum filter is reset on the way, so home shows the unfiltered questions.
        if (mode != 0) {

            mode = 0;

            boolean resolved = ForumListView.loadCount != 0 || ForumListView.pendingSync || ForumListView.lastFocusedId != -1 ||
                    questionController.focusIndex != 0 || ForumListView.pendingLoad || questionController.filterActive ||
                    ForumListView.showOnlyMarked || questionController.searchPending;

            if (!resolved) {

                ForumListView.defaultExpanded = false;

                questionController.clearExpanded();

            } else {
                questionController.resetState();
                questionController.reload();
            }

            // mode is already 0, so this rebuilds the home page.
            setModeFlag(999, false);

            return;
        }

        // Only reached on the home page, where back is passed to the platform.
        super.onBackPressed();

    }

    @Override
    public void onClick(View v) {

        // Buttons on the home page. showSavedList and showForum set mode themselves.
        if (v.getId() == R.id.homeViewAllSaved) {

            showSavedList(false);

        }

        if (v.getId() == R.id.homeViewAllForum) {

            showForum(false);

        }

        if (v.getId() == R.id.homeViewBackup) {

            startActivity(new Intent(this, BackupActivity.class));

        }

    }

    @Override
    public void onConfigurationChanged(Configuration param) {

        // The screen size is read again after rotation or resize. The action bar height is then
        // subtracted from the base class's screenHeight before the window layout is applied.
        super.onConfigurationChanged(param);

        StorageUtils.updateScreenSize(this);

        actionBar = getSupportActionBar();

        screenHeight = screenHeight - actionBar.getHeight();

        applyWindowLayout();

        // resize true makes setModeFlag rebuild even if consumeEditState returns true, and makes
        // the forum page call updateWidth rather than setPageSize.
        setModeFlag(999, true);

    }

    @Override
    protected void onCreate(Bundle param) {
        super.onCreate(param);
        setContentView(R.layout.activity_main);

        contentLayout = (ViewGroup) findViewById(R.id.main_layout);

        // Signs the stored user in and sends any queued sync work before any page is built.
        MathApp.signIn(this);
        MathApp.flushPendingSync(null);

        StorageUtils.updateScreenSize(this);

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // screenHeight is set by updateScreenSize, and this line reduces it to the space below the
        // action bar.
        screenHeight = screenHeight - actionBar.getHeight();

        applyWindowLayout();

        actionBar.setDisplayShowCustomEnabled(true);

        actionBar.setDisplayShowTitleEnabled(false);

        // The action bar shows a custom title view. updateMenu writes into titleView, so titleView
        // must be set before showHome below runs.
        View customView = LayoutInflater.from(this).inflate(R.layout.menutitle, null);

        titleView = (TextView) customView.findViewById(R.id.titleBartitle);

        actionBar.setCustomView(customView);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        getSupportActionBar().setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.bg_toolbar));

        processing = false;

        // Opening the drawer refreshes the header image from MathApp.profileImage. Opening or
        // closing it rebuilds the options menu through invalidateOptionsMenu.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {

                super.onDrawerOpened(drawerView);

                if (MathApp.profileImage != null) {

                    navHeaderImage.setImageBitmap(MathApp.profileImage);

                } else {

                    navHeaderImage.setImageResource(R.drawable.ic_profile_new);

                }

                invalidateOptionsMenu();

            }

            @Override
            public void onDrawerClosed(View drawerView) {

                super.onDrawerClosed(drawerView);

                invalidateOptionsMenu();
            }
        };
        drawerToggle.setDrawerIndicatorEnabled(true);

        drawerLayout.setDrawerListener(drawerToggle);

        // Removes expired cached files at startup.
        StorageUtils.cleanExpiredCache();

        session = null;

        // showHome creates savedAdapter and questionController, which every other page needs, so
        // it runs even when the forum is the start page.
        showHome(false);

        if (MathApp.resources.startInForum == 1) {
            showForum(false);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu param) {

        // The menu is kept so updateMenu can show or hide items when the page changes.
        optionsMenu = param;

        getMenuInflater().inflate(R.menu.activity_main, param);

        // Applies the current page's title and item visibility to the newly inflated menu.
        updateMenu();

        return true;
    }

    @Override
    protected void onDestroy() {

        // Unregisters this activity from MathApp before it is destroyed.
        MathApp.releaseCallback(this);

        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        processing = false;

        // The drawer toggle handles the home icon, which opens or closes the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        // On the forum page, every action except refresh needs a logged-in user. A guest is sent
        // to login, and the item is passed to the base class without further handling.
        if (mode == 2 && item.getItemId() != R.id.action_refresh) {

            if ("guest".equals(MathApp.userName)) {

                openLogin();

                return super.onOptionsItemSelected(item);

            }

        }

        switch (item.getItemId()) {

            // On home and saved pages, this item opens the editor for a new equation; otherwise it
            // starts a new forum question. updateMenu hides this item on the formula page.
            case R.id.action_newequation: {

                if (mode == 0 || mode == 1) {

                    MathApp.settings.mode = EditType.EQN_NEW;
                    MathApp.settings.document = null;

                    Intent i = new Intent(MainActivity.this, KeyboardActivity.class);

                    startActivity(i);

                    return true;

                }

                MathApp.settings.mode = EditType.FORUM_NEWQ;
                MathApp.settings.document = null;

                Intent i = new Intent(MainActivity.this, KeyboardActivity.class);

                startActivity(i);
                return true;
            }

            case R.id.action_filter: {

                // On the forum, the filter button opens a popup whose item titles show which
                // filters are currently on.
                if (mode == 2) {

                    PopupMenu popup = new PopupMenu(this,
                            findViewById(R.id.action_filter), 0);
                    popup.inflate(R.menu.menu_forum_filter);

                    if (ForumListView.loadCount != 0) {
                        popup.getMenu().findItem(R.id.filterMyQuestions).setTitle(MathApp.encodedStrings[78]);
                    }

                    String id1 = MathApp.encodedStrings[79] + StorageUtils.getSymbolName(questionController.focusIndex);

                    popup.getMenu().findItem(R.id.filterSelectTopic).setTitle(id1);

                    if (ForumListView.defaultExpanded) {

                        popup.getMenu().findItem(R.id.filterQuestionOnly).setTitle(MathApp.encodedStrings[80]);

                    }

                    if (ForumListView.pendingSync) {

                        popup.getMenu().findItem(R.id.filterSortByRecent).setTitle(MathApp.encodedStrings[81]);

                    }

                    if (ForumListView.lastFocusedId != -1) {

                        // The go-to item shows the active question id when one is set.
                        popup.getMenu().findItem(R.id.filterGoToQuestionID).setTitle(MathApp.encodedStrings[82] + ForumListView.lastFocusedId);

                    } else {

                        popup.getMenu().findItem(R.id.filterGoToQuestionID).setTitle(MathApp.encodedStrings[83]);
                    }

                    if (ForumListView.pendingLoad) {

                        popup.getMenu().findItem(R.id.filterUnanswered).setTitle(MathApp.encodedStrings[84]);

                    }

                    if (questionController.filterActive) {

                        popup.getMenu().findItem(R.id.filterUserQuestion).setTitle(MathApp.encodedStrings[85] + questionController.filterText);

                    }

                    if (ForumListView.showOnlyMarked) {

                        popup.getMenu().findItem(R.id.filterBookMarks).setTitle(MathApp.encodedStrings[86]);

                    }

                    // Items that open a dialog or do their own load return early. Items that only
                    // flip a flag break out of the switch to the shared reload at the end.
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {

                                case R.id.filterBookMarks: {

                                    if (ForumListView.showOnlyMarked) {

                                        ForumListView.showOnlyMarked = false;

                                    } else {
                                        ForumListView.showOnlyMarked = true;
                                    }

                                    // When no subscriptions are known yet, a sync request of type
                                    // 5 is queued before the bookmark view loads.
                                    if (ForumListView.subscriptions.size() == 0) {

                                        ForumRequest req = new ForumRequest();

                                        req.type = 5;

                                        MathApp.syncWorker.enqueue(req);

                                    }

                                    questionController.clearAll();

                                    Request request = new Request();

                                    request.loadMode = LoadMode.INITIAL;

                                    // The bookmark load is marked pending, unlike the other
                                    // initial loads started from this popup.
                                    request.pending = true;

                                    questionController.requestLoad(1, 0, request, true);

                                    return false;

                                }

                                case R.id.filterSelectTopic: {

                                    showTopicDialog(105);

                                    return false;

                                }

                                // Asks for a numeric question id and loads only that question.
                                // Text that does not parse as an int shows a toast with the
                                // entered text.
                                case R.id.filterGoToQuestionID: {

                                    InputParams params = new InputParams();

                                    params.numeric = true;

                                    params.activity = MainActivity.this;

                                    params.callback = new InputParams.InputCallback() {
                                        @Override
                                        public void onInput(Style style, Object param) {

                                            try {

                                                int id = Integer.parseInt(style.text);

                                                ForumListView.lastFocusedId = id;

                                                questionController.clearAll();

                                                Request request = new Request();

                                                request.loadMode = LoadMode.INITIAL;

                                                questionController.requestLoad(1, 0, request, true);

                                            } catch (Throwable e) {

                                                Toast.makeText(MainActivity.this, MathApp.encodedStrings[87] + style.text, Toast.LENGTH_LONG).show();

                                            }

                                        }
                                    };

                                    InputDialog.show(params);

                                    return false;
                                }

                                case R.id.filterClearAll: {

                                    // Resets every filter; the shared reload below then fetches
                                    // the unfiltered list.
                                    questionController.resetState();

                                    break;
                                }

                                case R.id.filterMyQuestions: {

                                    // loadCount is used as an on/off flag here: 0 means off and 1
                                    // means show only the user's questions.
                                    if (ForumListView.loadCount != 0) {
                                        ForumListView.loadCount = 0;
                                    } else {
                                        ForumListView.loadCount = 1;
                                    }

                                    break;
                                }

                                case R.id.filterQuestionOnly: {

                                    if (ForumListView.defaultExpanded) {
                                        ForumListView.defaultExpanded = false;
                                    } else {
                                        ForumListView.defaultExpanded = true;
                                    }

                                    break;
                                }

                                case R.id.filterSortByRecent: {

                                    if (ForumListView.pendingSync) {
                                        ForumListView.pendingSync = false;
                                    } else {
                                        ForumListView.pendingSync = true;
                                    }

                                    break;
                                }

                                case R.id.filterUnanswered: {

                                    if (ForumListView.pendingLoad) {
                                        ForumListView.pendingLoad = false;
                                    } else {
                                        ForumListView.pendingLoad = true;
                                    }

                                    break;
                                }

                                case R.id.filterUserQuestion: {

                                    ForumListView fetchController = MainActivity.this.questionController;

                                    // When no user filter is active, this asks for a user name to
                                    // filter by; when one is active, the same item turns it off
                                    // and reloads.
                                    if (!fetchController.filterActive) {

                                        InputParams params = new InputParams();

                                        params.numeric = false;

                                        params.title = MathApp.encodedStrings[88];

                                        params.activity = MainActivity.this;

                                        params.callback = new InputParams.InputCallback() {

                                            @Override
                                            public void onInput(Style style, Object param) {

                                                try {

                                                    // Names shorter than two characters are rejected
                                                    // with a toast, and the filter stays off.
                                                    if (style.text.length() < 2) {

                                                        Toast.makeText(MainActivity.this, MathApp.encodedStrings[89], Toast.LENGTH_LONG).show();

                                                        return;
                                                    }

                                                    questionController.filterActive = true;

                                                    questionController.filterFlag = false;

                                                    questionController.filterText = style.text;

                                                    questionController.clearAll();

                                                    Request request = new Request();

                                                    request.loadMode = LoadMode.INITIAL;

                                                    questionController.requestLoad(1, 0, request, true);

                                                } catch (Throwable e) {

                                                    Toast.makeText(MainActivity.this, MathApp.encodedStrings[90] + style.text, Toast.LENGTH_LONG).show();

                                                }

                                            }

                                        };

                                        InputDialog.show(params);

                                        return false;

                                    } else {

                                        fetchController.filterActive = false;
                                        fetchController.filterFlag = false;
                                        fetchController.clearAll();
                                        Request request = new Request();
                                        request.loadMode = LoadMode.INITIAL;
                                        questionController.requestLoad(1, 0, request, true);

                                        return false;
                                    }

                                }

                                // Search runs through the equation keyboard. FORUM_FILTER mode and
                                // this validator tell KeyboardActivity to pass the typed bytes
                                // back instead of saving them.
                                case R.id.filterSearchQuestion: {

                                    questionController.resetState();

                                    MathApp.settings.mode = EditType.FORUM_FILTER;

                                    MathApp.settings.state = new EditorSession.Validator() {

                                        @Override
                                        public boolean validate(byte[] bytes, BaseEquationActivity binding) {

                                            questionController.clearAll();

                                            questionController.resetState();

                                            // The bytes are turned into text with the platform
                                            // default charset, and the search starts on a cleared,
                                            // reset list.
                                            questionController.requestSearch(new String(bytes));

                                            // Closes the editor activity so the user returns here
                                            // to the results.
                                            binding.finish();

                                            return false;

                                        }

                                    };

                                    Intent i = new Intent(MainActivity.this, KeyboardActivity.class);

                                    startActivity(i);

                                    return false;

                                }

                            }

                            // Shared reload for the toggle items: clear the list and fetch page 1
                            // with the new flags.
                            questionController.clearAll();

                            Request request = new Request();

                            request.loadMode = LoadMode.INITIAL;

                            questionController.requestLoad(1, 0, request, true);

                            return false;

                        }
                    });

                    popup.show();

                    return true;

                }

                // On the formula page, the filter button lists the eligible items in dialog 109,
                // and a pick loads that entry.
                if (mode == 3) {

                    EditableListDialog.show(new EditorDialog(109, MathApp.encodedStrings[75], MathApp.encodedStrings[76], MathApp.encodedStrings[77], false, false, false, MathApp.eligibleItems, this, null));

                    return true;

                }

                // On home and saved pages, the filter button opens the editable topic list as
                // dialog 102, where picking a topic sets selectedIndex.
                List history = TopicDatabase.getInstance(this).getTopics();

                EditableListDialog.show(new EditorDialog(102, MathApp.encodedStrings[72], MathApp.encodedStrings[73], MathApp.encodedStrings[74], true, true, true, history, this, null));

                return true;

            }
            case R.id.action_refresh: {

                // Refresh drops any editor result and returns to the first topic.
                session = null;
                MathApp.settings.mode = EditType.EDIT_TYPE_NULL;
                selectedIndex = 0;

                // The forum list is reset and reloaded on home and forum pages, because both show
                // questions.
                if (mode != 1 && mode != 3) {

                    questionController.resetState();
                    questionController.reload();

                }

                // On the formula page, refresh reloads the selectable items and marks the list for
                // a remote fetch without redrawing here.
                if (mode == 3) {

                    MathApp.loadSelectableItems(this);
                    formulaListPending = true;

                    break;

                }

                setModeFlag(999, false);

                break;
            }
            case R.id.action_sort: {

                // The sort popup titles reflect the current values of the static sort flags in
                // SavedAdapter.
                PopupMenu popup = new PopupMenu(this, findViewById(R.id.action_sort), 0);
                popup.inflate(R.menu.menu_sort_saved);

                if (SavedAdapter.sortById) {

                    popup.getMenu().findItem(R.id.sortID).setTitle(MathApp.encodedStrings[66]);

                } else {

                    popup.getMenu().findItem(R.id.sortID).setTitle(MathApp.encodedStrings[67]);

                }

                if (SavedAdapter.showAll != true) {

                    popup.getMenu().findItem(R.id.sortShowAll).setTitle(MathApp.encodedStrings[68]);

                } else {

                    popup.getMenu().findItem(R.id.sortShowAll).setTitle(MathApp.encodedStrings[69]);

                }

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {

                            case R.id.sortID: {

                                if (SavedAdapter.sortById) {

                                    SavedAdapter.sortById = false;

                                } else {

                                    SavedAdapter.sortById = true;

                                }

                                // Each toggle rebuilds the saved list, so the new order applies at
                                // once.
                                savedAdapter.rebuild();

                                break;

                            }
                            case R.id.sortShowAll: {

                                if (SavedAdapter.showAll) {

                                    SavedAdapter.showAll = false;

                                } else {

                                    SavedAdapter.showAll = true;

                                }


                                // Turning show-all on asks for confirmation before rebuilding. The
                                // flag itself is already switched at that point.
                                if (SavedAdapter.showAll) {

                                    Command command = new Command(MainActivity.this, MathApp.encodedStrings[70], MathApp.encodedStrings[71], null, 0);

                                    command.callback = new Command.Callback() {
                                        @Override
                                        public void apply(Object object) {

                                            savedAdapter.rebuild();

                                        }
                                    };

                                    ConfirmDialog.show(command);

                                } else {

                                    savedAdapter.rebuild();

                                }

                                break;

                            }
                            case R.id.sortReverse: {

                                if (SavedAdapter.sortReverse) {

                                    SavedAdapter.sortReverse = false;

                                } else {

                                    SavedAdapter.sortReverse = true;

                                }

                                savedAdapter.rebuild();

                                break;

                            }

                        }

                        return true;

                    }
                });

                popup.show();

                return true;

            }
            case R.id.action_uploadimage: {

                // Below API level 33, picking an image needs write-storage permission; without it
                // the permission dialog is shown and nothing is picked.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    showPermissionDialog();

                    break;

                }

                // The picked image will belong to a new question. processing is set so the redraws
                // from onResume during the pick are skipped until onActivityResult clears it.
                MathApp.settings.mode = EditType.FORUM_NEWQ;

                MathApp.settings.document = null;

                processing = true;

                try {

                    // Request code 106 routes the result to the image branch of onActivityResult.
                    startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 106);

                } catch (Throwable e) {
                }

                break;

            }
            case R.id.action_notification: {

                // The notification list is reloaded each time, so dialog 110 indexes match
                // savedItems.
                loadSavedItems();

                EditorDialog dialog = new EditorDialog(110, MathApp.encodedStrings[91], MathApp.encodedStrings[92], MathApp.encodedStrings[93], false, false, true, dialogItems, this, null);

                dialog.cancelable = true;

                EditableListDialog.show(dialog);

                break;

            }

        }

        // Items handled above with break, and items not listed here, are passed to the base class.
        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle param) {

        super.onPostCreate(param);

        // Syncs the drawer indicator with the drawer's restored open or closed state.
        drawerToggle.syncState();

    }

    @Override
    protected void onResume() {

        super.onResume();

        // Recomputes the usable height below the action bar, using the theme's action bar size
        // attribute.
        StorageUtils.updateScreenSize(this);

        TypedValue tv = new TypedValue();

        if (getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {

            int px = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

            screenHeight = screenHeight - px;

        }

        applyWindowLayout();

        // The first rebuild runs before setupNavigation, so navHeaderName is still null on the
        // first resume and updateUserName returns early. The second setModeFlag at the end of this
        // method runs after the header exists.
        setModeFlag(999, false);

        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1);

        // Binds the drawer header and menu again on every resume, so login state and profile image
        // changes show up.
        setupNavigation();

        if (!"guest".equals(MathApp.userName)) {

            // For logged-in users, fetches the messaging token and sends it to the server only if
            // the fetch succeeded.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(Task task) {

                    if (!task.isSuccessful()) {
                        return;
                    }

                    String fid = (String) task.getResult();

                    syncWithServer(fid);

                }
            });

        }

        if (!"guest".equals(MathApp.userName)) {

            // Subscribes logged-in users to the messaging topic for new questions; the result is
            // not checked.
            FirebaseMessaging.getInstance().subscribeToTopic("newquestions").addOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(Task task) {
                }
            });

        }

        setModeFlag(999, false);

    }

    /**
     * Sets the title and action bar items for the current mode. It starts from defaults (upload
     * and sort hidden, notifications and new shown) and then adjusts them per page.
     */
    void updateMenu() {

        titleView.setTextColor(Color.WHITE);

        // Before the menu exists, only the title color is applied.
        if (optionsMenu != null) {

            optionsMenu.findItem(R.id.action_uploadimage).setEnabled(false);
            optionsMenu.findItem(R.id.action_uploadimage).setVisible(false);

            optionsMenu.findItem(R.id.action_sort).setEnabled(false);
            optionsMenu.findItem(R.id.action_sort).setVisible(false);

            optionsMenu.findItem(R.id.action_notification).setVisible(true);
            optionsMenu.findItem(R.id.action_notification).setEnabled(true);

            optionsMenu.findItem(R.id.action_newequation).setVisible(true);
            optionsMenu.findItem(R.id.action_newequation).setEnabled(true);
            optionsMenu.findItem(R.id.action_newequation).setTitle(MathApp.encodedStrings[40]);

            if (mode == 2) {

                titleView.setText(MathApp.encodedStrings[41]);

                optionsMenu.findItem(R.id.action_uploadimage).setEnabled(true);
                optionsMenu.findItem(R.id.action_uploadimage).setVisible(true);

                optionsMenu.findItem(R.id.action_newequation).setTitle(MathApp.encodedStrings[42]);

            }

            if (mode == 0) {

                titleView.setText(MathApp.encodedStrings[43]);

            }

            if (mode == 1) {

                // The saved list title shows the selected topic's name. A name equal to string 44,
                // ignoring case, is shown as string 45 instead.
                String found = TopicDatabase.getInstance(this).getTopicName(selectedIndex);

                if (found.equalsIgnoreCase(MathApp.encodedStrings[44])) {

                    found = MathApp.encodedStrings[45];

                }

                titleView.setText(MathApp.encodedStrings[46] + found);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);

                optionsMenu.findItem(R.id.action_notification).setEnabled(false);
                optionsMenu.findItem(R.id.action_notification).setVisible(false);

                optionsMenu.findItem(R.id.action_sort).setEnabled(true);
                optionsMenu.findItem(R.id.action_sort).setVisible(true);

            }

            // The formula page title names the selected entry if there is one. Notifications and
            // new items are hidden on this page.
            if (mode == 3) {

                if (MathApp.selectedEntry == null) {

                    titleView.setText(MathApp.encodedStrings[47]);

                } else {

                    titleView.setText(MathApp.encodedStrings[48] + MathApp.selectedEntry.name);

                }

                optionsMenu.findItem(R.id.action_notification).setEnabled(false);
                optionsMenu.findItem(R.id.action_notification).setVisible(false);

                optionsMenu.findItem(R.id.action_newequation).setVisible(false);
                optionsMenu.findItem(R.id.action_newequation).setEnabled(false);

            }

        }

    }

    // Handles the result of a finished forum edit; returns true when the page must not be rebuilt
    public boolean consumeEditState() {

        StorageUtils.updateScreenSize(this);

        // While an image pick is in progress, no editor result is applied and the caller skips the
        // rebuild.
        if (processing) {
            return true;
        }

        // The header name and menu are refreshed before the editor result is checked, so they
        // update even when no rebuild follows.
        updateUserName();

        updateMenu();

        switch (MathApp.settings.mode) {

            // After editing, commenting on, answering or reviewing a forum item, the document is
            // the edited TextLine. Only that item is refreshed, by its line number, and the mode
            // is cleared so the same result is not applied twice.
            case FORUM_EDIT:
            case FORUM_COMMENT:
            case FORUM_ANSWER:
            case FORUM_REVIEWEDIT: {

                TextLine line = (TextLine) MathApp.settings.document;

                questionController.requestAction(line.lineNumber);

                MathApp.settings.mode = EditType.EDIT_TYPE_NULL;

                return true;

            }
            // After posting a new question, the forum list reloads so the question appears, and
            // the editor state is cleared.
            case FORUM_NEWQ: {

                MathApp.settings.mode = EditType.EDIT_TYPE_NULL;

                MathApp.settings.document = null;

                questionController.reload();

                return true;

            }

            // With no editor result, the forum page reports it is handled so returning to it keeps
            // its loaded content. The other pages are rebuilt.
            default:
                return mode == 2;
        }

    }

    void setupNavigation() {

        navView = (NavigationView) findViewById(R.id.nav_view);

        View headerLayout = navView.getHeaderView(0);

        navHeaderName = (TextView) headerLayout.findViewById(R.id.nav_header_textView);

        // The user counts as logged out when the name or session is missing, the session's end
        // field is non-zero, or the name is guest. The header then links to login; otherwise it
        // shows the name and links to preferences.
        if (MathApp.userName == null || MathApp.session == null || MathApp.session.end != 0 || "guest".equalsIgnoreCase(MathApp.userName)) {

            navHeaderName.setText(MathApp.encodedStrings[62]);

            navHeaderName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                }
            });

        } else {

            navHeaderName.setText(MathApp.userName);

            navHeaderName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, PreferenceActivity.class));
                }
            });

        }

        // The header image shows the profile picture if one is loaded, or the default icon, and a
        // tap on it opens login or preferences.
        navHeaderImage = (RoundedImageView) headerLayout.findViewById(R.id.nav_header_imageView);

        navHeaderImage.scaleBitmap = true;

        if (MathApp.profileImage != null) {

            navHeaderImage.setImageBitmap(MathApp.profileImage);

        } else {

            navHeaderImage.setImageResource(R.drawable.ic_profile_new);

        }

        navHeaderImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View param) {

                if ("guest".equalsIgnoreCase(MathApp.userName)) {
                    startActivity(new Intent(MainActivity.this, LoginActivity.class));
                } else {
                    startActivity(new Intent(MainActivity.this, PreferenceActivity.class));
                }

            }
        });

        Menu menu = navView.getMenu();

        // The logout entry also shows the app's version name.
        menu.findItem(R.id.drawer_logout).setTitle("Logout v" + MathApp.versionName);

        // The editor entries are only shown when the quiz editor module is present
        try {

            Class test = Class.forName("com.evvalio.zquizedit.ZSubjectListActivity");

        } catch (Throwable e) {

            // If that class is missing, all five quiz and study related entries are hidden, and
            // each is checked for null first.
            MenuItem item = menu.findItem(R.id.drawer_quizeditor);

            if (item != null) {

                item.setVisible(false);

            }
            item = menu.findItem(R.id.drawer_studyeditor);

            if (item != null) {

                item.setVisible(false);

            }
            item = menu.findItem(R.id.drawer_report);

            if (item != null) {

                item.setVisible(false);

            }
            item = menu.findItem(R.id.drawer_quizzes);

            if (item != null) {

                item.setVisible(false);

            }

            item = menu.findItem(R.id.drawer_study);

            if (item != null) {

                item.setVisible(false);

            }

        }

        // Drawer taps go to onNavigationItemSelected.
        navView.setNavigationItemSelectedListener(this);

    }

    /**
     * Shows a topic picker built from three label tables, each paired with one of three option
     * titles. The mode argument, 105 or 108, decides which case in onTopicSelected handles the
     * pick.
     */
    void showTopicDialog(int mode) {

        List categories = new ArrayList();

        categories.add(StringTable2.labels2);
        categories.add(StringTable3.labels3);
        categories.add(StringTable.labels);

        String[] options = new String[]{MathApp.encodedStrings[94], MathApp.encodedStrings[95], MathApp.encodedStrings[96]};

        EditorDialog dialog = new EditorDialog(mode, MathApp.encodedStrings[97], MathApp.encodedStrings[98], MathApp.encodedStrings[99], false, false, false, null, this, null);

        dialog.busy = true;

        dialog.options = options;

        dialog.items = categories;

        EditableListDialog.show(dialog);

    }

    public void showForum(boolean resize) {

        // The forum page reuses questionController and moves it into the new container. Here the
        // list is editable, while the home preview sets isEditable to false.
        contentLayout.removeAllViews();

        mode = 2;

        updateMenu();

        questionController.isEditable = true;

        questionController.setActivity(this);

        LayoutInflater inflater = LayoutInflater.from(this);

        inflater.inflate(R.layout.questionscroll, contentLayout);

        LinearLayout content = (LinearLayout) contentLayout.findViewById(R.id.singlequestionview);

        questionController.container = content;

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) content.getLayoutParams();

        // The question column gets the app's left margin for lists.
        params.leftMargin = (int) MathApp.leftMarginRecycler;

        // A normal show sets the page size for mode 2 and renders. A resize only recomputes widths
        // before rendering the loaded items again.
        if (!resize) {

            questionController.setPageSize(mode);
            questionController.renderItems();

        } else {

            questionController.updateWidth();
            questionController.renderItems();

        }

    }

    public void showSavedList(boolean resize) {

        // The saved list uses the same scroll layout as the forum. The adapter is cleared, moved
        // into it and bound to the selected topic in full list mode.
        contentLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);

        inflater.inflate(R.layout.questionscroll, contentLayout);

        LinearLayout content = (LinearLayout) contentLayout.findViewById(R.id.singlequestionview);

        savedAdapter.clear();

        savedAdapter.container = content;

        mode = 1;

        updateMenu();

        savedAdapter.listMode = true;
        savedAdapter.bind(selectedIndex);

    }

    public void showHome(boolean resize) {

        // The home page shows a preview of saved equations and a preview of forum questions, and
        // creates both controllers on first use.
        updateMenu();

        contentLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);

        inflater.inflate(R.layout.main_activity_scroll, contentLayout);

        LinearLayout layout = (LinearLayout) contentLayout.findViewById(R.id.savedEquationMainLinear);

        // If the home layout lacks the saved section, the method stops before anything is created
        // or mode changes.
        if (layout == null) {
            return;
        }

        if (savedAdapter == null) {

            savedAdapter = new SavedAdapter(this, selectedIndex, layout);

        }

        savedAdapter.container = layout;

        savedAdapter.listMode = false;

        // Attaches the adapter to this activity, then clears it, binds it to the selected topic
        // and loads its items.
        savedAdapter.attach(this);

        savedAdapter.clear();

        savedAdapter.bind(selectedIndex);

        savedAdapter.reloadItems();

        LinearLayout content = (LinearLayout) contentLayout.findViewById(R.id.questionMainLinear);

        if (questionController == null) {

            questionController = new ForumListView(this, content);

        }

        // The forum preview is not editable; showForum turns editing back on.
        questionController.container = content;
        questionController.isEditable = false;

        // Questions are fetched only the first time, later visits render the cached ones
        if (!questionsLoaded) {

            Request request = new Request();

            request.loadMode = LoadMode.INITIAL;

            questionController.resetState();
            questionController.clearAll();

            questionController.setPageSize(mode);
            questionController.requestLoad(1, 0, request, false);

            questionsLoaded = true;

        } else {

            questionController.resetState();

            questionController.updateWidth();

            questionController.setPageSize(mode);
            questionController.renderItems();

        }

        // mode becomes 0 only at the end, after the controllers have been set up.
        mode = 0;

        // The three home buttons are handled in onClick.
        findViewById(R.id.homeViewAllSaved).setOnClickListener(this);

        findViewById(R.id.homeViewBackup).setOnClickListener(this);

        findViewById(R.id.homeViewAllForum).setOnClickListener(this);

    }

    public void showFormulaList(boolean resize) {

        contentLayout.removeAllViews();

        mode = 3;

        updateMenu();

        contentLayout.removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this);

        inflater.inflate(R.layout.layout_formula_list, contentLayout);

        // The remote formula items are fetched only on the first show or after a refresh on this
        // page.
        if (formulaListPending) {

            MathApp.loadRemoteItems(this);

        }

        LinearLayout parent = (LinearLayout) findViewById(R.id.formulalist);

        // The formula list view fills the inflated container.
        FormulaListView.bind(this, parent);

        formulaListPending = false;

    }

    void updateUserName() {

        // Does nothing until setupNavigation has bound the header.
        if (navHeaderName == null) {
            return;
        }

        // Uses the same logged-out test as setupNavigation, but shows string 100 and opens login
        // through openLogin. The logged-in branch changes only the text and keeps the existing
        // click listener.
        if (MathApp.userName == null || MathApp.session == null || MathApp.session.end != 0 || "guest".equalsIgnoreCase(MathApp.userName)) {

            navHeaderName.setText(MathApp.encodedStrings[100]);

            navHeaderName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLogin();
                }
            });

        } else {

            navHeaderName.setText(MathApp.userName);

        }

    }

}
