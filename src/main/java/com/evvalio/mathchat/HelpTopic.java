package com.evvalio.mathchat;

import java.util.Arrays;
import java.util.List;

/**
 * One entry of the help list: its banner image and the page it opens (an asset name, or a web
 * address containing "youtube").
 */
public class HelpTopic {
    public int imageRes;
    public String source;

    HelpTopic(int imageRes, String source) {
        this.imageRes = imageRes;
        this.source = source;
    }

    /**
     * Order here is the help list's order. Arrays.asList is fixed-size, so adding or removing
     * throws.
     */
    public static final List<HelpTopic> topics = Arrays.asList(
            new HelpTopic(R.drawable.helpbanner1, "helpeditor"),
            new HelpTopic(R.drawable.helpbanner2, "helpstyle"),
            new HelpTopic(R.drawable.helpbanner3, "helpedit"),
            new HelpTopic(R.drawable.helpbanner4, "helpuserid"));
}
