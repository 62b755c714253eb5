/*
 * Turns a TextLine and, recursively, its hints and solutions into views inside one vertical
 * question column. Each call adds a header row (avatar, title, bookmark, content text, heart with
 * a count, menu) and then a body chosen by level: a laid-out MathView, an image or GIF, or decoded
 * text with links. Inside MainActivity it also adds a page link when the page number exceeds 30.
 * It returns the pixel height it added. Child lists come from QuestionLoader's maps in compact
 * mode and from MainActivity's controller otherwise. Avatar and body image views are also recorded
 * in static maps keyed by rank that all builders share.
 */
package app.dialogs;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.editor.TextLine;
import app.equation.BaseEquationActivity;
import app.io.ImageDecoder;
import app.io.StorageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evvalio.activities.MainActivity;
import com.evvalio.app.MathApp;
import com.evvalio.guilib.MathView;
import com.evvalio.guilib.RoundedImageView;
import com.evvalio.mathchat.R;
import forum.ForumListView;
import forum.ItemTapHandler;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import static android.util.TypedValue.COMPLEX_UNIT_SP;

/**
 * Builds the visual representation of question trees inside a LinearLayout.
 */
public class QuestionViewBuilder {

    BaseEquationActivity activity;
    /**
     * Fraction of itemWidth used for body views; it becomes 0.95 from the first call with isLast
     * true onward.
     */
    float fullScale = 1.0f;
    /**
     * Children are counted, not built, when isUp is true; both counts restart at each root line.
     */
    int variantCount = 0;
    int solutionCount = 0;
    int itemWidth;
    /**
     * Fraction of itemWidth used for header rows; it becomes 1.0 from the first call with isLast
     * false onward.
     */
    float scaleFactor = 0.95f;
    float topMarginRatio = 0.04f;
    float smallTopMarginRatio = 0.015f;
    /**
     * Set by QuestionLoader for its dialog; it switches child lookups to QuestionLoader's static
     * maps and hides the menu icon.
     */
    public boolean compact = false;
    int activityHeight;
    public TextLine currentRoot;
    public LinearLayout rootLayout;
    public ImageCache touchListener;
    public LinearLayout questionColumn;
    /**
     * Keyed by rank, so a later build of the same rank replaces the earlier view.
     */
    public static Map imageViews = new HashMap();
    public static Map gifViews = new HashMap();
    public static Map sharedViews = new HashMap();
    ImageClickListener imageClickListener;
    View.OnClickListener menuClickListener;
    private ItemTapHandler questionClickListener;

    /**
     * Per-view GIF state keyed by the ImageView, read by the Glide callbacks and the touch toggle
     * in loadGif.
     */
    Map gifStates = new HashMap();

    class GifState {
        GifDrawable drawable;
        boolean playing = false;
    }

    public QuestionViewBuilder(BaseEquationActivity activity, int itemWidth, LinearLayout rootLayout) {
        this.activity = activity;
        this.activityHeight = activity.screenHeight;
        this.itemWidth = itemWidth;
        this.rootLayout = rootLayout;
    }

