/*
 * Handles taps on images tagged with a TextLine. A RoundedImageView opens a small popup of the
 * decoded profile picture, and a GifImageView opens a dialog holding a new touch-enabled
 * GifImageView that can zoom and pan the full image. Any exception or error on either path is
 * caught and ignored, so the tap then shows nothing.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.editor.TextLine;
import app.equation.BaseEquationActivity;
import app.io.ImageDecoder;
import app.io.StorageUtils;
import com.evvalio.app.MathApp;
import com.evvalio.guilib.RoundedImageView;
import com.evvalio.mathchat.R;

public class ImageClickListener implements View.OnClickListener {
	public BaseEquationActivity activity;

	public ImageClickListener(BaseEquationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		TextLine line = (TextLine) view.getTag(R.id.SAVEDEQNID);

		try {
			if (view instanceof RoundedImageView) {
				View dialogView = LayoutInflater.from(activity).inflate(R.layout.profimagedialog, null);
				// If the stored bytes are missing the default profile picture is shown; if they
				// fail to decode, the file is deleted and the default is shown as well.
				byte[] image = StorageUtils.readFileBytes(line.source, true);
				Bitmap decoded = MathApp.defaultProfile;
				if (image != null) {
					if ((decoded = ImageDecoder.decodeBitmap(image, MathApp.iconSize, MathApp.iconSize, true)) == null) {
						decoded = MathApp.defaultProfile;
						StorageUtils.deleteFile(line.source, true);
					}
				}
				((ImageView) dialogView.findViewById(R.id.profimage)).setImageBitmap(decoded);
				((ImageView) dialogView.findViewById(R.id.profimage)).setScaleType(ImageView.ScaleType.FIT_XY);
				dialogView.findViewById(R.id.profimage).getLayoutParams().width = MathApp.iconSize * 2;
				dialogView.findViewById(R.id.profimage).getLayoutParams().height = MathApp.iconSize * 2;

				// The popup is twice the icon size and focusable, so a touch outside it dismisses
				// it.
				PopupWindow popupWindow = new PopupWindow(dialogView, MathApp.iconSize * 2, MathApp.iconSize * 2, true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setFocusable(true);
				popupWindow.setTouchable(true);
				popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				popupWindow.showAsDropDown(view);
			}

			if (view instanceof GifImageView) {
				byte[] image = StorageUtils.readFileBytes(line.suffix, false);
				ViewGroup dialogView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.zoomdialog, null);
				ViewGroup wrap = (ViewGroup) dialogView.findViewById(R.id.zoomwrap);
				wrap.removeAllViews();
				GifImageView newImage = new GifImageView(activity, true);
				// Decodes to fit 90 percent of the screen width and height; DENSITY_NONE stops the
				// bitmap from being rescaled for screen density when it is drawn.
				Bitmap decoded = ImageDecoder.decodeBitmap(image, activity.screenWidth * 90 / 100, activity.screenHeight * 9 / 10, true);
				decoded.setDensity(Bitmap.DENSITY_NONE);
				newImage.setImageBitmap(decoded);
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

				params1.width = decoded.getWidth();
				params1.height = decoded.getHeight();
				// The image area is at least half the screen height and 70 percent of its width,
				// so on a 1080x1920 screen a 600x400 bitmap gets 756x960.
				if (decoded.getHeight() < activity.screenHeight / 2) {
					params1.height = activity.screenHeight / 2;
				}
				if (params1.width < activity.screenWidth * 7 / 10) {
					params1.width = activity.screenWidth * 7 / 10;
				}
				wrap.addView(newImage, params1);
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setView(dialogView);
				AlertDialog dialog = builder.create();
				dialog.show();
				// Set after show() so the dialog keeps this width, 10 px wider than the image
				// area.
				dialog.getWindow().setLayout(params1.width + 10, LinearLayout.LayoutParams.WRAP_CONTENT);
				dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
			}
		} catch (Throwable tr) {
		}
	}
}
