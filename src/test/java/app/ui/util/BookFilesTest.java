package app.ui.util;

import static app.ui.util.AppUtils.AppHelpers.getAnnotationText;
import static app.ui.util.AppUtils.AppHelpers.getBookLocale;
import static app.ui.util.AppUtils.AppHelpers.isAnnotationForAccount;
import static app.ui.util.AppUtils.AppHelpers.isSameFolder;
import static app.ui.util.AppUtils.AppHelpers.moveBookInSyncFolder;
import static app.ui.util.AppUtils.AppHelpers.moveFileFromIntent;
import static app.ui.util.AppUtils.AppHelpers.moveFileToDirectory;
import static app.ui.util.AppUtils.AppHelpers.updateProgress;
import static app.ui.util.AppUtils.AppHelpers.withDefaultLanguage;
import static com.hw.cookie.document.metadata.TypeMetadata.FOLDER;
import static com.hw.cookie.document.metadata.TypeMetadata.LANGUAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;

import android.content.Intent;
import app.engine.core.account.AccountHolder;
import app.engine.core.data.metadata.MetadataValue;
import app.engine.core.reader.library.DefaultBookManager;
import app.ui.cloud.CloudService;
import app.ui.core.Pair;
import app.ui.data.files.BookStorage;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.hw.cookie.ebookreader.model.Annotation;
import com.hw.cookie.ebookreader.model.BookInfos;
import java.io.File;
import java.util.List;
import java.util.Locale;
import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookFilesTest {
    @Rule public TemporaryFolder temporaryFolder = new TemporaryFolder();
    DefaultBookManager bookManager = new DefaultBookManager();

    @After public void resetAccount() { AccountHolder.current.accountId = -1; }

    File file(String path) { return new File(temporaryFolder.getRoot(), path); }

    File touch(File file) throws Exception { FileUtils.touch(file); return file; }

    File preferences(String path) { return new File(BookStorage.preferencesRoot, file(path).getPath()); }

    BookInfos book(String path) { BookInfos book = new BookInfos(); book.setPath(file(path).getPath()); return book; }

    Locale bookLocale(String languageCode) {
        BookInfos book = new BookInfos();
        book.setMetadata(LANGUAGE, List.of(MetadataValue.create(LANGUAGE, languageCode)));
        return getBookLocale(book);
    }

    @Test
    public void bookMovesIntoSyncFolder() throws Exception {
        File syncFolder = temporaryFolder.newFolder("sync"), oldFile = touch(file("b.epub"));
        touch(preferences("b.epub/pos"));
        BookInfos book = book("b.epub");
        book.pageCount = 120;
        assertEquals(Locale.getDefault().getLanguage(), withDefaultLanguage(book));
        assertTrue(moveBookInSyncFolder(book, bookManager, MetadataValue.create(FOLDER, syncFolder.getPath())));
        assertTrue(file("sync/b.epub").exists() && !oldFile.exists() && !preferences("b.epub").exists());
        assertTrue(preferences("sync/b.epub/pos").exists());
        assertEquals(syncFolder + "/b.epub", bookManager.books.get(book));
        assertTrue(isSameFolder(new CloudService(syncFolder.getPath()), book));
        ArcProgress arcProgress = new ArcProgress(getApplication());
        updateProgress(30, book, arcProgress);
        assertEquals("0 120 30 120", arcProgress.getVisibility() + " " + arcProgress.getMax() + " " + arcProgress.getProgress() + " "
            + arcProgress.getBottomText());
        updateProgress(30, null, arcProgress);
        assertEquals(4, arcProgress.getVisibility());
    }

    @Test
    public void bookLocale() {
        assertEquals(new Locale("fr"), bookLocale("FR"));
        assertEquals(new Locale("pt", "BR"), bookLocale("pt_br"));
        for (String code : List.of("fra", "1x", "pt-BR")) assertEquals(Locale.getDefault(), bookLocale(code));
        assertEquals(Locale.getDefault(), getBookLocale(null));
    }

    @Test
    public void failedMovesAndFolders() throws Exception {
        File pdf = touch(file("a.pdf")), destination = file("c/a.pdf");
        BookInfos book = book("a.pdf");
        assertFalse(moveFileFromIntent(new Intent(), book, bookManager, null));
        assertTrue(moveFileFromIntent(new Intent().putExtra("SELECTED_FILE", destination.getPath()), book, bookManager, null));
        assertTrue(destination.exists() && !pdf.exists());
        assertEquals(destination.getPath(), bookManager.books.get(book));
        assertFalse(moveFileToDirectory(destination, touch(file("x"))) || !destination.exists());
        MetadataValue oldFolder = MetadataValue.create(FOLDER, "/old");
        book = book("gone.epub");
        book.setFolder(oldFolder);
        assertFalse(moveBookInSyncFolder(book, bookManager, MetadataValue.create(FOLDER, "/n")));
        assertSame(oldFolder, book.getMetadata(FOLDER));
        CloudService cloudService = new CloudService(temporaryFolder.getRoot() + "/c/../sync");
        book.folderPath = file("sync/x").getCanonicalPath();
        assertTrue(isSameFolder(cloudService, book));
        assertEquals(book.folderPath, cloudService.canonicalFolderCache.second + "/x");
        cloudService.canonicalFolderCache = new Pair<>(cloudService.getSyncFolderPath(), "/cached");
        book.folderPath = "/cached/y";
        assertTrue(isSameFolder(cloudService, book));
    }

    @Test
    public void annotations() {
        Annotation annotation = new Annotation();
        assertEquals("", getAnnotationText(annotation, null));
        annotation.highlightedText = "a".repeat(26);
        assertEquals("a".repeat(17) + "...", getAnnotationText(annotation, null));
        annotation.text = "note";
        assertEquals("note", getAnnotationText(annotation, null));
        assertThrows(IllegalStateException.class, () -> isAnnotationForAccount(annotation));
        AccountHolder.current.accountId = 7;
        assertTrue(isAnnotationForAccount(annotation));
        assertEquals(7, (int) annotation.accountId);
        annotation.accountId = 8;
        assertFalse(isAnnotationForAccount(annotation));
    }
}
