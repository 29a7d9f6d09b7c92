// Stand-in for the Readium EPUB engine: holds the opened package.
package app.engine.core.reader.engines.readium;

import com.hw.cookie.ebookreader.engine.BookReader;
import org.readium.sdk.android.Package;

public class ReadiumReader implements BookReader {
    public Package readiumPackage;

    public ReadiumReader(Package readiumPackage) {
        this.readiumPackage = readiumPackage;
    }
}
