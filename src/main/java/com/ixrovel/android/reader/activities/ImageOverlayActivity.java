/*
 * An Activity subclass whose only shown code is a static helper mapping reader image references to
 * paths.
 */
package com.ixrovel.android.reader.activities;

import android.app.Activity;
import android.net.Uri;

/**
 * The reader's image screen; this layer only uses how it resolves an image reference to a file.
 */
public class ImageOverlayActivity extends Activity {

    /**
     * Turns an image reference of the reader (a path or a file:// URI) into a file path.
     */
    public static String resolveImagePath(String imagePath) {
        if (imagePath != null && imagePath.startsWith("file:")) {
            return Uri.parse(imagePath).getPath();
        }
        return imagePath;
    }
}
