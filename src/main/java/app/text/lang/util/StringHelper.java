/*
 * Thin wrappers over commons-lang3 StringUtils that accept null, for example length(null) is 0,
 * isBlank(null) is true and toLowerCase(null) is null.
 */
package app.text.lang.util;

import org.apache.commons.lang3.StringUtils;

// Null-safe string helpers
public class StringHelper {

    public static boolean isBlank(String s) {
        return StringUtils.isBlank(s);
    }

    public static boolean isNotBlank(String s) {
        return StringUtils.isNotBlank(s);
    }

    public static boolean isEmpty(String s) {
        return StringUtils.isEmpty(s);
    }

    public static int length(String s) {
        return StringUtils.length(s);
    }

    public static String toLowerCase(String s) {
        return StringUtils.lowerCase(s);
    }

    public static String toUpperCase(String s) {
        return StringUtils.upperCase(s);
    }

    /**
     * abbreviate("Hello World", 8) gives "Hello...", the three dots counted in the width.
     */
    public static String abbreviate(String s, int maxWidth) {
        return StringUtils.abbreviate(s, maxWidth);
    }

    /**
     * Two nulls are equal, null and any string are not; startsWith and endsWith follow the same
     * null rule.
     */
    public static boolean equals(String a, String b) {
        return StringUtils.equals(a, b);
    }

    public static boolean endsWith(String s, String suffix) {
        return StringUtils.endsWith(s, suffix);
    }

    public static boolean startsWith(String s, String prefix) {
        return StringUtils.startsWith(s, prefix);
    }
}
