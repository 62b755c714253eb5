package com.evvalio.quizapp;

import android.content.Context;

/**
 * The head of a study item's HTML page, setting its text size by level: 0 normal, 1 larger, 2
 * largest.
 */
public class ChatHtmlBuilder {
    static final int[] TEXT_SIZES = {100, 125, 150};

    public static String build(int level, Context context) {
        // A level outside 0 to 2 throws ArrayIndexOutOfBoundsException; e.g. level 1 gives
        // font-size:125%.
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\">"
                + "<style>body{font-size:" + TEXT_SIZES[level] + "%;}</style></head>";
    }
}
