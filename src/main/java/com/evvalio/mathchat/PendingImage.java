package com.evvalio.mathchat;

/**
 * An image post whose picture is still to be downloaded.
 */
public class PendingImage {
    /**
     * The id the picture is downloaded by; view is where it is shown.
     */
    String imageId;
    ImagePostView view;
}
