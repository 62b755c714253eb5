/*
 * Robolectric tests of the app's start and of the main activity's navigation drawer. The launcher
 * test resolves the launcher Intent, runs the splash and advances the main looper half a second.
 * It then builds the main activity from the Intent the splash started and checks the guest sign-in
 * it sets up. pick opens the drawer, fires one menu item and returns the Intent that item started,
 * or null when it only changed the page or showed a toast; SavedPageTest reuses it. The
 * notification test stores a confirm action before the main activity is built, so the notification
 * list already holds it.
 */
package com.evvalio.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.core.view.GravityCompat;

import com.evvalio.app.MathApp;
import com.evvalio.mathchat.R;
import com.evvalio.matheditor.KeyboardActivity;
import com.evvalio.precalc.CalcActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.editor.EditType;
import stubs.ServerRule;

/** The start as the launcher runs it, and the dashboard's drawer. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Reads the text of the TextView with that id in the given activity.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherSplashHandsOverToGuestDashboard() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first activity that answers a launcher Intent for this package must be the splash.
        assertEquals(SplashActivity.class.getName(), app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(MathApp.encodedStrings[189] + "1.0", text(splash, R.id.versionString));
        // Nothing is started at once; the hand-over waits for the looper to be advanced.
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // After starting the main activity the splash finishes itself.
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // With no stored login the main activity signs in as guest and holds a 32-character
        // session text.
        assertEquals("guest", MathApp.userName);
        assertEquals(32, MathApp.session.text.length());
        assertEquals(MathApp.encodedStrings[43], text(main, R.id.titleBartitle));
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertEquals(MathApp.encodedStrings[62], ((TextView) nav.getHeaderView(0).findViewById(R.id.nav_header_textView)).getText().toString());
        // The editor entries need the quiz editor module, which this app does not hold.
        assertFalse(nav.getMenu().findItem(R.id.drawer_quizeditor).isVisible());
        // Backup stays available to a guest.
        assertTrue(nav.getMenu().findItem(R.id.drawer_backup).isVisible());
    }

    static Intent pick(MainActivity main, int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        nav.getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the item started no activity.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void drawerItemsStartWhatTheCodeSays() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(CalcActivity.class.getName(), pick(main, R.id.drawer_calculator).getComponent().getClassName());
        assertEquals(BackupActivity.class.getName(), pick(main, R.id.drawer_backup).getComponent().getClassName());
        assertEquals(PreferenceActivity.class.getName(), pick(main, R.id.drawer_preferences).getComponent().getClassName());
        assertEquals(KeyboardActivity.class.getName(), pick(main, R.id.drawer_edit).getComponent().getClassName());
        // Choosing the editor from the drawer also sets the shared editor mode to a new equation.
        assertEquals(EditType.EQN_NEW, MathApp.settings.mode);
        Intent rate = pick(main, R.id.drawer_rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens a VIEW Intent on a market URI naming the app's package.
        assertEquals(Uri.parse("market://details?id=com.evvalio.mathchat"), rate.getData());
        assertEquals(Uri.parse(MathApp.encodedStrings[105]), pick(main, R.id.drawer_help).getData());

        // Pages of the dashboard itself.
        assertNull(pick(main, R.id.drawer_forum));
        // Forum, saved and dashboard change only the title bar; the saved title is checked by
        // prefix because more text can follow it.
        assertEquals(MathApp.encodedStrings[41], text(main, R.id.titleBartitle));
        assertNull(pick(main, R.id.drawer_saved));
        assertTrue(text(main, R.id.titleBartitle).startsWith(MathApp.encodedStrings[46]));
        assertNull(pick(main, R.id.drawer_dashboard));
        assertEquals(MathApp.encodedStrings[43], text(main, R.id.titleBartitle));

        // A guest has no account to log out of or delete.
        assertNull(pick(main, R.id.drawer_logout));
        assertEquals("You are not logged in.", ShadowToast.getTextOfLatestToast());
        // The toast record is cleared between the checks, so the delete check reads its own toast
        // and not the logout one.
        ShadowToast.reset();
        assertNull(pick(main, R.id.drawer_delete));
        assertEquals("You are not logged in.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationPickedOnTheHomePageOpensTheForum() {
        // The confirm action is stored before the activity is built; the notification dialog then
        // lists an entry shown as Q7, which is clicked.
        app.database.ChatDatabase.getInstance(RuntimeEnvironment.getApplication()).addConfirmAction(99, "7", "NA", "NA");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.action_notification));
        com.evvalio.matheditor.KeyboardActivityTest.findText(
                org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Q7").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MathApp.encodedStrings[41], text(main, R.id.titleBartitle));
        // Picking it switches to the forum page: the question list layout is gone and the single
        // question view is present.
        assertNull(main.findViewById(R.id.questionMainLinear));
        assertTrue(main.findViewById(R.id.singlequestionview) != null);
    }
}
