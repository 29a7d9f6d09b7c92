/*
 * Holds a single process-wide static flag that nothing in this class ever resets.
 */
package app.ui.util.reader.render;

public class NightModeRenderer {
    /**
     * Set once a night-mode copy of a bitmap could not be allocated: from then on bitmaps are left as they are.
     */
    public static boolean simplifiedNightMode;
}
