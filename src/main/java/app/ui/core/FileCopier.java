/*
 * Copies a stream into a file in one call, reporting failure as false rather than an exception.
 */
package app.ui.core;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.File;

public class FileCopier {

    /**
     * Copies in to dest and closes in; false when the copy fails
     */
    public static boolean copyToFile(InputStream in, File dest) {
        if (in == null) {
            return false;
        }
        // Both streams close on every path; if opening dest fails, in is still closed, and an
        // existing dest is truncated first.
        try (InputStream input = in; OutputStream out = new FileOutputStream(dest)) {
            input.transferTo(out);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
