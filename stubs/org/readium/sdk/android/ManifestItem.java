// Stand-in for the Readium SDK's ManifestItem: one <item> of an EPUB package manifest.
package org.readium.sdk.android;

public class ManifestItem {
    final String id, href, properties;

    ManifestItem(String id, String href, String properties) {
        this.id = id;
        this.href = href;
        this.properties = properties;
    }

    public String getHref() {
        return href;
    }

    public boolean isCover() {
        return (" " + properties + " ").contains(" cover-image ");
    }
}
