/*
 * Runs a modal dialog that shows a picked image, lets the user crop or rotate it, and returns PNG
 * bytes through the request's CropCallback. showCropDialog decodes the bitmap from the URI, calls
 * setupCropper to size the CropperView and place the first crop rectangle, then wires the buttons.
 * The confirm handler reads the CropperView fields back, crops, encodes and enforces a size limit.
 * When ImageDecoder.keepOriginal reports the URI should be kept, the raw bytes are sent and both
 * the crop and rotate controls are hidden. Any exception in building the dialog or confirming is
 * swallowed.
 */
package com.evvalio.guilib;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.io.ImageDecoder;
import app.io.StorageUtils;

import com.evvalio.app.MathApp;
import com.evvalio.mathchat.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public abstract class ImageCropper {

    /**
     * Static and set to 80% of the screen width on each showCropDialog call; the rotate handler
     * reads it to fit the turned image.
     */
    public static int maxDialogWidth;

    /**
     * Must run after req.bitmap is set, since the view and crop sizes come from its pixel
     * dimensions; rotate calls it again to reset the rectangle.
     */
    static public void setupCropper(final CropRequest req, final View cropDialog) {
        final CropRequest r = req;

        int imageWidth = r.bitmap.getWidth();
        int imageHeight = r.bitmap.getHeight();

        // Density 0 turns off density scaling, so drawn pixels match bitmap pixels and crop
        // coordinates map straight onto the bitmap.
        r.bitmap.setDensity(0);

        final CropperView cropper = ((CropperView) cropDialog.findViewById(R.id.imagetochoose));
        cropper.bitmap = r.bitmap;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cropper.getLayoutParams();
        layoutParams.height = imageHeight;
        layoutParams.width = imageWidth;

        layoutParams.topMargin = 0;
        layoutParams.leftMargin = 0;

        // params only holds the computed crop size and margins; it is not attached to any view.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        boolean keepRatio = r.halfSize;
        // For an 800x600 bitmap, halfSize gives a 400x300 rectangle; otherwise the shorter side
        // halved gives a 300x300 square.
        if (r.halfSize) {
            params.height = layoutParams.height / 2;
            params.width = layoutParams.width / 2;
        } else {
            if (layoutParams.height > layoutParams.width)
                params.width = layoutParams.width / 2;
            else
                params.width = layoutParams.height / 2;
            params.height = params.width;
        }

        // Centres the rectangle: for 800x600 with a 300 square, left is 250 and top is 150.
        params.leftMargin = (layoutParams.width - params.width) / 2;
        params.topMargin = (layoutParams.height - params.height) / 2;

        cropper.cropLeft = params.leftMargin;
        cropper.cropTop = params.topMargin;
        cropper.cropWidth = params.width;
        cropper.cropHeight = params.height;

        cropper.viewWidth = layoutParams.width;
        cropper.viewHeight = layoutParams.height;

        // halfSize drags keep free proportions, while the square case sets keepAspect false so
        // CropperView holds height equal to width.
        cropper.keepAspect = keepRatio;
        cropper.setLayoutParams(layoutParams);
        cropper.invalidate();

        cropper.setOnTouchListener(cropper);
    }

    public static void showCropDialog(final CropRequest req) {

        try {
            maxDialogWidth = req.activity.screenWidth*8/10;
            final View cropDialog = LayoutInflater.from(req.activity).inflate(R.layout.imageconfirmnew, null);
            // The decoded bitmap is bounded by 80% of screen width and 70% of screen height, and
            // setupCropper below reads this bitmap.
            req.bitmap = ImageDecoder.decodeBitmap(req.uri, maxDialogWidth, req.activity.screenHeight*7/10);
            req.fromUri= ImageDecoder.keepOriginal(req.uri);

            setupCropper(req, cropDialog);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cropDialog.findViewById(R.id.imagechooselayout).getLayoutParams();

            AlertDialog.Builder builder = new AlertDialog.Builder(req.activity);
            builder.setView(cropDialog);
            final AlertDialog dialog = builder.create();
            dialog.show();

            // The dialog is 90% of screen width, wider than the 80% image bound.
            dialog.getWindow().setLayout(req.activity.screenWidth*9/10, WindowManager.LayoutParams.WRAP_CONTENT);

            final CropperView cropper = ((CropperView)cropDialog.findViewById(R.id.imagetochoose));

            if(req.fromUri)
                cropper.cropEnabled = false;

            View.OnClickListener cropEventHandler = new View.OnClickListener(){
                public void onClick(View v) {
                    try {
                        // Original bytes are read from the URI as they are, skipping cropping,
                        // re-encoding and the size check below.
                        if(req.fromUri){
                            InputStream inputStream = MathApp.getAppContext().getContentResolver().openInputStream(req.uri);
                            byte[] imageInByte = StorageUtils.readAll(inputStream);
                            req.imageBytes = imageInByte;
                            req.callback.onConfirm(req,v.getId());
                            dialog.dismiss();
                            return;
                        }
                        byte [] imageBytes;

                        int cropX,cropY,cropW,cropH;
                        if(cropper.cropEnabled) {
                            // Negative origins are clamped to 0, and an overrunning extent is cut
                            // to the edge less 2 pixels: width 800, cropX 700, cropW 150 gives
                            // cropW 98. If the result is zero or less, createBitmap throws, the
                            // catch swallows it and the dialog stays open.
                            cropX = cropper.cropLeft > 0 ? cropper.cropLeft : 0;
                            cropY = cropper.cropTop > 0 ? cropper.cropTop : 0;
                            cropW = cropper.cropWidth;
                            cropH = cropper.cropHeight;

                            int end_x = cropX + cropW;
                            if(end_x > req.bitmap.getWidth()) {
                                cropW = req.bitmap.getWidth() - cropX - 2;
                            }

                            int end_y = cropY + cropH;
                            if(end_y > req.bitmap.getHeight()) {
                                cropH = req.bitmap.getHeight() - cropY - 2;
                            }
                        } else {
                            cropX = 0;
                            cropY = 0;
                            cropW = req.bitmap.getWidth();
                            cropH = req.bitmap.getHeight();
                        }

                        if(cropper.cropEnabled) {
                            req.bitmap = Bitmap.createBitmap(req.bitmap, cropX, cropY, cropW, cropH);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            req.bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            imageBytes = stream.toByteArray();
                        } else {
                            req.bitmap = Bitmap.createBitmap(req.bitmap, cropX, cropY, cropW, cropH);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            req.bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            imageBytes = stream.toByteArray();
                        }
                        // PNG output over 500000 bytes is halved on both axes and encoded once
                        // more; there is no further pass.
                        if(imageBytes.length > 500000) {
                            req.bitmap = Bitmap.createScaledBitmap(req.bitmap, req.bitmap.getWidth() / 2, req.bitmap.getHeight() / 2, true);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            req.bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            imageBytes = stream.toByteArray();
                        }
                        // Bytes still at or above 500000 are not sent: processing is cleared and a
                        // message is shown instead, so exactly 500000 is rejected too.
                        if (imageBytes.length < 500000) {
                            req.imageBytes = imageBytes;
                            // The tapped button's id is passed on, letting the callback tell the
                            // answer button from the comment button.
                            req.callback.onConfirm(req,v.getId());
                        } else {
                            req.activity.processing = false;
                            Toast.makeText(req.activity, MathApp.encodedStrings[300], Toast.LENGTH_LONG).show();
                        }
                        dialog.dismiss();

                    } catch(Throwable fail) {
                    }
                }
            };

            // Flips crop mode and relabels the button to the state it now offers; invalidate
            // redraws so the frame appears or disappears.
            cropDialog.findViewById(R.id.cancelCrop).setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    CropperView cropper = ((CropperView)cropDialog.findViewById(R.id.imagetochoose));

                    cropper.invalidate();
                    if(cropper.cropEnabled) {
                        cropper.cropEnabled = false;

                        TextView text = ((TextView)cropDialog.findViewById(R.id.cancelCrop));
                        text.setText(MathApp.encodedStrings[301]);
                    } else {
                        cropper.cropEnabled = true;
                        TextView text = ((TextView)cropDialog.findViewById(R.id.cancelCrop));
                        text.setText(MathApp.encodedStrings[302]);
                    }
                }
            });

            // Both send buttons share one handler and are told apart only by view id.
            cropDialog.findViewById(R.id.answerImgButton).setOnClickListener(cropEventHandler);
            cropDialog.findViewById(R.id.commentImgButton).setOnClickListener(cropEventHandler);

            // A null label hides that send button.
            if(req.answerLabel != null) {
                TextView text = ((TextView) cropDialog.findViewById(R.id.answerImgButton));

                text.setText(req.answerLabel);
            } else {
                cropDialog.findViewById(R.id.answerImgButton).setVisibility(View.GONE);
            }

            if(req.commentLabel != null) {
                TextView text = ((TextView) cropDialog.findViewById(R.id.commentImgButton));

                text.setText(req.commentLabel);
            } else {
                cropDialog.findViewById(R.id.commentImgButton).setVisibility(View.GONE);
            }

            cropDialog.findViewById(R.id.cancelImgButton).setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    // Cancel dismisses before notifying, and no bytes are set.
                    dialog.dismiss();
                    req.callback.onCancel(req);
                }
            });

            // Turns the image 90 degrees, then scales it to maxDialogWidth wide, capped at 70% of
            // screen height with the other side scaled to match; the crop rectangle is then reset.
            // With maxDialogWidth 800 and screen height 1000, a rotated 600x800 bitmap would be
            // 1066 high, so it becomes 700 high and 525 wide.
            cropDialog.findViewById(R.id.rototeImgButton).setOnClickListener(new View.OnClickListener(){
                public void onClick(View v) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(90);
                    req.bitmap = Bitmap.createBitmap(req.bitmap, 0, 0, req.bitmap.getWidth(), req.bitmap.getHeight(), matrix, true);

                    int rotatedImageWidth = maxDialogWidth;
                    int rotatedImageHeight = maxDialogWidth * req.bitmap.getHeight() / req.bitmap.getWidth();

                    int maxAllowedImageHeight = req.activity.screenHeight*7/10;
                    if (rotatedImageHeight > maxAllowedImageHeight) {
                        rotatedImageHeight = maxAllowedImageHeight;
                        rotatedImageWidth = maxAllowedImageHeight * req.bitmap.getWidth() / req.bitmap.getHeight();
                    }

                    req.bitmap = Bitmap.createScaledBitmap(req.bitmap, rotatedImageWidth, rotatedImageHeight, true);
                    setupCropper(req, cropDialog);
                    dialog.getWindow().setLayout(req.activity.screenWidth*9/10, WindowManager.LayoutParams.WRAP_CONTENT);
                }
            });
            // These controls are hidden because the original bytes are sent without cropping.
            if(req.fromUri){
                cropDialog.findViewById(R.id.rototeImgButton).setVisibility(View.GONE);
                cropDialog.findViewById(R.id.cancelCrop).setVisibility(View.GONE);
            }
        } catch(Throwable fail) {
        }
    }

    /**
     * onConfirm gets the request with imageBytes filled and the id of the button pressed; onCancel
     * is called after the dialog closes.
     */
    public interface CropCallback {
        public void onCancel(CropRequest req);
        public void onConfirm(CropRequest req, int id);
    }

}
