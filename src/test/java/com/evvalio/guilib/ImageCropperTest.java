/*
 * One Robolectric test of the crop dialog. It writes a 600 by 400 PNG to the cache and wraps its
 * Uri in a CropRequest whose callback records the confirmed request. It then shows the dialog and
 * presses its confirm button.
 */
package com.evvalio.guilib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.evvalio.mathchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.editor.EngineStartTest.Host;
import app.io.StorageUtils;

/** A picked picture is fitted into the crop dialog, and confirming sends the crop as PNG. */
@RunWith(RobolectricTestRunner.class)
public class ImageCropperTest {

    @Test
    public void pictureIsFittedAndTheCentredSquareIsSent() throws Exception {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Must come before showCropDialog, since the fitted width below is taken from screenWidth.
        StorageUtils.updateScreenSize(host);
        File picked = new File(host.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A one-element array lets the anonymous callback store the request it receives.
        final CropRequest[] sent = new CropRequest[1];
        CropRequest request = new CropRequest(Uri.fromFile(picked), host, null, "Send", null, false, null,
                new ImageCropper.CropCallback() {
                    public void onCancel(CropRequest req) { }
                    public void onConfirm(CropRequest req, int id) { sent[0] = req; }
                }, false);

        ImageCropper.showCropDialog(request);
        // fitted into 80% of the screen width, keeping the shape
        assertEquals(host.screenWidth * 8 / 10, request.bitmap.getWidth());
        // The height keeps the 600:400 shape within a pixel: a fitted width of 480 gives 320.
        assertEquals(request.bitmap.getWidth() * 2 / 3f, request.bitmap.getHeight(), 1f);
        // The crop sent must be a square half the fitted height per side, 160 for that example.
        int side = request.bitmap.getHeight() / 2;

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.answerImgButton).performClick();
        Bitmap crop = BitmapFactory.decodeByteArray(sent[0].imageBytes, 0, sent[0].imageBytes.length);
        assertEquals(side, crop.getWidth());
        assertEquals(side, crop.getHeight());
        // Confirming also closes the dialog.
        assertFalse(dialog.isShowing());
    }
}
