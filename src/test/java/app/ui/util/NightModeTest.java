package app.ui.util;

import static android.graphics.Color.*;
import static app.ui.util.AppUtils.AppHelpers.*;
import static org.junit.Assert.*;

import android.graphics.*;
import app.ui.util.reader.render.NightModeRenderer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NightModeTest {
    static final int C = rgb(200, 100, 50);

    @After
    public void reset() {
        NightModeRenderer.simplifiedNightMode = false;
    }

    static Bitmap bmp(int w) {
        return Bitmap.createBitmap(w, 1, Bitmap.Config.ARGB_8888);
    }

    // m[x*3+y] = set(x, y) of applyNightMode; out_j = sum_i in_i*m[i*3+j], then inverted
    static int expected(int c) {
        double a = (float) Math.cos(Math.PI), s = (float) Math.sin(Math.PI);
        double[] m = {.168 * s + .701 * a + .299, .299 - a * .299 - .328 * s, .299 - .3 * a + 1.25 * s,
            .33 * s + .587 - a * .587, .035 * s + .413 * a + .587, .587 - .588 * a - 1.05 * s,
            .114 - a * .114 - .497 * s, .292 * s + .114 - a * .114, a * .886 + .114 - s * .203};
        int[] in = {red(c), green(c), blue(c)}, out = new int[3];
        for (int j = 0; j < 3; j++) {
            out[j] = 255 - (int) Math.max(0, Math.min(255, Math.round(in[0] * m[j] + in[1] * m[3 + j] + in[2] * m[6 + j])));
        }
        return rgb(out[0], out[1], out[2]);
    }

    static void near(int e, int a) {
        for (int i = 0; i < 32; i += 8)
            assertTrue(Integer.toHexString(a), Math.abs((e >> i & 255) - (a >> i & 255)) <= 2);
    }

    @Test
    public void nightBitmapIsDrawn() {
        Bitmap b = bmp(2);
        b.setPixel(0, 0, WHITE);
        b.setPixel(1, 0, C);
        assertSame(b, applyNightMode(RuntimeEnvironment.getApplication(), b));
        Bitmap dst = bmp(4);
        assertTrue(drawBitmapSafe(new Canvas(dst), b, null, new Rect(0, 0, 4, 1), null));
        near(BLACK, dst.getPixel(0, 0));
        near(expected(C), dst.getPixel(3, 0));
        assertFalse(NightModeRenderer.simplifiedNightMode);
    }

    @Test
    public void simplifiedModeAndUnsafeDrawing() {
        Bitmap b = bmp(1);
        b.setPixel(0, 0, C);
        NightModeRenderer.simplifiedNightMode = true;
        assertSame(b, applyNightMode(RuntimeEnvironment.getApplication(), b));
        assertEquals(C, b.getPixel(0, 0));
        Rect r = new Rect(0, 0, 1, 1);
        assertFalse(drawBitmapSafe(null, b, null, r, null));
        Bitmap dst = bmp(1);
        b.recycle();
        assertFalse(drawBitmapSafe(new Canvas(dst), b, null, r, null));
        assertEquals(0, dst.getPixel(0, 0));
    }
}
