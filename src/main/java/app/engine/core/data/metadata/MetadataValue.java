/*
 * Immutable pairing of a metadata type with a title, built only through create, which passes both
 * values through unchecked, so either may be null.
 */
package app.engine.core.data.metadata;

import com.hw.cookie.document.metadata.TypeMetadata;

public class MetadataValue {
    private final TypeMetadata type;
    private final String title;

    private MetadataValue(TypeMetadata type, String title) {
        this.type = type;
        this.title = title;
    }

    public static MetadataValue create(TypeMetadata type, String title) {
        return new MetadataValue(type, title);
    }

    public String getTitle() {
        return this.title;
    }

    public TypeMetadata getType() {
        return this.type;
    }
}
