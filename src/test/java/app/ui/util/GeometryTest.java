package app.ui.util;

import static app.ui.util.AppUtils.AppHelpers.acceptSafely;
import static app.ui.util.AppUtils.AppHelpers.getHighlightAlpha;
import static app.ui.util.AppUtils.AppHelpers.highlightColor;
import static app.ui.util.AppUtils.AppHelpers.intersect;
import static app.ui.util.AppUtils.AppHelpers.isDarkThemeColor;
import static app.ui.util.AppUtils.AppHelpers.maxInt;
import static app.ui.util.AppUtils.AppHelpers.mergeRectangles;
import static app.ui.util.AppUtils.AppHelpers.minInt;
import static app.ui.util.AppUtils.AppHelpers.partitionList;
import static app.ui.util.AppUtils.AppHelpers.unionRectangles;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import androidx.core.content.ContextCompat;
import com.hw.cookie.ebookreader.model.HighlightStyle;
import com.hw.jpaper.util.PRectangle;
import com.ixrovel.android.library.BookariApplication;
import com.ixrovel.assimil.en_uk.it.inglese.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeometryTest {
    static PRectangle rectangle(int x, int y, int width, int height) {
        return new PRectangle(x, y, width, height);
    }

    @Test
    public void mergesWordBoxesIntoLines() {
        List<PRectangle> words = asList(rectangle(0, 0, 30, 20), rectangle(70, 0, 30, 20), rectangle(35, 0, 30, 20),
                rectangle(0, 30, 50, 20), rectangle(55, 32, 30, 18));
        List<PRectangle> lines = mergeRectangles(words, 20);
        assertEquals(asList(rectangle(0, 0, 100, 20), rectangle(0, 30, 85, 20)), lines);
    }

    @Test
    public void rectangleEdges() {
        assertEquals(asList(rectangle(0, 0, 65, 20)), mergeRectangles(asList(rectangle(0, 0, 30, 20), rectangle(35, 4, 30, 16)), 20));
        assertEquals(2, mergeRectangles(asList(rectangle(0, 0, 30, 20), rectangle(35, 5, 30, 15)), 20).size());
        assertTrue(mergeRectangles(null, 20).isEmpty());
        assertNull(unionRectangles(new ArrayList<>()));
        assertEquals(rectangle(-5, 0, 25, 40), unionRectangles(asList(rectangle(0, 0, 10, 10), rectangle(-5, 30, 20, 10), rectangle(15, 5, 5, 5))));
        PRectangle intersection = new PRectangle();
        intersect(rectangle(0, 0, 10, 10), rectangle(20, 30, 5, 5), intersection);
        assertEquals(0, intersection.width);
        assertEquals(0, intersection.height);
        intersect(rectangle(0, 0, 10, 10), rectangle(5, 6, 10, 10), intersection);
        assertEquals(rectangle(5, 6, 5, 4), intersection);
    }

    @Test
    public void collections() {
        assertNull(maxInt(Collections.emptyList()));
        assertNull(minInt(Collections.emptyList()));
        assertEquals(-2, (int) maxInt(asList(-5, -2, -9)));
        assertEquals(3, (int) minInt(asList(8, 3, 5)));
        assertEquals(asList(asList(1, 2), asList(3, 4), asList(5)), partitionList(asList(1, 2, 3, 4, 5), 2));
        assertEquals(asList(asList(1, 2)), partitionList(asList(1, 2), 2));
    }

    @Test
    public void highlightAndTheme() {
        assertEquals(0.5f, getHighlightAlpha(HighlightStyle.STYLE_HIGHLIGHT, true), 0);
        assertEquals(0.4f, getHighlightAlpha(HighlightStyle.STYLE_HIGHLIGHT, false), 0);
        assertEquals(0.2f, getHighlightAlpha(HighlightStyle.STYLE_SHADE, true), 0);
        assertEquals(0.75f, getHighlightAlpha(HighlightStyle.STYLE_UNDERLINE, false), 0);
        assertEquals(Color.argb(102, 1, 2, 3), highlightColor(Color.rgb(1, 2, 3)));
        assertTrue(isDarkThemeColor(Color.BLACK));
        assertTrue(isDarkThemeColor(ContextCompat.getColor(BookariApplication.instance, R.color.themeBg_ThemeDark)));
        assertFalse(isDarkThemeColor(Color.WHITE));
    }

    @Test
    public void acceptSafelyContainsFailures() {
        List<String> accepted = new ArrayList<>();
        acceptSafely(null, "a");
        acceptSafely(value -> { throw new IllegalStateException(value); }, "b");
        acceptSafely(accepted::add, "c");
        assertEquals(asList("c"), accepted);
    }
}
