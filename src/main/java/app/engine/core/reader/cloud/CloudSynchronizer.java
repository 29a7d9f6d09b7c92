/*
 * Keeps, per book, the set of changed file types in first-marked order; repeated marks of the same
 * type collapse in the EnumSet.
 */
package app.engine.core.reader.cloud;

import app.engine.core.data.sync.FileSynchronizer;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.synchro.model.CloudFileType;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Records the files of each book waiting to be sent to the cloud
 */
public class CloudSynchronizer implements FileSynchronizer {
    public final Map<BookInfos, Set<CloudFileType>> modified = new LinkedHashMap<>();

    @Override
    public void markModified(BookInfos book, CloudFileType type) {
        // computeIfAbsent makes the empty set only on a book's first mark; EnumSet rejects a null
        // type with NullPointerException.
        this.modified.computeIfAbsent(book, k -> EnumSet.noneOf(CloudFileType.class)).add(type);
    }
}
