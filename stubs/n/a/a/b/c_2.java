// Stand-in for commons-io FileUtils (obfuscated name).
package n.a.a.b;

import java.io.File;
import java.io.IOException;
import org.apache.commons.io.FileUtils;

public class c_2 {
    public static void k(File src, File dest) throws IOException {
        FileUtils.moveDirectory(src, dest);
    }

    // Moves src's content into the existing destDir (merging), then removes src.
    public static void c(File src, File destDir) throws IOException {
        FileUtils.copyDirectory(src, destDir);
        FileUtils.deleteDirectory(src);
    }

    public static void e(File dir) throws IOException {
        FileUtils.deleteDirectory(dir);
    }

    public static void d(File src, File dest, boolean keepDate) throws IOException {
        FileUtils.copyFile(src, dest, keepDate);
    }

    public static boolean f(File file) {
        return FileUtils.deleteQuietly(file);
    }
}
