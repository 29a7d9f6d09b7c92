/*
 * Contract for flagging that a book's file of a given CloudFileType changed.
 */
package app.engine.core.data.sync;

import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.CloudFileType;

public interface FileSynchronizer {
    void markModified(BookInfos book, CloudFileType type);
}
