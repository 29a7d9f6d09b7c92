/*
 * Wraps an entry stream so that one close releases both the entry and its ZipFile.
 */
package app.ui.core.zip;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

/**
 * Stream of one zip entry; closing it closes the zip too
 */
public class ZipEntryInputStream extends FilterInputStream {
    private final ZipFile zip;

    public ZipEntryInputStream(ZipFile zip, InputStream entryStream) {
        super(entryStream);
        this.zip = zip;
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            // In finally, so the zip closes even when closing the entry throws; an exception from
            // here replaces that one.
            this.zip.close();
        }
    }
}
