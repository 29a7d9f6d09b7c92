/*
 * Contract for persisting a book's file and location changes; either call may fail with
 * IOException.
 */
package app.engine.core.data.dao;

import com.hw.cookie.ebookreader.model.BookInfos;
import java.io.IOException;

public interface BookDao {
    void updateFile(BookInfos book) throws IOException;

    void updateLocation(BookInfos book) throws IOException;
}
