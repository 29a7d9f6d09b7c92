/*
 * Thin wrapper over BitmapFactory.decodeFile that skips the call for a null path; images are
 * decoded at full size.
 */
package app.ui.util.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {

    /**
     * Decodes the image file at path; null when there is no path or it does not decode.
     */
    public static Bitmap load(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
