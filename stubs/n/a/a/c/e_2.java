// Stand-in for commons-lang3 LocaleUtils (obfuscated name).
package n.a.a.c;

import java.util.Locale;
import org.apache.commons.lang3.LocaleUtils;

public class e_2 {
    public static Locale a(String s) {
        return LocaleUtils.toLocale(s);
    }
}
