/*
 * Describes one book: its file path, page count, folder and cover, plus metadata lists kept per
 * TypeMetadata. Single values such as the language and folder are read as the first entry of their
 * list. setFolder keeps the FOLDER list and folderPath in step. changeFile moves the file on disk
 * before updating path.
 */
package com.hw.cookie.ebookreader.model;

import app.engine.core.data.metadata.MetadataValue;
import app.ui.capture.CoverCapture;
import app.ui.data.files.BookStorage;
import com.hw.cookie.document.metadata.TypeMetadata;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import org.apache.commons.io.FileUtils;

public class BookInfos {
    public CoverCapture coverCapture;
    public String folderPath;
    public int pageCount;
    public String path;
    /**
     * Each list is a copy of what setMetadata received, so later changes to the caller's
     * collection don't reach it.
     */
    private final Map<TypeMetadata, List<MetadataValue>> metadata = new EnumMap<>(TypeMetadata.class);

    public static class Language {
        public String code;

        public Language(String code) {
            this.code = code;
        }
    }

    public String getLanguage() {
        MetadataValue value = getMetadata(TypeMetadata.LANGUAGE);
        // The language code is the title of the first LANGUAGE value, or null when there is none.
        return value == null ? null : value.getTitle();
    }

    public Language getLanguageInfo() {
        String code = getLanguage();
        return code == null ? null : new Language(code);
    }

    public void setMetadata(TypeMetadata type, Collection<MetadataValue> values) {
        this.metadata.put(type, new ArrayList<>(values));
    }

    public MetadataValue getMetadata(TypeMetadata type) {
        List<MetadataValue> values = this.metadata.get(type);
        // A missing type and an empty list both give null, so callers can't tell them apart.
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public void setFolder(MetadataValue folder) {
        // Replaces any earlier folder list with this single value, then copies its title into
        // folderPath.
        setMetadata(TypeMetadata.FOLDER, Collections.singletonList(folder));
        this.folderPath = folder.getTitle();
    }

    /**
     * Moves the book's file to newPath, then points the book at it
     */
    public void changeFile(String newPath, BookStorage storage) throws IOException {
        // Both paths are needed. Moving to nowhere, or moving a book with no file, fails before
        // anything on disk is touched.
        if (newPath == null || this.path == null) {
            throw new IOException("Cannot move " + this.path + " to " + newPath);
        }
        // setPath runs only after moveFile returns, so a failed move leaves path on the old file.
        FileUtils.moveFile(getFile(), new File(newPath));
        setPath(newPath);
    }

    public File getFile() {
        return this.path == null ? null : new File(this.path);
    }

    public void setPath(String path) {
        this.path = path;
    }
}
