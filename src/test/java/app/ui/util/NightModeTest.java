/*
 * Checks, under Robolectric with native graphics, that night mode rewrites a bitmap in place and
 * that the guarded draw helper reports a null canvas or a recycled bitmap as a failure. A bitmap
 * is converted by applyNightMode and then drawn with drawBitmapSafe, and the drawn pixels are
 * compared within a small tolerance. Both tests depend on the static
 * NightModeRenderer.simplifiedNightMode switch, so reset() puts it back after every test.
 */
package app.ui.util;

import static android.graphics.Color.BLACK;
import static android.graphics.Color.WHITE;
import static android.graphics.Color.rgb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import androidx.renderscript.RenderScript;
import app.ui.util.AppUtils.AppHelpers;
import app.ui.util.reader.render.NightModeRenderer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NightModeTest {
    /**
     * Red, green and blue all differ, so a channel mixed up during conversion would change the
     * expected result.
     */
    static final int COLOR = rgb(200, 100, 50);
    // COLOR with its hue turned by 180 degrees, then inverted, as applyNightMode turns it
    static final int NIGHT_COLOR = rgb(207, 107, 56);

    @After
    public void reset() {
        // The switch is static and outlives a test, so a test that sets it to true would otherwise
        // change the path taken by every later test.
        NightModeRenderer.simplifiedNightMode = false;
    }

    /**
     * One row is enough, so every pixel check reads getPixel(x, 0).
     */
    static Bitmap createBitmap(int width) {
        return Bitmap.createBitmap(width, 1, Bitmap.Config.ARGB_8888);
    }

    /**
     * Compares all four bytes (shifts 0, 8, 16 and 24, which are blue, green, red and alpha) and
     * allows a difference of 2 for rounding in the color matrix and the scaling. For example, an
     * expected red of 207 passes at 205 and fails at 204. The failure message shows the actual
     * color in hex.
     */
    static void assertNear(int expected, int actual) {
        for (int i = 0; i < 32; i += 8)
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> i & 255) - (actual >> i & 255)) <= 2);
    }

    @Test
    public void nightBitmapIsDrawn() {
        Bitmap bitmap = createBitmap(2);
        bitmap.setPixel(0, 0, WHITE);
        bitmap.setPixel(1, 0, COLOR);
        // The same instance must come back, so callers may keep using the bitmap they passed in.
        assertSame(bitmap, AppHelpers.applyNightMode(RuntimeEnvironment.getApplication(), bitmap));
        // Zero means that applyNightMode destroyed every RenderScript context it created.
        assertEquals(0, RenderScript.open);
        Bitmap destination = createBitmap(4);
        // With a null source rect the whole 2-pixel bitmap is stretched over 4 pixels. Destination
        // pixels 0 and 3 sit at the ends, each taken from a single source pixel.
        assertTrue(AppHelpers.drawBitmapSafe(new Canvas(destination), bitmap, null, new Rect(0, 0, 4, 1), null));
        // White must come out black.
        assertNear(BLACK, destination.getPixel(0, 0));
        assertNear(NIGHT_COLOR, destination.getPixel(3, 0));
        // After a normal conversion the flag must still be false.
        assertFalse(NightModeRenderer.simplifiedNightMode);
    }

    @Test
    public void simplifiedModeAndUnsafeDrawing() {
        Bitmap bitmap = createBitmap(1);
        bitmap.setPixel(0, 0, COLOR);
        // With the simplified flag on, applyNightMode must hand back the bitmap with its pixels
        // unchanged.
        NightModeRenderer.simplifiedNightMode = true;
        assertSame(bitmap, AppHelpers.applyNightMode(RuntimeEnvironment.getApplication(), bitmap));
        assertEquals(COLOR, bitmap.getPixel(0, 0));
        Rect bounds = new Rect(0, 0, 1, 1);
        // A null canvas gives false instead of an exception.
        assertFalse(AppHelpers.drawBitmapSafe(null, bitmap, null, bounds, null));
        bitmap.recycle();
        // A recycled source bitmap also gives false.
        assertFalse(AppHelpers.drawBitmapSafe(new Canvas(createBitmap(1)), bitmap, null, bounds, null));
    }
}
