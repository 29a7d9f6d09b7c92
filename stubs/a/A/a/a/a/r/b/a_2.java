// Stand-in for commons-lang3 StringUtils (obfuscated name): blank checks and null-safe equality.
package a.A.a.a.a.r.b;

import org.apache.commons.lang3.StringUtils;

public class a_2 {
    public static boolean w(CharSequence s) {
        return StringUtils.isBlank(s);
    }

    public static boolean y(CharSequence s) {
        return StringUtils.isNotBlank(s);
    }

    public static boolean n(CharSequence a, CharSequence b) {
        return StringUtils.equals(a, b);
    }

    public static boolean o(CharSequence a, CharSequence b) {
        return StringUtils.equalsIgnoreCase(a, b);
    }
}
