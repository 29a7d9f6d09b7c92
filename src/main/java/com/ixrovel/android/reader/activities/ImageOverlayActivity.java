package com.ixrovel.android.reader.activities;

import android.app.Activity;
import android.net.Uri;

/**
 * Shows one image of a book full screen.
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
