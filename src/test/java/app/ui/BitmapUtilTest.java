/*
 * Robolectric tests of BitmapUtil. scaleBitmap applies separate x and y factors and returns null
 * for a null or recycled bitmap. saveDrawableAsPng does not recycle the bitmap when writing fails.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilTest {

    @Test
    public void scalesByFactorsAndSkipsMissingOrRecycledBitmaps() {
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Bitmap half = BitmapUtil.scaleBitmap(source, 0.5f, 0.5f);
        assertEquals(100, half.getWidth());
        assertEquals(50, half.getHeight());
        // ARGB_8888 holds 4 bytes per pixel, so 100 x 50 x 4 = 20000.
        assertEquals(100 * 50 * 4, BitmapUtil.getBitmapSize(half));

        Bitmap wide = BitmapUtil.scaleBitmap(source, 2f, 1f);
        assertEquals(400, wide.getWidth());
        assertEquals(100, wide.getHeight());

        assertNull(BitmapUtil.scaleBitmap(null, 1f, 1f));
        source.recycle();
        assertNull(BitmapUtil.scaleBitmap(source, 1f, 1f));
    }

    @Test
    public void aDrawableWhosePngCannotBeWrittenKeepsItsBitmap() throws Exception {
        // A plain file is used as the directory, so creating head.png inside it cannot succeed.
        File notADirectory = File.createTempFile("portrait", ".tmp");
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        BitmapUtil.saveDrawableAsPng(notADirectory.getPath(), "head.png",
                new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap));
        // The caller's bitmap must stay usable after the failed save.
        assertFalse(bitmap.isRecycled());
    }
}