    /**
     * The first call must be on a line with startX 1 and isSub false, because that call creates
     * questionColumn, which every row is added to. Children are built with isSub true.
     */
    public int buildView(TextLine l, int leftMargin, int rank, boolean isClear, boolean isLast, int level,
                         boolean isUp, boolean isSub) {
        if (isClear)
            rootLayout.removeAllViews();

        if (l.startX == 1) {
            currentRoot = l;
            variantCount = 0;
            solutionCount = 0;
            // With isSub, the existing column is emptied and reused instead of a second one being
            // added.
            if (isSub) {
                questionColumn.removeAllViews();
            } else {
                questionColumn = new LinearLayout(activity);
                questionColumn.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams qly = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                qly.width = itemWidth;
                rootLayout.addView(questionColumn, qly);
            }
        }

        if (isLast)
            fullScale = 0.95f;
        else
            scaleFactor = 1.0f;

        LinearLayout linearLayout = new LinearLayout(activity);
        if (l.startX == 1) {
            linearLayout.setBackgroundColor(MathApp.forumColor);
        } else {
            linearLayout.setBackgroundColor(MathApp.creamColor);
        }

        LinearLayout.LayoutParams qly = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setPadding(0, 0, 0, 0);

        // Root rows sit 4% of the activity height below the previous row and type 3 rows 1.5%, for
        // example 80 and 30 pixels at height 2000. Types 2 and 4 get no gap.
        qly.width = (int) (itemWidth * scaleFactor);
        qly.topMargin = (int) (activityHeight * topMarginRatio);
        if (l.startX == 3) {
            qly.topMargin = (int) (activityHeight * smallTopMarginRatio);
        }

        if (l.startX == 4) {
            qly.topMargin = 0;
        }

        if (l.startX == 2) {
            qly.topMargin = 0;
        }

        // offset is the row's top margin; the header height is added once below, so the returned
        // height covers margin plus header.
        int offset = qly.topMargin;
        // Four header heights are reserved for the icon-sized children and the rest is split into
        // 20 units. Width 972 and header 60 give (972 - 240) / 20 = 36, so the title gets 540 and
        // the content text 180.
        int unit = (int) (qly.width - 4 * MathApp.headerLineHeight) / 20;
        int ns1 = 5 * unit;
        int ln = 15 * unit;
        qly.leftMargin = leftMargin;

        RoundedImageView imageView;
        imageView = new RoundedImageView(activity);
        LinearLayout.LayoutParams ply = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ply.width = (int) MathApp.headerLineHeight;
        ply.height = (int) MathApp.headerLineHeight;
        imageView.setImageBitmap(MathApp.scaledProfile);
        linearLayout.addView(imageView, ply);
        // The default profile bitmap stays when no file is stored under l.source or the file fails
        // to decode.
        byte[] b = StorageUtils.readFileBytes(l.source, true);
        if (b != null) {
            loadImage(imageView, l.source, b);
        }
        imageView.setTag(R.id.SAVEDEQNID, l);
        imageView.setOnClickListener(imageClickListener);
        imageViews.put(l.rank, imageView);

        TextView textView = new TextView(activity);
        textView.setGravity(Gravity.TOP | Gravity.LEFT);
        textView.setTag(R.id.SAVEDEQNID, l);
        textView.setOnClickListener(questionClickListener);
        LinearLayout.LayoutParams pl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        pl.height = (int) MathApp.headerLineHeight;
        pl.width = ln;
        pl.bottomMargin = 0;
        textView.setIncludeFontPadding(false);
        textView.setPadding(2, 0, 0, 0);
        linearLayout.addView(textView, pl);

        ImageView bookmarkView = new ImageView(activity);
        LinearLayout.LayoutParams ply4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ply4.width = (int) MathApp.headerLineHeight * 7 / 10;
        ply4.height = (int) MathApp.headerLineHeight * 7 / 10;
        ply4.topMargin = (int) (MathApp.headerLineHeight / 10);
        // A filled icon means ForumListView.subscriptions has an entry for this line's lineNumber.
        if (ForumListView.subscriptions.get(l.lineNumber) == null) {
            bookmarkView.setImageResource(R.drawable.ic_bookmark_border_black_24dp);
        } else {
            bookmarkView.setImageResource(R.drawable.ic_bookmark_black_24dp);
        }
        final TextLine line1 = l;
        bookmarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests are sent to login. Subscribing works only from MainActivity; elsewhere
                // the tap does nothing.
                if ("guest".equals(MathApp.userName)) {
                    activity.openLogin();
                } else if (activity instanceof MainActivity)
                    ((MainActivity) activity).questionController.requestSubscribe(line1);
            }
        });
        linearLayout.addView(bookmarkView, ply4);

        TextView textView2 = new TextView(activity);
        textView2.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams pl2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        pl2.height = (int) MathApp.headerLineHeight;
        pl2.width = ns1;
        linearLayout.addView(textView2, pl2);


        RelativeLayout linearLayout2 = new RelativeLayout(activity);
        LinearLayout.LayoutParams ply2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ply2.width = ply2.height = (int) MathApp.headerLineHeight;
        ImageView imageView2 = new ImageView(activity);
        imageView2.setImageResource(R.drawable.ic_heart);
        RelativeLayout.LayoutParams pl3 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        pl3.width = pl3.height = (int) MathApp.headerLineHeight * 7 / 10;
        // Offsetting by 3/20 of a header centres the 7/10-size heart in its header-sized box,
        // since (1 - 0.7) / 2 = 0.15.
        pl3.topMargin = (int) (3 * MathApp.headerLineHeight / 20);
        pl3.leftMargin = (int) (3 * MathApp.headerLineHeight / 20);
        linearLayout2.addView(imageView2, pl3);

        TextView textView3 = new TextView(activity);
        RelativeLayout.LayoutParams pl4 = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        pl4.width = (int) MathApp.headerLineHeight;
        pl4.height = (int) MathApp.headerLineHeight;
        pl4.leftMargin = 0;
        textView3.setGravity(Gravity.CENTER);
        // The count text is added after the heart and brought to front so it is drawn on top of
        // it.
        linearLayout2.addView(textView3, pl4);
        linearLayout.addView(linearLayout2, ply2);

        ImageView imageView3 = new ImageView(activity);
        LinearLayout.LayoutParams ply3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        imageView3.setImageResource(R.drawable.ic_more_menu);
        ply3.width = ply3.height = (int) MathApp.headerLineHeight;
        ply3.gravity = Gravity.LEFT | Gravity.CLIP_HORIZONTAL;
        imageView3.setTag(R.id.SAVEDEQNID, l);
        imageView3.setOnClickListener(menuClickListener);

        linearLayout.addView(imageView3, ply3);

        textView2.setText(l.content);
        textView2.setTextSize(COMPLEX_UNIT_SP, 11);
        textView.setTextSize(COMPLEX_UNIT_SP, 11);

        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("guest".equals(MathApp.userName)) {
                    Alerts.showDialog(activity, MathApp.encodedStrings[305],
                            MathApp.encodedStrings[306]);
                } else if (activity instanceof MainActivity)
                    ((MainActivity) activity).questionController.requestToggleCollapse(line1, true);
            }
        });

        textView3.setTypeface(Typeface.DEFAULT_BOLD);
        textView3.setTextColor(Color.BLACK);
        textView3.bringToFront();

        // When indent is at least spacing, a nonzero indent is shown as the heart's number.
        // Otherwise a nonzero spacing turns the whole row red.
        if (l.indent >= l.spacing) {
            if (l.indent != 0) {
                textView3.setText("" + l.indent);
                textView3.setTextSize(COMPLEX_UNIT_SP, 11);
            }
        } else {
            if (l.spacing != 0)
                linearLayout.setBackgroundColor(Color.RED);
        }

        // Only the title text changes per type; root titles include the rank as well as l.source.
        switch (l.startX) {

            case 1:
                String review = MathApp.encodedStrings[320]+
                        l.rank + MathApp.encodedStrings[321]
                        +
                        l.source;

                review.replace(" ","\u00a0");

                textView.setText(MathApp.encodedStrings[322] +
                        l.rank + MathApp.encodedStrings[323] + l.source);
                break;
            case 2:
                textView.setText(MathApp.encodedStrings[318] + MathApp.encodedStrings[319] + l.source);
                break;

            case 3:
                String review1 =  MathApp.encodedStrings[312]+ MathApp.encodedStrings[313]
                        + l.source;
                review1.replace(" ","\u00a0");
                textView.setText(review1);
                break;
            case 4:


                String review2 = MathApp.encodedStrings[314]+MathApp.encodedStrings[315]+
                        l.source;
                review2.replace(" ","\u00a0");
                textView.setText(MathApp.encodedStrings[316] + MathApp.encodedStrings[317] + l.source);
                break;

        }

        // The running height starts at this row's margin plus the header, and each body and child
        // adds to it.
        int height = (int) (offset + MathApp.headerLineHeight);
        questionColumn.addView(linearLayout, qly);

        int w = (int) (fullScale * itemWidth);
        int page = -1;

        // parse and layout must run before totalHeight is read, since the editor's height is taken
        // from it.
        if (l.level == 0) {
            l.parse();

            l.layout(activity);

            int myheight = l.totalHeight;
            height += myheight;
            MathView editor = new MathView(activity);
            editor.activity = activity;
            editor.text = l;
            // count receives the rank argument. For hints that is the parent's rank, for solutions
            // their own rank, and for the root built by QuestionLoader it is 0.
            l.count = rank;
            editor.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams ely = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ely.width = w;
            ely.height = myheight;
            editor.setViewWidth(w);
            editor.setScaleToFit(false);
            ely.leftMargin = leftMargin;
            ely.topMargin = 0;
            // Lines wider than the body width are handed to MathViewUtils before the editor is
            // added.
            if (l.maxWidth > w) {
                MathViewUtils.handleOverflow(editor, questionColumn, leftMargin, w, activity, false);
            }
            questionColumn.addView(editor, ely);
            editor.updateHeight();
            editor.setOnTouchListener(touchListener);
            // Math lines take their page from index; text lines parse it from the decoded text
            // below.
            page = l.index;
        }

        if (l.level == 1) {
            if (l.suffix != null) {
                if (!l.suffix.equals("")) {
                    // Suffixes not starting with "GIF" get a GifImageView, which loadGif fills
                    // with a still bitmap. Suffixes starting with "GIF" get a plain ImageView,
                    // which loadGif animates through Glide.
                    if (!l.suffix.startsWith("GIF")) {
                        GifImageView image;
                        image = new GifImageView(activity, false);
                        image.item = l;
                        LinearLayout.LayoutParams ply2a = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        ply2a.width = w;
                        ply2a.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        ply2a.leftMargin = leftMargin;
                        ply2a.topMargin = 0;
                        image.setBackgroundColor(Color.WHITE);
                        image.item = l;
                        l.count = rank;

                        // The view is added before loadGif because loadGif changes its existing
                        // layout params.
                        questionColumn.addView(image, ply2a);
                        byte[] b2 = StorageUtils.readFileBytes(l.suffix, false);
                        // Height grows, and the view becomes clickable, only when the file exists;
                        // a failed decode adds 0.
                        if (b2 != null) {
                            height += loadGif(image, l.suffix, b2);
                            image.setTag(R.id.SAVEDEQNID, l);
                            image.setOnClickListener(imageClickListener);
                        }
                        QuestionViewBuilder.gifViews.put(l.rank, image);
                    } else {
                        ImageView image;
                        image = new ImageView(activity);
                        LinearLayout.LayoutParams ply2a = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        ply2a.width = w;
                        ply2a.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        ply2a.leftMargin = leftMargin;
                        ply2a.topMargin = 0;
                        image.setBackgroundColor(Color.WHITE);
                        l.count = rank;
                        questionColumn.addView(image, ply2a);
                        byte[] b2 = StorageUtils.readFileBytes(l.suffix, false);
                        if (b2 != null) {
                            height += loadGif(image, l.suffix, b2);
                            image.setTag(R.id.SAVEDEQNID, l);
                            image.setOnClickListener(imageClickListener);
                        }
                        QuestionViewBuilder.gifViews.put(l.rank, image);
                    }
                }
            }
        }

        if (l.level == 2) {

            TextView textView5 = new TextView(activity);
            LinearLayout.LayoutParams ply2a = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            ply2a.width = w;
            ply2a.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            ply2a.leftMargin = leftMargin;
            ply2a.topMargin = 0;
            textView5.setBackgroundColor(Color.WHITE);
            l.count = rank;

            // data is Base64 without padding. The decoded text is shown with web URLs made
            // clickable.
            String decoded = new String(Base64.decode(l.data, android.util.Base64.NO_PADDING));
            textView5.setText(decoded);

            Linkify.addLinks(textView5, Linkify.WEB_URLS);

            // tokens is cleared first so that rebuilding the same line does not repeat entries. It
            // then holds the whitespace-separated words whose lowercase form starts with either of
            // the two given prefixes.
            l.tokens.clear();
            StringTokenizer stringTokenizer = new StringTokenizer(decoded,"\n\r\t ");
            while (stringTokenizer.hasMoreTokens()) {
                String token = stringTokenizer.nextToken();
                if (token.toLowerCase().startsWith(MathApp.encodedStrings[324]) || token.toLowerCase().startsWith(
                        MathApp.encodedStrings[325])) {
                    l.tokens.add(token);
                }
            }

            page = StorageUtils.parsePageNumber(decoded);

            questionColumn.addView(textView5, ply2a);

            // A fixed 30 dp is counted for the text, whatever its length.
            height += StorageUtils.dpToPx(30);
        }

        // Pages above 30 get a tappable bar that opens that page in the compact dialog through
        // QuestionLoader.startLoading. The bar is added only inside MainActivity.
        if (page > 30) {
            if (activity instanceof MainActivity) {
                MainActivity fa = (MainActivity) activity;
                TextView myTv = new TextView(activity);
                final int finalPage = page;
                myTv.setBackgroundColor(Color.WHITE);
                myTv.setGravity(Gravity.CENTER);
                myTv.setBackgroundColor(Color.LTGRAY);
                myTv.setTypeface(Typeface.DEFAULT_BOLD);
                myTv.setTextColor(0xFF003333);
                LinearLayout.LayoutParams pl1z = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                pl1z.width = w;
                pl1z.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                pl1z.leftMargin = leftMargin;
                pl1z.topMargin = 0;
                myTv.setText(MathApp.encodedStrings[326]
                        + page);
                questionColumn.addView(myTv, pl1z);

                myTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        QuestionLoader.startLoading(finalPage, activity, true);
                    }
                });
            }
        }


        if (compact) {
            imageView3.setVisibility(View.GONE);
        }

        // Outside compact mode the activity must be a MainActivity, since the lists come from its
        // controller.
        List quotes = null;
        if (compact)
            quotes = (List) QuestionLoader.hintsByParent.get(l.rank);
        else {
            quotes = (List) ((MainActivity) activity).questionController.quotesByParent.get(l.rank);
        }

        if (quotes != null) {
            // Sorting happens in place, so the stored list keeps the new order.
            Collections.sort(quotes);
            int xi = 0;
            // Hints under a type 3 line are indented by 4% of itemWidth, 38 pixels for 972. Other
            // hints are not indented, while solutions always are.
            if (l.startX == 3) {
                xi = (int) (itemWidth * topMarginRatio);
            }

            for (int m = 0; m < quotes.size(); ++m) {
                // With isUp, only the children are counted; their views are not built and add no
                // height.
                if (!isUp) {
                    // Hints receive the parent's rank as their rank argument.
                    height += buildView((TextLine) quotes.get(m), xi, l.rank, false, isLast, level, isUp, true);

                } else {
                    variantCount++;
                }

            }
        }

        List comments = null;
        if (compact)
            comments = (List) QuestionLoader.solutionsByParent.get(l.rank);
        else {
            comments = (List) ((MainActivity) activity).questionController.commentsByParent.get(l.rank);

        }
        if (comments != null) {
            int xi = (int) (itemWidth * topMarginRatio);

            for (int n = 0; n < comments.size(); ++n) {
                if (!isUp) {
                    TextLine commentQuote = (TextLine) comments.get(n);
                    // Solutions receive their own rank instead.
                    int myHeight = buildView(commentQuote, xi, commentQuote.rank, false, isLast, level, isUp, true);
                    height += myHeight;
                } else {
                    solutionCount++;
                }
            }
        }

        if (l.startX == 1) {
            // Root lines built with isUp get a bar under them showing the hint and solution counts
            // gathered above.
            if (isUp) {
                LinearLayout.LayoutParams ly4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                ly4.width = (int) (itemWidth * scaleFactor);
                ly4.height = (int) MathApp.headerLineHeight * 8 / 10;
                TextView textView4 = new TextView(activity);
                textView4.setBackgroundColor(Color.LTGRAY);
                textView4.setText(variantCount
                        + MathApp.encodedStrings[327] + solutionCount + MathApp.encodedStrings[328]);
                textView4.setPadding(20, 0, 0, 0);
                textView4.setGravity(Gravity.CENTER_VERTICAL);
                textView4.setTextSize(COMPLEX_UNIT_SP, 11);
                textView4.setTypeface(Typeface.DEFAULT_BOLD);
                questionColumn.addView(textView4, ly4);
            }
        }

        return height;
    }


    /**
     * Listeners are attached when views are built, so they must be set before buildView; views
     * built earlier keep whatever was set at the time.
     */
    public void setListeners(ImageCache touchListener, View.OnClickListener menuClickListener,
                             ImageClickListener imageClickListener,
                             ItemTapHandler questionClickListener) {

        this.touchListener = touchListener;
        this.menuClickListener = menuClickListener;
        this.imageClickListener = imageClickListener;
        this.questionClickListener = questionClickListener;
    }

    public int loadGif(ImageView mathImage, String filename, byte[] bytes) {

        try {


            int dw;

            // The decode width is the body width, capped at 80% of the activity height when the
            // body is wider than the screen is tall. With itemWidth 972, fullScale 1 and height
            // 2000 it stays 972.
            dw = ((int) (itemWidth * fullScale) > activityHeight) ? activityHeight * 8 / 10
                    : (int) (itemWidth * fullScale);

            Bitmap bm = ImageDecoder.decodeBitmap(bytes, dw, -1, true);

            bm.setDensity(Bitmap.DENSITY_NONE);
            int dh;

            dh = bm.getHeight();

            ViewGroup.LayoutParams pl = mathImage.getLayoutParams();

            // Ten pixels are added to the layout height, but only dh is returned to the caller.
            pl.height = dh + 10;

            // A GifImageView gets the decoded still, centred.
            if (mathImage instanceof GifImageView) {
                mathImage.setImageBitmap(bm);
                mathImage.setScaleType(ImageView.ScaleType.CENTER);
                mathImage.invalidate();
                return dh;
            } else {
                // For plain ImageViews the bitmap was only used to measure height. Glide decodes
                // the same bytes as an animated GIF and starts it when ready.
                bm.recycle();
                GifState gifState = new GifState();
                gifStates.put(mathImage,gifState);
                Glide.with(activity)
                        .asGif()
                        .load(bytes)
                        .into(new CustomTarget<GifDrawable>() {
                            @Override
                            public void onResourceReady(GifDrawable glideDrawable, Transition<? super GifDrawable> animation) {
                                showGifFrame(glideDrawable, animation);

                            }

                            public void showGifFrame(GifDrawable glideDrawable, Transition<? super GifDrawable> animation) {
                                GifState gifState = (GifState) gifStates.get(mathImage);
                                gifState.drawable = glideDrawable;
                                gifState.drawable.start();
                                gifState.playing = true;
                                mathImage.setImageDrawable(gifState.drawable);
                            }

                            // Dropping the drawable when Glide clears the target makes the touch
                            // toggle ignore taps until a new drawable arrives.
                            @Override
                            public void onLoadCleared(Drawable placeholder) {
                                ((GifState) gifStates.get(mathImage)).drawable = null;
                            }
                        });

                // tapping the image toggles the GIF animation
                mathImage.setOnTouchListener(((view, motionEvent) -> {
                    // State is looked up at touch time, so it reflects the latest Glide callback.
                    GifState touchState = (GifState) gifStates.get(mathImage);

                    // Only ACTION_UP toggles play and pause, and nothing toggles before the
                    // drawable is ready; every event returns true.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        if (touchState.drawable != null) {
                            if (touchState.playing) {
                                touchState.drawable.stop();
                                touchState.playing = false;
                            } else {

                                touchState.drawable.start();
                                touchState.playing = true;
                            }
                        }
                        return true;
                    }
                    return true;
                }));
            }

            return dh;
        } catch (Exception e) {

            // A file that fails to decode is deleted from storage and adds no height.
            StorageUtils.deleteFile(filename, false);

            return 0;
        }

    }

    public int loadImage(RoundedImageView mathImage, String filename, byte[] bytes) {

        try {
            // The avatar is decoded to a square one header height wide.
            Bitmap bm = ImageDecoder.decodeBitmap(bytes, (int) MathApp.headerLineHeight, (int) MathApp.headerLineHeight, true);
            bm.setDensity(Bitmap.DENSITY_NONE);
            mathImage.setImageBitmap(bm);
            mathImage.setScaleType(ImageView.ScaleType.FIT_START);
            mathImage.invalidate();
        } catch (Exception e) {
            // On failure the file is deleted and the view keeps its earlier bitmap; the header
            // height is returned either way.
            StorageUtils.deleteFile(filename, true);
        }

        return (int) MathApp.headerLineHeight;
    }


}
