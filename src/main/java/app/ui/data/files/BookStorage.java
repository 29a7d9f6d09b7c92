/*
 * Static locations for book preferences and covers, defaulting under the JVM temp directory; the
 * shared coverStore names and writes one JPEG cover per book.
 */
package app.ui.data.files;

import android.graphics.Bitmap;
import android.util.Log;
import com.hw.cookie.ebookreader.model.BookInfos;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Where the app keeps the books' preferences and covers (set by the application at start)
 */
public class BookStorage {
    public static File preferencesRoot = new File(System.getProperty("java.io.tmpdir"), "preferences");
    public static final CoverStore coverStore = new CoverStore();

    public static class CoverStore {
        public File directory = new File(System.getProperty("java.io.tmpdir"), "covers");

        public File coverFile(BookInfos book) {
            // Named after the book file, so path /books/a.epub gives covers/a.epub.jpg and books
            // sharing a file name share one cover file.
            return new File(this.directory, new File(book.path).getName() + ".jpg");
        }

        public void save(BookInfos book, Bitmap bitmap) {
            File file = coverFile(book);
            // Creates the covers directory if needed; a failed write is only logged, never thrown.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                Log.e("CoverStore", "Cannot save cover " + file, e);
            }
        }
    }
}
