/*
 * Contract for storing a book in the library.
 */
package app.engine.core.reader.library;

import com.hw.cookie.ebookreader.model.BookInfos;

public interface BookManager {
    void save(BookInfos book);
}
