package app.ui.util;

import static app.ui.util.AppUtils.AppHelpers.buildFileNameWithExtension;
import static app.ui.util.AppUtils.AppHelpers.copyContentToFile;
import static app.ui.util.AppUtils.AppHelpers.getStorageLocations;
import static app.ui.util.AppUtils.AppHelpers.isAcsmFile;
import static app.ui.util.AppUtils.AppHelpers.matchXmlTag;
import static app.ui.util.AppUtils.AppHelpers.parseXml;
import static app.ui.util.AppUtils.AppHelpers.readInternalFile;
import static app.ui.util.AppUtils.AppHelpers.writeInternalFile;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import app.ui.util.explorer.storage.StorageLocation;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.regex.Matcher;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentImportTest {
    @Rule public TemporaryFolder temporaryFolder = new TemporaryFolder();
    static String displayName, mimeType;

    public static class DocumentProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return mimeType; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_display_name"});
            cursor.addRow(new Object[] {displayName});
            return cursor;
        }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    File importContent(String name, String mime, String content) throws Exception {
        displayName = name;
        mimeType = mime;
        Uri uri = Uri.parse("content://docs/d");
        Robolectric.setupContentProvider(DocumentProvider.class, "docs");
        ContentResolver resolver = getApplication().getContentResolver();
        shadowOf(resolver).registerInputStream(uri, new ByteArrayInputStream(content.getBytes(UTF_8)));
        return copyContentToFile(resolver, uri);
    }

    String read(File file) throws IOException { return Files.readString(file.toPath()); }

    @Test
    public void contentIsImportedUnderUniqueNames() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Lexora");
        for (String fileName : new String[] {"Book.epub", "Book_2.epub", "Book_3.epub"}) {
            File file = importContent("Book", "application/epub+zip", fileName);
            assertEquals(new File(folder, fileName).getCanonicalPath(), file.getCanonicalPath());
            assertEquals(fileName, read(file));
        }
    }

    @Test
    public void extensionsAndInternalFiles() throws Exception {
        assertEquals("a.epub", buildFileNameWithExtension("a.epub", "application/epub+zip"));
        assertEquals("a", buildFileNameWithExtension("a", "x/unknown"));
        Context context = getApplication();
        writeInternalFile(context, "state", "xyz".getBytes(UTF_8));
        assertEquals("xyz", new String(readInternalFile(context, "state"), UTF_8));
        assertNull(readInternalFile(context, "missing"));
    }

    @Test
    public void renamedImportKeepsExistingFile() throws Exception {
        File existing = new File(Environment.getExternalStorageDirectory(), "Lexora/notes.pdf");
        existing.getParentFile().mkdirs();
        Files.writeString(existing.toPath(), "old");
        assertEquals("notes_2.pdf", importContent("notes", null, "%PDF-1.4").getName());
        assertEquals("old", read(existing));
    }

    String describeStorageLocations(boolean defaultOnly) {
        String description = "";
        for (StorageLocation location : getStorageLocations(getApplication(), defaultOnly, false)) description += location.type + " " + location.folder.file + ";";
        return description;
    }

    @Test
    public void storageLocations() {
        File defaultStorage = Environment.getExternalStorageDirectory();
        File sdCard = new File(getApplication().getExternalFilesDir(null).getPath().replaceAll("/Android/.*", ""));
        ShadowEnvironment.setExternalStorageState(defaultStorage, "mounted");
        ShadowEnvironment.setExternalStorageState(sdCard, "mounted_ro");
        assertEquals("DEFAULT " + defaultStorage + ";REMOVABLE " + sdCard + ";", describeStorageLocations(false));
        assertEquals("DEFAULT " + defaultStorage + ";", describeStorageLocations(true));
        ShadowEnvironment.setExternalStorageState(sdCard, "unmounted");
        assertEquals("DEFAULT " + defaultStorage + ";", describeStorageLocations(false));
    }

    File xmlFile(String content) throws IOException {
        File file = temporaryFolder.newFile();
        Files.writeString(file.toPath(), content);
        return file;
    }

    @Test
    public void xmlAndAcsm() throws Exception {
        assertTrue(isAcsmFile(xmlFile("<fulfillmentToken xmlns=\"http://ns.adobe.com/adept\"><a/></fulfillmentToken>")));
        assertFalse(isAcsmFile(xmlFile("<package/>")));
        assertFalse(isAcsmFile(xmlFile("junk")));
        assertNull(parseXml(new ByteArrayInputStream("<a><b></a>".getBytes(UTF_8))));
        assertNotNull(parseXml(new ByteArrayInputStream("<a/>".getBytes(UTF_8))));
        Matcher matcher = matchXmlTag("title", "<dc:title id=\"t\">X</dc:title>");
        assertTrue(matcher.find());
        assertEquals("X", matcher.group(3));
    }
}
