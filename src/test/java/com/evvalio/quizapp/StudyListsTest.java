/*
 * Fills group 7 on the ServerRule server with four study items (a formula, an uploaded image, a
 * titled link and an HTML page), then opens the topic list and the study list on that group. Both
 * screens must show the items as formula, image, link, page, the reverse of the order they were
 * added in. Shared helpers check the ink of the drawn formula, the scaled image's size, the link's
 * text and the HTML handed to each WebView. The study list also checks tap selection, opening the
 * link and changing the page's font size.
 */
package com.evvalio.quizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.evvalio.app.MathApp;
import com.evvalio.guilib.MathView;
import com.evvalio.mathchat.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.editor.RankedBlock;
import app.equation.BaseEquationActivity;
import charset.tables.EditController;
import server.ServerApi;
import startup.StartupTasks;
import stubs.ServerRule;

/**
 * The study lists of a topic from the stand-in server: a formula drawn, an image shown, a link
 * and an HTML page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StudyListsTest {
    @Rule
    public ServerRule net = new ServerRule();

    @Before
    public void studyItems() {
        // AsyncTasks run at once on the calling thread, so downloads the screens start finish
        // within setup and the idle calls.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        EditController.create(MathApp.callbackHolder);
        StartupTasks.run();
        // A 40×20 picture, twice as wide as tall; assertShown relies on this 2:1 ratio.
        Bitmap picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        String token = ServerApi.register("ann", "m", "pw").message;
        // The key the upload returns becomes the content of the image item added below.
        String image = ServerApi.uploadImage("ann", token, png.toByteArray());
        // group 7, out of rank order: HTML, link, image, formula
        net.stub.addFormula(7, 4, 3, "<p>x##y</p>");
        // Label and URL joined by "--"; the link view shows them on two lines and keeps the URL as
        // its link.
        net.stub.addFormula(7, 3, 2, "Tables--http://www.mathportal.example/tables");
        net.stub.addFormula(7, 2, 1, image);
        net.stub.addFormula(7, 1, 0, QuizChainTest.formula("2+2"));
    }

    /**
     * Extras for both screens; id 7 matches the group the items were added to.
     */
    static Intent open(Class<? extends Activity> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("id", 7);
        intent.putExtra("topic", "Algebra");
        intent.putExtra("subjectid", 1);
        intent.putExtra("subjecttopic", "Maths");
        return intent;
    }

    /**
     * Only direct children of the list are tested, not views nested inside them.
     */
    static List<View> views(LinearLayout list, Class<?> type) {
        List<View> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (type.isInstance(list.getChildAt(i))) found.add(list.getChildAt(i));
        }
        return found;
    }

    /** The formula painted at its measured size leaves dark ink. */
    static void assertDrawn(MathView view) {
        RankedBlock formula = (RankedBlock) view.text;
        // The canvas takes the formula's own measured width and height and starts white, so any
        // pixel with red under 128 is ink the formula drew.
        Bitmap bitmap = Bitmap.createBitmap(formula.maxWidth, formula.totalHeight, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        int ink = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (Color.red(bitmap.getPixel(x, y)) < 128) ink++;
            }
        }
        assertTrue(ink > 0);
    }

    /** The image at 95% of the screen width, its height kept in proportion. */
    static void assertShown(BaseEquationActivity screen, ImageMessageView view) {
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Integer arithmetic: with a screenWidth of 1080 the bitmap is 1026 wide and the view
        // 1026/2+5 = 518 tall.
        assertEquals(screen.screenWidth * 95 / 100, shown.getWidth());
        assertEquals(shown.getWidth() / 2 + 5, view.getLayoutParams().height);
    }

    static String page(WebView view) {
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void topicListShowsTheTopicsItemsInRankOrder() {
        TopicListActivity1 screen = Robolectric.buildActivity(TopicListActivity1.class, open(TopicListActivity1.class)).setup().get();
        // Runs what was posted to the main thread so the list is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout list = screen.findViewById(R.id.quizlist);
        List<View> items = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            // Only these four view kinds count as items; any other child of the list is skipped.
            if (child instanceof MathView || child instanceof ImageMessageView || child instanceof FormulaTextView || child instanceof WebView) items.add(child);
        }
        assertEquals(4, items.size());
        assertDrawn((MathView) items.get(0));
        assertShown(screen, (ImageMessageView) items.get(1));
        FormulaTextView link = (FormulaTextView) items.get(2);
        assertEquals("http://www.mathportal.example/tables", link.link);
        assertEquals("Tables\nhttp://www.mathportal.example/tables", link.getText().toString());
        assertTrue(page((WebView) items.get(3)).endsWith("<p>x&y</p>"));
    }

    @Test
    public void studyListDrawsSelectsOpensLinksAndSizesItsPages() {
        StudyFormulaListActivity screen = Robolectric.buildActivity(StudyFormulaListActivity.class, open(StudyFormulaListActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout list = screen.findViewById(R.id.chatlist);
        MathView formula = (MathView) views(list, MathView.class).get(0);
        assertDrawn(formula);
        // A single up event at (1,1) is enough for the view to mark itself selected.
        formula.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(formula.selected);
        assertShown(screen, (ImageMessageView) views(list, ImageMessageView.class).get(0));

        // a first tap selects the link, a second opens it
        View link = views(list, FormulaTextView.class).get(0);
        link.performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        link.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://www.mathportal.example/tables", opened.getDataString());

        WebView html = (WebView) views(list, WebView.class).get(0);
        // The size goes 100% → 125% → 100% across the two buttons, and the WebView is looked up in
        // the list again after each click.
        assertTrue(page(html).contains("font-size:100%") && page(html).endsWith("<p>x&y</p>"));
        screen.findViewById(R.id.studyfontinc).performClick();
        html = (WebView) views(list, WebView.class).get(0);
        assertTrue(page(html).contains("font-size:125%"));
        screen.findViewById(R.id.studyfontdec).performClick();
        html = (WebView) views(list, WebView.class).get(0);
        assertTrue(page(html).contains("font-size:100%"));
    }
}
