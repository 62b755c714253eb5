package app.io;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.evvalio.app.MathApp;

import java.io.InputStream;

/**
 * Decodes image bytes into a bitmap that fits the given bounds, keeping the aspect ratio.
 */
public abstract class ImageDecoder {

	/**
	 * Scales the image to fit maxWidth x maxHeight (up or down); a maxHeight of -1 leaves the
	 * height free, so the image takes maxWidth. Returns null when the bytes are not an image.
	 */
	public static Bitmap decodeBitmap(byte[] data, int maxWidth, int maxHeight, boolean filter) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}
		// Example: 2000x1000 into 500x500 gives min(0.25, 0.5) = 0.25, so 500x250.
		float scale = (float) maxWidth / bounds.outWidth;
		if (maxHeight > 0 && (float) maxHeight / bounds.outHeight < scale) {
			scale = (float) maxHeight / bounds.outHeight;
		}
		// Large images are subsampled while decoding, never below the target size.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		// With the example above inSampleSize becomes 4, the decode is already 500x250, and it is
		// returned without scaling.
		while (bounds.outWidth * scale * options.inSampleSize * 2 <= bounds.outWidth) {
			options.inSampleSize *= 2;
		}
		Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length, options);
		if (decoded == null) {
			return null;
		}
		int width = Math.max(1, Math.round(bounds.outWidth * scale));
		int height = Math.max(1, Math.round(bounds.outHeight * scale));
		if (decoded.getWidth() == width && decoded.getHeight() == height) {
			return decoded;
		}
		return Bitmap.createScaledBitmap(decoded, width, height, filter);
	}

	public static Bitmap decodeBitmap(Uri uri, int maxWidth, int maxHeight) {
		try {
			InputStream in = MathApp.getAppContext().getContentResolver().openInputStream(uri);
			byte[] data = StorageUtils.readAll(in);
			in.close();
			return decodeBitmap(data, maxWidth, maxHeight, true);
		} catch (Throwable th) {
			return null;
		}
	}

	/**
	 * GIF files are sent as they are, so their animation survives.
	 */
	public static boolean keepOriginal(Uri uri) {
		// getType may return null, and equals then gives false.
		return "image/gif".equals(MathApp.getAppContext().getContentResolver().getType(uri));
	}
}
