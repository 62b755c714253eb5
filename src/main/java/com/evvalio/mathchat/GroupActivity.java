/*
 * Shows the members of the group named in the static groupName, with the group admin's line at the
 * top. onResume reads the screen size and the stored user, rebuilds the view from ChatDatabase and
 * then starts LoadGroupInfoTask. refreshView sets every size as a fraction of the screen height,
 * such as a header of one tenth and rows of one twentieth. An admin viewer gets an add-contact
 * button and touch handling on the other members' rows. Touches can open a side menu through
 * showLongPressMenu, which places it level with the touched row, and hideLongPressMenu or the back
 * key closes it again.
 */
package com.evvalio.mathchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import app.database.ChatDatabase;
import app.io.StorageUtils;

import java.util.List;

public class GroupActivity extends Activity {

    /**
     * Holds the stored user info; onActivityResult checks its status.
     */
    GroupRole membership;
    // screen dimensions
    private int screenHeight;
    private int screenWidth;
    /**
     * Static and shared by every instance, so it must hold the group's name before onResume runs.
     */
    public static String groupName;

    Handler handler = new Handler ();
    MemberTouchListener touchListener;
    /**
     * The row whose long-press menu is open, or null when no menu is open.
     */
    View longPressedView;
    String userId;

    int contentTopOffset = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_group);
    }

    @Override
    public void onBackPressed() {

        // close the long press menu first if it is open
        boolean canFinish = true;
        // The first back press while the menu is visible only closes the menu; the next one leaves
        // the screen.
        if (findViewById(R.id.gmemlongclickscroll).getVisibility() == View.VISIBLE) {
            hideLongPressMenu ();
            longPressedView = null;
            canFinish = false;
        }

        if (canFinish)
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

        readScreenSize();

        membership = RegisterActivity.loadUserInfo(GroupActivity.this);
        userId = RegisterActivity.loadUserName((Context) this);

        membership = RegisterActivity.loadUserInfo(GroupActivity.this);

        // The screen closes when no user is stored or the membership status is anything other than
        // 0; otherwise it is rebuilt with the fresh values.
        if (userId == null || membership == null || membership.status != 0)
            finish();
        else
            refreshView();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    void refreshLater () {
        // Runs RefreshGroupTask later on the UI thread instead of inside the caller.
        handler.post(new RefreshGroupTask(this));
    }

    void hideLongPressMenu () {
        // The view is read before the menu is hidden; clearing the reference is left to the
        // caller, as onBackPressed does.
        View active = longPressedView;

        // make the previously selected label unselected
        findViewById(R.id.gmemlongclickscroll).setVisibility(View.GONE);

        if (active != null) {
            if (active instanceof TextView)
                ((TextView) longPressedView).setBackgroundColor(0xffffffff);
        }
    }

    public static void loadMembers(GroupActivity activity, String groupUrl) {
        new LoadMembersTask (activity, groupUrl).execute(null, null, null);
    }

    public static void loadGroupInfo(GroupActivity activity, String groupUrl) {
        new LoadGroupInfoTask (activity, groupUrl).execute(null, null, null);
    }

    /**
     * Returns 0 when the platform exposes no status bar height.
     */
    int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void readScreenSize () {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
    }

    @Override
    protected void onResume() {
        super.onResume();

        readScreenSize();
        userId = RegisterActivity.loadUserName((Context) this);
        membership = RegisterActivity.loadUserInfo(GroupActivity.this);

        refreshView();
        // Starts only after refreshView, so the screen first shows what the local database already
        // holds.
        loadGroupInfo(this, groupName);
    }

    void refreshView () {

        // The top offset of a window laid out under the status bar; this window starts below it.
        contentTopOffset = 0;
        // Decides both whether the add-contact button shows and whether member rows react to
        // touch.
        boolean isAdmin = ChatDatabase.getInstance (this).isGroupAdmin(GroupActivity.groupName, userId);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((ScrollView) findViewById(R.id.gmemberscroll)).getLayoutParams();
        int statusBarHeight = getStatusBarHeight();
        lp.topMargin = screenHeight / 10 + contentTopOffset;
        lp.width = screenWidth;
        // Example, 1920 x 1080 with a 63 px bar: header 192 px, so the member list starts at 192
        // and is 1920 - 63 - 192 = 1665 px tall.
        lp.height = screenHeight - statusBarHeight - screenHeight / 10 - contentTopOffset;
        lp.leftMargin = 0;

        ((TextView) findViewById(R.id.gappTitle)).setText("Group: " + GroupActivity.groupName);

        ScrollView longClickScroll = (ScrollView) findViewById(R.id.gmemlongclickscroll);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) longClickScroll.getLayoutParams();
        p.topMargin = screenHeight / 10 + contentTopOffset;
        // The menu covers the right two thirds: 720 px wide from x = 360 on a 1080 px screen.
        p.width = 2 * screenWidth / 3;
        p.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        p.leftMargin  = screenWidth / 3;

        // A rebuild always starts with the menu closed.
        longClickScroll.setVisibility(View.GONE);

        findViewById(R.id.deletemem).setOnClickListener(new DeleteMemberListener (this));


        TableRow.LayoutParams titleLayout = (TableRow.LayoutParams) findViewById(R.id.gappTitle).getLayoutParams();
        titleLayout.height = screenHeight / 10;
        // The title leaves room for the square add-contact button: 1080 - 192 = 888 px.
        titleLayout.width = screenWidth - screenHeight / 10;
        ((TextView) findViewById(R.id.gappTitle)).setPadding(screenWidth / 20, 0, 0, 0);
        ((TextView) findViewById(R.id.gappTitle)).setTextSize(TypedValue.COMPLEX_UNIT_SP, StorageUtils.fitTextSize(this, screenHeight / 10, 16));

        TableRow.LayoutParams group = (TableRow.LayoutParams) findViewById(R.id.gaddContact).getLayoutParams();
        group.height = screenHeight / 10;
        group.width = screenHeight / 10;

        // For non-admins the button is removed and the title takes the full width.
        if (!isAdmin) {
            findViewById(R.id.gaddContact).setVisibility(View.GONE);
            titleLayout.width = screenWidth;
        }


        findViewById(R.id.gaddContact).setOnClickListener(new AddContactListener(this));
        findViewById(R.id.makeadmin).setOnClickListener(new MakeAdminListener(this));


        String adminName = ChatDatabase.getInstance(getApplicationContext()).getGroupAdmin(groupName);
        // The admin is not taken from this list; the "Admin:" line is added to it below.
        List members = ChatDatabase.getInstance (getApplicationContext()).getGroupMembers(groupName);


        RelativeLayout.LayoutParams stLayout = (RelativeLayout.LayoutParams) ((TableLayout) findViewById(R.id.gTitleTable)).getLayoutParams();
        stLayout.width = screenWidth;
        stLayout.height = screenHeight / 10;
        stLayout.topMargin = contentTopOffset;
        stLayout.leftMargin = 0;

        LinearLayout memberList = (LinearLayout)findViewById(R.id.gmemlist);
        // Clearing first prevents duplicate rows on each refresh; then the admin line goes at
        // index 0 whether or not the list already has entries.
        memberList.removeAllViews();
        // list of members
        if (members.size() == 0)
            members.add("Admin: " + adminName);
        else
            members.add(0, "Admin: " + adminName);

        touchListener = new MemberTouchListener (this);

        // Each member adds two children, a separator and then its row, which showLongPressMenu
        // relies on when it adds up heights.
        for(int i = 0; i < members.size(); i++) {

            TextView sepLine = new TextView(this);
            LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams (
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            pp.width = screenWidth;
            // A 2 px line in light grey between rows.
            pp.height = 2;
            sepLine.setBackgroundColor(0xffcccccc);

            TextView member = new TextView (this);
            member.setText((CharSequence)members.get(i));

            LinearLayout.LayoutParams ppp = new LinearLayout.LayoutParams (
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            ppp.width = screenWidth;
            // With 1920 px, each row is 96 px tall.
            ppp.height = screenHeight / 20;
            member.setTextSize(TypedValue.COMPLEX_UNIT_SP, StorageUtils.fitTextSize(this, screenHeight / 20, 14));
            member.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            member.setPadding(screenWidth / 20, 0, 0, 0);
            // Index 0 is the admin line, so it never gets the touch listener, and non-admins get
            // none at all.
            if (i != 0 && isAdmin)
                member.setOnTouchListener(touchListener);

            member.setBackgroundColor(0xffffffff);

            memberList.addView(sepLine, pp);
            memberList.addView(member, ppp);
        }



    }

    public void onLayoutChanged (View view, int position, int changed) {


    }

    /**
     * Remembers the touched row, opens the menu beside it and highlights the row until
     * hideLongPressMenu resets it.
     */
    public void showLongPressMenu (View snapView, float x, float y) {

        longPressedView = snapView;

        findViewById(R.id.gmemlongclickscroll).setVisibility(View.VISIBLE);

        ScrollView memList = (ScrollView) findViewById(R.id.gmemberscroll);
        ScrollView longClickScroll = (ScrollView) findViewById(R.id.gmemlongclickscroll);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) longClickScroll.getLayoutParams();

        // Item at position + heights of the items above it - scroll position = top margin of scroll view
        int scrollY = memList.getScrollY();

        // Starts at the header height, because the member list begins below it.
        int margin = screenHeight / 10;
        LinearLayout pp = (LinearLayout) findViewById(R.id.gmemlist);
        for (int i = 0, j = pp.getChildCount(); i < j; i++) {
            if (pp.getChildAt(i) == snapView)
                break;

            ViewGroup.LayoutParams p1p = pp.getChildAt(i).getLayoutParams();
            // Adds the exact heights set in refreshView. For the first member after the admin
            // (children sep, admin, sep, row) that is 192 + 2 + 96 + 2 = 292.
            margin = margin + p1p.height;
        }

        // Scrolling moves rows up, so with scrollY 100 the row above sits at 192.
        margin = margin - scrollY;

        LinearLayout pp1 = (LinearLayout) findViewById(R.id.gmemlongclicklist);
        // Each menu entry is assumed to be one tenth of the screen: two entries on 1920 px gives
        // 384.
        int menuEstimatedHeight = pp1.getChildCount() * screenHeight / 10;


        // The menu is placed level with the row when it fits below it (1920 - 292 = 1628 > 384);
        // otherwise it moves to three tenths of the screen, 576 px.
        if (screenHeight - margin > menuEstimatedHeight)
            p.topMargin = contentTopOffset + margin;
        else
            p.topMargin = screenHeight * 3 / 10 + contentTopOffset;

        longClickScroll.setLayoutParams(p);

        // Green marks the row the open menu acts on.
        if (snapView instanceof TextView)
            ((TextView) longPressedView).setBackgroundColor(0xff00ff00);
    }

}
