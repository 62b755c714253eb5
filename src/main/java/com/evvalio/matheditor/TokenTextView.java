/*
 * A TextView that also holds the kind code and owner view that ItemClickListener reads.
 */
package com.evvalio.matheditor;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class TokenTextView extends TextView {
    int kind;
    View owner;

    public TokenTextView(Context ctx) {
        super(ctx);
    }
}
