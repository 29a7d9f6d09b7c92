/*
 * Immutable pairing of a folder with its SdcardType; neither is checked, so both may be null.
 */
package app.ui.util.explorer.storage;

import com.ixrovel.android.explorer.model.SdcardType;

/**
 * A storage the explorer offers, and whether it is the default or a removable one.
 */
public class StorageLocation {
    public final StorageFolder folder;
    public final SdcardType type;

    public StorageLocation(StorageFolder folder, SdcardType type) {
        this.folder = folder;
        this.type = type;
    }
}
