/*
 * Holds a fixed sync folder path plus a public, initially null slot where the path and its
 * canonical form can be kept together.
 */
package app.ui.cloud;

import app.ui.core.Pair;

public class CloudService {
    private final String syncFolderPath;
    // Sync folder path and its canonical form
    public Pair<String, String> canonicalFolderCache;

    public CloudService(String syncFolderPath) {
        this.syncFolderPath = syncFolderPath;
    }

    public String getSyncFolderPath() {
        return syncFolderPath;
    }
}
