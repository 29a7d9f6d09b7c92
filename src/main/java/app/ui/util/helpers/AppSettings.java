/*
 * Holds the display settings on one replaceable static instance; currentTheme and isEinkDevice
 * read through it, and each ThemeResolver turns the theme number into the matching light or dark
 * style.
 */
package app.ui.util.helpers;

import com.ixrovel.assimil.en_uk.it.inglese.R;

/**
 * Display settings: the current theme (light or dark), the styles that follow it, and e-ink mode.
 */
public class AppSettings {
    public static final int THEME_LIGHT = 0;
    public static final int THEME_DARK = 1;
    /**
     * Replacing instance changes what the static getters return from then on.
     */
    public static AppSettings instance = new AppSettings();
    public final ThemeResolver dialogTheme = new ThemeResolver(R.style.DialogTheme, R.style.DialogTheme_Dark);
    public final ThemeResolver contactTheme = new ThemeResolver(R.style.AppTheme, R.style.AppTheme_Dark);
    public int theme = THEME_LIGHT;
    public boolean einkDevice;

    public static int currentTheme() {
        return instance.theme;
    }

    public static boolean isEinkDevice() {
        return instance.einkDevice;
    }

    /**
     * Gives the style to use under each theme.
     */
    public static class ThemeResolver {
        private final int lightStyle;
        private final int darkStyle;

        public ThemeResolver(int lightStyle, int darkStyle) {
            this.lightStyle = lightStyle;
            this.darkStyle = darkStyle;
        }

        public int resolve(int theme) {
            // Only THEME_DARK selects the dark style; any other value, 5 included, resolves to the
            // light one.
            return theme == THEME_DARK ? this.darkStyle : this.lightStyle;
        }
    }
}
