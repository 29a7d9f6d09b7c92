// Stand-in for commons-io FilenameUtils (obfuscated name).
package n.a.a.b;

import org.apache.commons.io.FilenameUtils;

public class d_2 {
    // Fails on a NUL character in the path.
    public static void b(String path) {
        FilenameUtils.getName(path);
    }

    public static int e(String path) {
        return FilenameUtils.indexOfLastSeparator(path);
    }

    public static String h(String name) {
        return FilenameUtils.removeExtension(name);
    }

    public static String c(String path) {
        return FilenameUtils.getExtension(path);
    }
}
