/*
 * Shows one conversation as a scrolling column of time labels and rendered message views. onCreate
 * reads the "name" and "type" extras and closes the screen if either is missing. Each onResume
 * re-measures the screen, reloads the account, rebuilds the whole list from stored plus queued
 * messages, and replaces the running ChatRefresher. onPause and onDestroy stop that refresher
 * through stopRefresh. Sizes are taken from the screen: the title bar is one twelfth of its
 * height, and messages are 95% of its width, with sent ones flush left and received ones pushed
 * right. After the list is built, it scrolls to the first message with status 0, or else to the
 * end.
 */
package com.evvalio.mathchat;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.database.ChatDatabase;
import app.equation.BaseEquationActivity;
import app.equation.CanvasRenderer;
import app.equation.FontLoader;
import app.equation.NoOpListener;
import app.io.StorageUtils;
import charset.tables.EditController;
import charset.tables.LineItem;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

/**
 * screenHeight and screenWidth are not declared here but inherited from BaseEquationActivity;
 * updateScreenSize fills them and every size in buildChatList is derived from them.
 */
public class ChatActivity extends BaseEquationActivity {
    String chatName;
    GroupRole account;
    /**
     * Kind of conversation from the "type" extra; the exact value "g" marks a group, and the same
     * string is checked again when building received-message labels.
     */
    String chatType;
    String accountName;
    private boolean isGroup;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_chat);
        Bundle extras = getIntent().getExtras();
        chatName = extras.getString("name");
        chatType = extras.getString("type");
        // Without both extras the activity finishes, and the return keeps the rest of onCreate
        // from running with a null name or type.
        if (chatName == null || chatType == null) {
            finish();
            return;
        }
        // Null is ruled out above, so equals cannot throw here; any value other than "g" counts as
        // a one-to-one chat.
        if (chatType.equals("g")) {
            isGroup = true;
        } else {
            isGroup = false;
        }
        // Fonts are loaded once per creation, before onResume first builds and measures the list.
        FontLoader.loadFonts(this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_main, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs on return from a started activity, before onResume, which reads the screen size and
        // account again itself.
        updateScreenSize();

        account = RegisterActivity.loadUserInfo(this);
        accountName = RegisterActivity.loadUserName((Context) this);
        account = RegisterActivity.loadUserInfo(this);


    }




    @Override
    public void onPause() {
        // The refresher is stopped while the screen is hidden; onResume starts a fresh one.
        stopRefresh();
        super.onPause();
    }

    /**
     * Calling this twice does nothing the second time, because the field is cleared after stop.
     */
    void stopRefresh() {
        if (refresher != null) {
            refresher.stop();
            refresher = null;
        }
    }


    @Override
    protected void onDestroy() {
        stopRefresh();
        super.onDestroy();
    }

    /**
     * Created with the activity on the main thread, so tasks posted to it run on the main thread.
     */
    public Handler handler = new Handler();

    protected int offset = 0;

    /**
     * Queues a ChatUpdateTask on the main-thread handler; it runs after the current callback
     * returns.
     */
    void postScrollToEnd() {
        handler.post(new ChatUpdateTask(this));
    }

    private int statusBarHeight;

    /**
     * Looks up the platform's status_bar_height dimension by name; an id of 0 means not found, and
     * the method then returns 0.
     */
    int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Must run before buildChatList, because every width, height and margin there is computed from
     * these two values.
     */
    private void updateScreenSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateScreenSize();
        accountName = RegisterActivity.loadUserName((Context) this);
        account = RegisterActivity.loadUserInfo(this);

        // The list is rebuilt before the refresher starts; stopRefresh first keeps two refreshers
        // from running at once.
        buildChatList();

        stopRefresh();
        refresher = new ChatRefresher(this);
        refresher.start();

    }
    private ChatRefresher refresher;

    // Loads the messages from the database into the chat list


    void buildChatList() {
        // The top inset of a window laid out under the status bar; this window starts below it.
        statusBarHeight = 0;

        // Title bar spans the full width and one twelfth of the height; on a 1080×1920 screen that
        // is 160 px.
        TableLayout table = (TableLayout) findViewById(R.id.titletable);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) table.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenHeight / 12;
        layoutParams.topMargin = statusBarHeight;
        layoutParams.leftMargin = 0;

        TableRow.LayoutParams tablerowparams = (TableRow.LayoutParams) findViewById(R.id.chatTitle).getLayoutParams();
        tablerowparams.height = screenHeight / 12+statusBarHeight;
        // Leaves room for two square buttons of screenHeight/12 each: 1080 − 1920·2/12 = 1080 −
        // 320 = 760 px.
        tablerowparams.width = screenWidth - screenHeight * 2 / 12;
        ((TextView) findViewById(R.id.chatTitle)).setPadding(screenWidth / 20, 0, 0, 0);
        ((TextView) findViewById(R.id.chatTitle)).setTextSize(TypedValue.COMPLEX_UNIT_SP, StorageUtils.fitTextSize(this, screenHeight / 12, 16));

        if (isGroup) {
            ((TextView) findViewById(R.id.chatTitle)).setText(chatName);
        } else
            ((TextView) findViewById(R.id.chatTitle)).setText(chatName);

        // activity_chat is shared with FormulaListActivity; a chat keeps only the new and delete
        // buttons, each a square of screenHeight/12.
        findViewById(R.id.chatshare).setVisibility(View.GONE);

        tablerowparams = (TableRow.LayoutParams) findViewById(R.id.chatnew).getLayoutParams();
        tablerowparams.height = screenHeight / 12;
        tablerowparams.width = screenHeight / 12;
        findViewById(R.id.chatnew).setOnClickListener(new NewChatClickListener(this));

        findViewById(R.id.chatexport).setVisibility(View.GONE);
        tablerowparams = (TableRow.LayoutParams) findViewById(R.id.chatdelete).getLayoutParams();
        tablerowparams.height = screenHeight / 12;
        tablerowparams.width = screenHeight / 12;
        findViewById(R.id.chatdelete).setOnClickListener(new DeleteChatClickListener(this));

        ScrollView scroll = (ScrollView) findViewById(R.id.chatscroll);
        layoutParams = (RelativeLayout.LayoutParams) scroll.getLayoutParams();
        layoutParams.width = screenWidth;
        // Fills the height under the title bar less the platform status bar: 1920 − 160 − 63 =
        // 1697 px when that bar is 63 px.
        layoutParams.height = screenHeight - (screenHeight / 12) - getStatusBarHeight();
        layoutParams.topMargin = screenHeight / 12+statusBarHeight;
        layoutParams.leftMargin = 0;

        findViewById(R.id.chatfilter).setVisibility(View.GONE);

        // Queued messages are merged with stored ones and sorted by ChatMessage's own ordering, so
        // they appear in place among the rest.
        List<ChatMessage> oldMessageList = ChatDatabase.getInstance(this).getMessages(chatName, chatType);
        oldMessageList.addAll(ChatDatabase.getInstance(this).getQueuedMessages(chatName, chatType));
        Collections.sort(oldMessageList);

        int totalHeight = 0;
        boolean alreadyScrolled = false;
        LinearLayout chatlist = (LinearLayout) findViewById(R.id.chatlist);
        // Old rows are removed first, because the whole list is rebuilt on every resume.
        chatlist.removeAllViews();
        // A new EditController with a canvas renderer and a listener that ignores events is
        // installed before messages are parsed and measured below.
        EditController.create(new CanvasRenderer(this));
        EditController.getInstance().setOwner(new NoOpListener());
        EditController.getInstance().modified = true;
        // Each message adds two children in order: a time label, then the message view.
        for (int i = 0; i < oldMessageList.size(); i++) {
            try {
                TextView tvsentime = new TextView(this);
                java.util.Calendar cal = java.util.Calendar.getInstance();
                // time holds seconds; the long literal makes the multiplication by 1000 run in
                // long arithmetic, so it cannot overflow int.
                cal.setTimeInMillis(oldMessageList.get(i).time * 1000L);
                java.util.Date dateofMessage = cal.getTime();
                LinearLayout.LayoutParams timeLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Labels span 95% of the width; received ones get the remaining 5% as left margin:
                // 1080 − 1026 = 54 px.
                timeLayout.width = screenWidth * 95 / 100;
                timeLayout.height = LayoutParams.WRAP_CONTENT;
                tvsentime.setBackgroundColor(Color.GRAY);
                if (oldMessageList.get(i).sent) {
                    timeLayout.leftMargin = 0;
                    tvsentime.setText("Sent at " + dateFormat.format(dateofMessage));
                } else {
                    // In a group the label also names the sender, since several people can write.
                    if (chatType.equals("g"))
                        tvsentime.setText("Received at " + dateFormat.format(dateofMessage) + " from " + oldMessageList.get(i).sender);
                    else
                        tvsentime.setText("Received at " + dateFormat.format(dateofMessage));
                    timeLayout.leftMargin = screenWidth - (screenWidth * 95 / 100);
                }
                // Gap above each label is 1/25 of the screen height: 1920/25 = 76 px.
                timeLayout.topMargin = (screenHeight / 25);
                tvsentime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
                chatlist.addView(tvsentime, timeLayout);


                ChatMessageView messageInList = new ChatMessageView(this);
                messageInList.activity = this;
                messageInList.message = oldMessageList.get(i);
                messageInList.setBackgroundColor(Color.WHITE);
                // The view's height is the message's measured height, so parse and measure must
                // run before width and height are read.
                oldMessageList.get(i).parse();
                oldMessageList.get(i).measure(this);
                int width = oldMessageList.get(i).width;
                int height = oldMessageList.get(i).height;
                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                l.width = screenWidth * 95 / 100;
                l.height = height;
                if (oldMessageList.get(i).sent) {
                    l.leftMargin = 0;
                    messageInList.setBackgroundColor(0xFFEBF1DE);
                } else {
                    l.leftMargin = screenWidth - l.width;
                }
                // Only message heights are added, not labels or margins; the sum so far is the
                // offset handed to the scroll tasks.
                totalHeight += l.height;
                l.topMargin = 0;
                chatlist.addView(messageInList, l);
                messageInList.setOnTouchListener(touchListener);
                // The first message with status 0 schedules a scroll to the height reached so far,
                // 50 ms later; alreadyScrolled stops any later one.
                if (oldMessageList.get(i).status == 0 && !alreadyScrolled) {
                    chatlist.postDelayed(new ScrollToUnreadTask(this, scroll, totalHeight), 50L);
                    alreadyScrolled = true;
                }
            } catch (Exception e) {
            }
        }
        // When no message has status 0, the scroll goes to the full total height instead.
        if (!alreadyScrolled) {
            chatlist.postDelayed(new ScrollToLastTask(this, scroll, totalHeight), 50L);
        }

    }

    @Override
    public void onIndexChanged(int oid) {

    }


    // Called when one of the messages in the chat window is selected

    public void chatClick(final View view) {
        // The cast throws unless the view is a ChatMessageView.
        ChatMessageView chatMsgView = (ChatMessageView) view;
        if (chatMsgView.selected) {
            chatMsgView.selected = false;
        } else {
            chatMsgView.selected = true;
        }

        // Selected views turn pink; deselected ones go back to the base color buildChatList gave
        // them: green tint if sent, white if received.
        if (chatMsgView.selected) {
            chatMsgView.setBackgroundColor(0xFFDD3377);
        } else if (chatMsgView.message.sent) {
            chatMsgView.setBackgroundColor(0xFFEBF1DE);
        } else {
            chatMsgView.setBackgroundColor(Color.WHITE);
        }
    }


    /**
     * kk gives hours 1 to 24, so a time just after midnight shows hour 24 rather than 00.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yy kk mm");

    ProgressDialog progressDialog;


    @Override
    public void onPlotCleared() {

    }

    @Override
    public void onEquationReady(Object svgDescription, LineItem listener) {

    }

    @Override
    public void setModeFlag(int typeDialog, boolean saved) {

    }

    /**
     * One listener instance, built with this activity, is shared by every message view.
     */
    ChatMessagesTouchListener touchListener = new ChatMessagesTouchListener(this);
}
