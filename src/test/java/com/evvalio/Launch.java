package com.evvalio;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import forum.ForumListView;
import server.ServerApi;
import stubs.MathServerStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * The launch command: does the host's part and no more. Starts the replacement server on a
 * loopback port and points ServerApi at it, starts the manifest's MAIN/LAUNCHER activity as the
 * launcher does, lets the splash hand over, and for each screen shown saves a screenshot to
 * target/screens/ and prints the activity's name and its visible texts.
 *
 *     mvn -B -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class Launch {

    // Runs before Android creates the application, so the server is up before the app starts.
    @BeforeClass
    public static void startServer() throws Exception {
        // All three static URLs point at the loopback stub before any activity reads them.
        String url = MathServerStub.start(null).url();
        ServerApi.baseUrl = url;
        ServerApi.altBaseUrl = url;
        ForumListView.pageUrl = url;
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's content providers, which Android creates at process start.
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
        // providers is null when the manifest declares none, and the loop guards for that.
        for (int i = 0; providers != null && i < providers.length; i++) {
            Robolectric.buildContentProvider(Class.forName(providers[i].name).asSubclass(ContentProvider.class)).create(providers[i]);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first MAIN/LAUNCHER match is taken; with none, get(0) throws.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
        // NEW_TASK is added as a launcher adds it when starting from outside an activity.
        intent.setClassName(app, launcher.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Activity splash = start(intent);
        show(splash, "1");
        // Half a second of main-looper time lets the splash's handover run. getNextStartedActivity
        // then returns the intent it sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Robolectric records a started activity without creating it, so it is built here from
        // that intent.
        Activity shown = start(shadowOf(app).getNextStartedActivity());
        settle();
        show(shown, "2");
        // The drawer and its items, as a swipe from the left edge shows them.
        DrawerLayout drawer = (DrawerLayout) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        // Passing false opens the drawer without animation, so it is fully out when drawn.
        drawer.openDrawer(GravityCompat.START, false);
        settle();
        show(shown, "3");
    }

    static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // visible() attaches the window, so the decor view has a laid-out size before show() draws
        // it.
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    // Lets the background loads finish and their results reach the screen.
    static void settle() throws Exception {
        // Thirty rounds of 100 ms of real time, 3 s in all, let background threads finish. Idling
        // the main looper each round delivers what they posted.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void show(Activity activity, String step) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // The root must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The step number leads the file name, so the screenshots sort in the order they were
        // taken.
        File file = new File("target/screens", step + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println(activity.getClass().getName() + " " + texts + " -> " + file);
    }

    static void collect(View view, List<String> texts) {
        // Views that are hidden or wholly off screen are skipped along with their children, so
        // only visible text is printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
