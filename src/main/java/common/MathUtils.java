/*
 * Formats numbers in the default locale and fits a RenderArea into a box while keeping its aspect
 * ratio.
 */
package common;

import app.engine.core.reader.geometry.RenderArea;
import java.text.NumberFormat;

public class MathUtils {

    public static String formatDecimal(double value, int decimals) {
        // The output depends on the locale: formatDecimal(1.5, 2) gives 1.50 in English and 1,50
        // in French.
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMinimumFractionDigits(decimals);
        format.setMaximumFractionDigits(decimals);
        return format.format(value);
    }

    /**
     * Scales size, keeping its aspect ratio, to the largest size fitting in maxWidth x maxHeight
     */
    public static RenderArea fitSize(RenderArea size, int maxWidth, int maxHeight) {
        // A missing or zero-sized area falls back to the whole box.
        if (size == null || size.width <= 0 || size.height <= 0) {
            return new RenderArea(maxWidth, maxHeight);
        }
        // For example, 200x100 into 100x100 gives scale min(0.5, 1.0) = 0.5, so the result is
        // 100x50.
        float scale = Math.min((float) maxWidth / size.width, (float) maxHeight / size.height);
        return new RenderArea(Math.round(size.width * scale), Math.round(size.height * scale));
    }
}
