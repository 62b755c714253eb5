/*
 * Fills a layout with the downloaded formulas in sorted order. Each entry becomes either a typeset
 * math view sized to its laid-out height or a web view loading the entry's label as an address.
 * All views share one width and margins taken from the activity's screen size.
 */
package formula;

import android.graphics.Color;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.evvalio.app.MathApp;
import com.evvalio.guilib.MathView;

import app.editor.RankedBlock;
import app.equation.BaseEquationActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Draws the downloaded formulas of the selected group (MathApp.remoteItems) in rank order: an entry
 * with sort key 0 holds the formula itself and is typeset, any other holds an address shown as a
 * web page.
 */
public class FormulaListView {

    public static void bind(BaseEquationActivity activity, LinearLayout parent) {
        // Views from an earlier bind are cleared first, so calling bind again does not add
        // duplicates.
        parent.removeAllViews();
        // Sorting a copy leaves the order of the shared MathApp.remoteItems unchanged. The sort
        // uses RankedBlock's own ordering.
        List formulas = new ArrayList(MathApp.remoteItems);
        Collections.sort(formulas);
        // For example, on a 1080-pixel screen the width is 1080*95/100 = 1026, and the left margin
        // at 1114 is 1080/40 = 27.
        int width = activity.screenWidth * 95 / 100;
        for (int i = 0; i < formulas.size(); i++) {
            RankedBlock formula = (RankedBlock) formulas.get(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = activity.screenWidth / 40;
            params.topMargin = activity.screenHeight / 25;
            if (formula.sortKey == 0) {
                // The entry is parsed and then laid out before totalHeight is read at 1125 as the
                // view's height.
                formula.parse();
                formula.layout(activity);
                MathView view = new MathView(activity);
                view.activity = activity;
                view.text = formula;
                view.setViewWidth(width);
                view.setScaleToFit(true);
                view.setBackgroundColor(Color.WHITE);
                params.height = formula.totalHeight;
                parent.addView(view, params);
            } else {
                WebView webView = new WebView(activity);
                webView.setBackgroundColor(Color.WHITE);
                parent.addView(webView, params);
                webView.loadUrl("http://" + formula.label);
            }
        }
    }
}
