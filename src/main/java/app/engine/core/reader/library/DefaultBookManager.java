/*
 * Keeps saved books in memory in first-save order, each mapped to its path; updateFile and
 * updateLocation save only once the book's file exists.
 */
package app.engine.core.reader.library;

import app.engine.core.data.dao.BookDao;
import app.engine.core.data.sync.FileSynchronizer;
import app.engine.core.reader.cloud.CloudSynchronizer;
import com.hw.cookie.ebookreader.model.BookInfos;
import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In-memory library: each saved book with the path last recorded for it
 */
public class DefaultBookManager implements BookManager, BookDao {
    public final Map<BookInfos, String> books = new LinkedHashMap<>();
    public FileSynchronizer cloudSync = new CloudSynchronizer();

    @Override
    public void save(BookInfos book) {
        // Re-saving an equal book replaces its path but keeps its place in the LinkedHashMap
        // order.
        this.books.put(book, book.path);
    }

    @Override
    public void updateFile(BookInfos book) throws IOException {
        File file = book.getFile();
        // A null file or a missing one fails with IOException and leaves the map unchanged.
        if (file == null || !file.exists()) {
            throw new IOException("Book file not found: " + book.path);
        }
        save(book);
    }

    @Override
    public void updateLocation(BookInfos book) throws IOException {
        updateFile(book);
    }
}
