/*
 * Robolectric tests for AppHelpers' book file handling. They cover moving books and their
 * preference folders into a sync folder, locales from language metadata, annotation text,
 * importing content URIs under unique names, storage locations and XML checks. Files live in a
 * JUnit temporary folder. A fake ContentProvider answers name and type from static fields set for
 * each import, and the current account is reset after each test.
 */
package app.ui.util;

import static com.hw.cookie.document.metadata.TypeMetadata.FOLDER;
import static com.hw.cookie.document.metadata.TypeMetadata.LANGUAGE;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import app.engine.core.account.AccountHolder;
import app.engine.core.data.metadata.MetadataValue;
import app.engine.core.reader.library.DefaultBookManager;
import app.ui.cloud.CloudService;
import app.ui.core.Pair;
import app.ui.data.files.BookStorage;
import app.ui.util.AppUtils.AppHelpers;
import app.ui.util.explorer.storage.StorageLocation;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.List;
import java.util.Locale;
import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BookFilesTest {
    /**
     * A fresh folder for each test, deleted afterwards, so tests never see each other's files.
     */
    @Rule public TemporaryFolder temporaryFolder = new TemporaryFolder();
    /**
     * A new manager for each test; tests read its books map to see the path recorded after a move.
     */
    DefaultBookManager bookManager = new DefaultBookManager();
    /**
     * Static because Robolectric creates DocumentProvider itself; importContent sets them before
     * each copy.
     */
    static String displayName, mimeType;

    /**
     * Every query returns one row holding displayName, and getType returns mimeType, whatever the
     * URI. Inserts, deletes and updates do nothing.
     */
    static class DocumentProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return mimeType; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {displayName});
            return cursor;
        }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) { return 0; }
    }

    /**
     * AccountHolder.current is shared across tests, so the account set in annotations must be
     * undone here.
     */
    @After public void resetAccount() { AccountHolder.current.accountId = -1; }

    File file(String path) { return new File(temporaryFolder.getRoot(), path); }

    File write(File file, String content) throws Exception { FileUtils.writeStringToFile(file, content, UTF_8); return file; }

    String read(File file) throws Exception { return FileUtils.readFileToString(file, UTF_8); }

    /**
     * Mirrors a temp path under the preferences root. For example, preferences("b.epub/pos") is
     * preferencesRoot followed by the temp root and /b.epub/pos.
     */
    File preferences(String path) { return new File(BookStorage.preferencesRoot, file(path).getPath()); }

    /**
     * The book's file does not exist unless the test writes it.
     */
    BookInfos book(String path) { BookInfos book = new BookInfos(); book.setPath(file(path).getPath()); return book; }

    Locale bookLocale(String languageCode) {
        BookInfos book = new BookInfos();
        // The code goes in as LANGUAGE metadata, which getBookLocale reads.
        book.setMetadata(LANGUAGE, List.of(MetadataValue.create(LANGUAGE, languageCode)));
        return AppHelpers.getBookLocale(book);
    }

    @Test
    public void bookMovesIntoSyncFolder() throws Exception {
        // Both the book file and a preferences entry under its name exist before the move.
        File syncFolder = file("sync"), oldFile = write(file("b.epub"), "");
        write(preferences("b.epub/pos"), "");
        BookInfos book = book("b.epub");
        book.pageCount = 120;
        // The book has no language metadata, so the default locale's language is the fallback.
        assertEquals(Locale.getDefault().getLanguage(), AppHelpers.withDefaultLanguage(book));
        assertTrue(AppHelpers.moveBookInSyncFolder(book, bookManager, MetadataValue.create(FOLDER, syncFolder.getPath())));
        // The move must take both the book file and its preferences folder, with the entry found
        // again under sync/b.epub.
        assertTrue(!oldFile.exists() && !preferences("b.epub").exists() && preferences("sync/b.epub/pos").exists());
        // The manager records the new path, and the folder's title becomes folderPath.
        assertEquals(syncFolder + "/b.epub", bookManager.books.get(book));
        assertEquals(syncFolder.getPath(), book.folderPath);
        ArcProgress arcProgress = new ArcProgress(getApplication());
        AppHelpers.updateProgress(30, book, arcProgress);
        // Given 30 and a 120-page book, the arc shows visibility 0 (VISIBLE), max 120, progress 30
        // and bottom text 120.
        assertEquals("0 120 30 120", arcProgress.getVisibility() + " " + arcProgress.getMax() + " " + arcProgress.getProgress() + " "
            + arcProgress.getBottomText());
        AppHelpers.updateProgress(30, null, arcProgress);
        // With no book the arc becomes INVISIBLE (4), keeping its space, rather than GONE.
        assertEquals(4, arcProgress.getVisibility());
    }

    @Test
    public void bookLocale() {
        // Case is ignored, and an underscore splits language from country: FR gives fr, and pt_br
        // gives pt_BR.
        assertEquals(new Locale("fr"), bookLocale("FR"));
        assertEquals(new Locale("pt", "BR"), bookLocale("pt_br"));
        // Three-letter codes, codes with digits and the hyphenated form all fall back to the
        // default locale, as does a null book.
        for (String code : List.of("fra", "1x", "pt-BR")) assertEquals(Locale.getDefault(), bookLocale(code));
        assertEquals(Locale.getDefault(), AppHelpers.getBookLocale(null));
    }

    @Test
    public void failedMovesAndFolders() throws Exception {
        write(file("a.pdf"), "");
        File destination = file("c/a.pdf");
        BookInfos book = book("a.pdf");
        // Without a SELECTED_FILE extra nothing moves and the result is false.
        assertFalse(AppHelpers.moveFileFromIntent(new Intent(), book, bookManager, null));
        // With the extra, the file moves to c/a.pdf even though folder c did not exist yet.
        assertTrue(AppHelpers.moveFileFromIntent(new Intent().putExtra("SELECTED_FILE", destination.getPath()), book, bookManager, null));
        assertEquals(destination.getPath(), bookManager.books.get(book));
        // A regular file given as the target directory makes the move fail and leaves the source
        // in place; the OR fails the test if either part goes wrong.
        assertFalse(AppHelpers.moveFileToDirectory(destination, write(file("x"), "")) || !destination.exists());
        MetadataValue oldFolder = MetadataValue.create(FOLDER, "/old");
        book = book("gone.epub");
        book.setFolder(oldFolder);
        // gone.epub was never written, so the move fails.
        assertFalse(AppHelpers.moveBookInSyncFolder(book, bookManager, MetadataValue.create(FOLDER, "/n")));
        // After the failure the book still holds the very same folder object.
        assertSame(oldFolder, book.getMetadata(FOLDER));
        // The sync path holds a .. step, so isSameFolder must compare canonical forms to match a
        // book in sync/x.
        CloudService cloudService = new CloudService(temporaryFolder.getRoot() + "/c/../sync");
        book.folderPath = file("sync/x").getCanonicalPath();
        assertTrue(AppHelpers.isSameFolder(cloudService, book));
        // With the cache keyed by the current sync path, its value /cached is used as the
        // canonical folder, so /cached/y counts as inside.
        cloudService.canonicalFolderCache = new Pair<>(cloudService.getSyncFolderPath(), "/cached");
        book.folderPath = "/cached/y";
        assertTrue(AppHelpers.isSameFolder(cloudService, book));
    }

    @Test
    public void annotations() {
        Annotation annotation = new Annotation();
        // With no note and no highlight the text is empty.
        assertEquals("", AppHelpers.getAnnotationText(annotation, null));
        annotation.highlightedText = "a".repeat(26);
        // 26 characters are cut to 17 and followed by ..., 20 in all.
        assertEquals("a".repeat(17) + "...", AppHelpers.getAnnotationText(annotation, null));
        annotation.text = "note";
        // A note takes precedence over the highlight.
        assertEquals("note", AppHelpers.getAnnotationText(annotation, null));
        // Before any account is set, the check throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> AppHelpers.isAnnotationForAccount(annotation));
        AccountHolder.current.accountId = 7;
        // An annotation with no accountId belongs to the current account; a different id does not.
        assertTrue(AppHelpers.isAnnotationForAccount(annotation));
        annotation.accountId = 8;
        assertFalse(AppHelpers.isAnnotationForAccount(annotation));
    }

    File importContent(String name, String mime, String content) throws Exception {
        // These static fields feed DocumentProvider's query and getType for this import.
        displayName = name;
        mimeType = mime;
        Uri uri = Uri.parse("content://docs/d");
        // Registers the provider under authority docs, which matches the URI.
        Robolectric.setupContentProvider(DocumentProvider.class, "docs");
        ContentResolver resolver = getApplication().getContentResolver();
        // The shadow resolver serves these bytes when the URI is opened.
        shadowOf(resolver).registerInputStream(uri, new ByteArrayInputStream(content.getBytes(UTF_8)));
        return AppHelpers.copyContentToFile(resolver, uri);
    }

    @Test
    public void contentIsImportedUnderUniqueNames() throws Exception {
        // Imports land in this folder on external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), "Lexora");
        // Each import's content is the file name it should get, so reading it back shows which
        // import produced which file.
        for (String fileName : new String[] {"Book.epub", "Book_2.epub"}) {
            File file = importContent("Book", "application/epub+zip", fileName);
            // The first import gets Book.epub from the epub type; the second finds that name taken
            // and gets Book_2.epub.
            assertEquals(new File(folder, fileName).getCanonicalPath(), file.getCanonicalPath());
            assertEquals(fileName, read(file));
        }
        // A display name starting with ../ still ends up with this folder as its parent.
        assertEquals(folder.getCanonicalFile(), importContent("../Up", "application/epub+zip", "").getCanonicalFile().getParentFile());
    }

    @Test
    public void extensionsAndInternalFiles() throws Exception {
        // A name that already ends in the type's extension is kept as is, and an unknown type adds
        // nothing.
        assertEquals("a.epub", AppHelpers.buildFileNameWithExtension("a.epub", "application/epub+zip"));
        assertEquals("a", AppHelpers.buildFileNameWithExtension("a", "x/unknown"));
        // Internal files return the bytes written, and reading a name never written gives null.
        AppHelpers.writeInternalFile(getApplication(), "state", "xyz".getBytes(UTF_8));
        assertEquals("xyz", new String(AppHelpers.readInternalFile(getApplication(), "state"), UTF_8));
        assertNull(AppHelpers.readInternalFile(getApplication(), "missing"));
    }

    @Test
    public void renamedImportKeepsExistingFile() throws Exception {
        File existing = write(new File(Environment.getExternalStorageDirectory(), "Lexora/notes.pdf"), "old");
        // No MIME type is given, yet the import is named .pdf, and since notes.pdf exists it
        // becomes notes_2.pdf.
        assertEquals("notes_2.pdf", importContent("notes", null, "%PDF-1.4").getName());
        // The existing file keeps its content, so the import did not overwrite it.
        assertEquals("old", read(existing));
    }

    String storageLocations(boolean defaultOnly) {
        String description = "";
        // Each location is printed as its type, a space, its folder path and a semicolon, in the
        // order returned.
        for (StorageLocation location : AppHelpers.getStorageLocations(getApplication(), defaultOnly, false)) description += location.type + " " + location.folder.file + ";";
        return description;
    }

    @Test
    public void storageLocations() {
        File defaultStorage = Environment.getExternalStorageDirectory();
        // The card root is the app's external files directory with everything from /Android/ cut
        // off.
        File sdCard = new File(getApplication().getExternalFilesDir(null).getPath().replaceAll("/Android/.*", ""));
        ShadowEnvironment.setExternalStorageState(defaultStorage, "mounted");
        // A read-only card still counts as available.
        ShadowEnvironment.setExternalStorageState(sdCard, "mounted_ro");
        // Default storage comes first, then the removable card.
        assertEquals("DEFAULT " + defaultStorage + ";REMOVABLE " + sdCard + ";", storageLocations(false));
        // defaultOnly leaves out the card.
        assertEquals("DEFAULT " + defaultStorage + ";", storageLocations(true));
        ShadowEnvironment.setExternalStorageState(sdCard, "unmounted");
        // An unmounted card is left out.
        assertEquals("DEFAULT " + defaultStorage + ";", storageLocations(false));
    }

    @Test
    public void xmlAndAcsm() throws Exception {
        // A fulfillmentToken root in the namespace written here marks an ACSM file whatever its
        // children, while plain text does not.
        assertTrue(AppHelpers.isAcsmFile(write(file("x"), "<fulfillmentToken xmlns=\"http://ns.adobe.com/adept\"><a/></fulfillmentToken>")));
        assertFalse(AppHelpers.isAcsmFile(write(file("x"), "junk")));
        // Malformed XML gives null rather than an exception.
        assertNull(AppHelpers.parseXml(new ByteArrayInputStream("<a><b></a>".getBytes(UTF_8))));
        assertNotNull(AppHelpers.parseXml(new ByteArrayInputStream("<a/>".getBytes(UTF_8))));
        // Group 3 of the tag pattern is the element's text, even with a namespace prefix and
        // attributes.
        assertEquals("X", AppHelpers.matchXmlTag("title", "<dc:title id=\"t\">X</dc:title>").replaceFirst("$3"));
    }
}
