/*
 * Immutable wrapper around one folder's File, which may be null.
 */
package app.ui.util.explorer.storage;

import java.io.File;

public class StorageFolder {
    public final File file;

    public StorageFolder(File file) {
        this.file = file;
    }
}
