/*
 * Answers platform-version questions from Build.VERSION.SDK_INT; the named checks are isAtLeast
 * with the fixed levels 17 and 11.
 */
package app.ui.util.helpers;

import android.os.Build;

public class ApiLevel {

    public static boolean isAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    public static boolean isJellyBeanMr1OrLater() {
        return isAtLeast(17);
    }

    /**
     * ColorDict shows its popup (height and gravity extras) from Honeycomb on.
     */
    public static boolean isDictionaryPopupSupported() {
        return isAtLeast(11);
    }
}
