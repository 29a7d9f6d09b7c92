/*
 * Maps supported formats to MIME types and extensions; detect identifies a file from its first
 * bytes against fixed signatures and answers with the matching constant's mimeType string.
 */
package app.engine.core.data.metadata;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public enum MimeType {
    EPUB("application/epub+zip", "epub"), PDF("application/pdf", "pdf"), TXT("text/plain", "txt"),
    CBZ("application/vnd.comicbook+zip", "cbz"), ZIP("application/zip", "zip"),
    JPEG("image/jpeg", "jpg"), PNG("image/png", "png");

    public final String mimeType;
    public final String extension;

    MimeType(String mimeType, String extension) {
        this.mimeType = mimeType;
        this.extension = extension;
    }

    /**
     * Case-insensitive match, so "Application/PDF" gives PDF; a null or unknown string gives null.
     */
    public static MimeType fromMimeType(String mime) {
        for (MimeType type : values()) {
            if (type.mimeType.equalsIgnoreCase(mime)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Mime type read from the file's first bytes, null when unknown
     */
    public static String detect(File file) {
        byte[] head;
        try (InputStream in = new FileInputStream(file)) {
            // At most 64 bytes are read; a file too short for a signature fails that check, so an
            // empty file gives null.
            head = in.readNBytes(64);
        } catch (IOException e) {
            return null;
        }
        // Each byte becomes the char of the same value, so a byte 0xFF compares equal to the char
        // U+00FF in the checks below.
        String text = new String(head, StandardCharsets.ISO_8859_1);
        if (text.startsWith("%PDF")) {
            return PDF.mimeType;
        }
        if (text.startsWith("PK\3\4")) {
            // Zip heads count as EPUB only when mimetypeapplication/epub+zip starts at offset 30;
            // detect never answers CBZ or TXT.
            return text.startsWith("mimetypeapplication/epub+zip", 30) ? EPUB.mimeType : ZIP.mimeType;
        }
        if (text.startsWith("\u0089PNG")) {
            return PNG.mimeType;
        }
        return text.startsWith("\u00ff\u00d8\u00ff") ? JPEG.mimeType : null;
    }
}
