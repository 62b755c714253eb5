package app.io;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Images from the forum cache and the drawing background are decoded to fit their place. */
@RunWith(RobolectricTestRunner.class)
public class ImageDecoderTest {

    @Test
    public void imageIsScaledToFitKeepingItsShape() {
        // A 40 by 20 source, so its shape is 2:1.
        Bitmap source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.PNG, 100, out);
        byte[] png = out.toByteArray();

        // Free height: the image takes the given width.
        Bitmap wide = ImageDecoder.decodeBitmap(png, 100, -1, true);
        assertEquals(100, wide.getWidth());
        assertEquals(50, wide.getHeight());
        // Both bounds: the tighter one wins.
        Bitmap boxed = ImageDecoder.decodeBitmap(png, 100, 30, true);
        assertEquals(60, boxed.getWidth());
        assertEquals(30, boxed.getHeight());
    }
}
