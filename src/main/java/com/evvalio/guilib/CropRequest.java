/*
 * Mutable holder for one image-confirm session, passed through ImageCropper and handed back to the
 * CropCallback. showCropDialog overwrites bitmap and fromUri, and the confirm handler fills
 * imageBytes before calling onConfirm, so values given to the constructor for those fields can be
 * replaced.
 */
package com.evvalio.guilib;

import android.graphics.Bitmap;
import android.net.Uri;

import app.equation.BaseEquationActivity;

public class CropRequest {
    public CropRequest(Uri uri,
                       BaseEquationActivity activity,
                       Bitmap bitmap,
                       String answerLabel,
                       String commentLabel,
                       boolean halfSize,
                       byte [] imageBytes,
                       ImageCropper.CropCallback callback,
                       boolean isUri) {
        this.uri = uri;
        this.activity = activity;
        this.bitmap = bitmap;
        this.answerLabel = answerLabel;
        this.commentLabel = commentLabel;
        this.halfSize = halfSize;
        this.imageBytes = imageBytes;
        this.callback = callback;
        // The isUri argument is stored as fromUri; when true, the dialog sends the bytes read from
        // uri and does not crop.
        this.fromUri = isUri;
    }

    public Uri uri;
    public BaseEquationActivity activity;
    public Bitmap bitmap;
    public String answerLabel;
    public String commentLabel;
    /**
     * Chooses the starting crop shape: half the image on each axis, or else a centred square.
     */
    public boolean halfSize;
    public byte [] imageBytes;
    public ImageCropper.CropCallback callback;
    public boolean fromUri;
}
