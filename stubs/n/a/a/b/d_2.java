// Stand-in for commons-io FilenameUtils (obfuscated name).
package n.a.a.b;

import org.apache.commons.io.FilenameUtils;

public class d_2 {
    public static void b(String path) {
        if (path.indexOf('\0') >= 0) {
            throw new IllegalArgumentException("Null character present in file/path name: " + path.replace('\0', '?'));
        }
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
