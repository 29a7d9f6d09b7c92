/*
 * Finds the storage roots the app can reach: the default external storage, plus the volume root
 * behind each app-specific external files directory.
 */
package app.ui.util.helpers;

import android.content.Context;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StorageUtils {

    public static File getDefaultStorage() {
        return Environment.getExternalStorageDirectory();
    }

    public static String getDefaultStoragePath() {
        return getDefaultStorage().getAbsolutePath();
    }

    /**
     * The root of every external storage the app can see, the default one first.
     */
    public static List<File> getStorageDirectories(Context context) {
        List<File> roots = new ArrayList<>();
        roots.add(getDefaultStorage());
        for (File appDir : ContextCompat.getExternalFilesDirs(context, null)) {
            if (appDir != null) {
                String path = appDir.getAbsolutePath();
                int index = path.indexOf("/Android/data/");
                // Cuts an app directory back to its volume, so
                // /storage/sdcard1/Android/data/pkg/files becomes /storage/sdcard1; a path without
                // that marker, or starting with it, is kept whole.
                File root = index > 0 ? new File(path.substring(0, index)) : appDir;
                // File.equals compares paths, so a root found twice is listed once.
                if (!roots.contains(root)) {
                    roots.add(root);
                }
            }
        }
        return roots;
    }

    public static String getStorageState(File file) {
        return Environment.getExternalStorageState(file);
    }
}
