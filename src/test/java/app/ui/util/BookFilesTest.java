package app.ui.util;

import static app.ui.util.AppUtils.AppHelpers.*;
import static com.hw.cookie.document.metadata.TypeMetadata.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;

import android.content.Intent;
import app.engine.core.account.AccountHolder;
import app.engine.core.data.metadata.MetadataValue;
import app.engine.core.reader.library.DefaultBookManager;
import app.ui.cloud.CloudService;
import app.ui.core.Pair;
import app.ui.data.files.BookStorage;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.hw.cookie.ebookreader.model.*;
import java.io.File;
import java.util.*;
import org.apache.commons.io.FileUtils;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BookFilesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    DefaultBookManager dao = new DefaultBookManager();

    @After public void reset() { AccountHolder.current.accountId = -1; }

    File f(String p) { return new File(tmp.getRoot(), p); }

    File touch(File f) throws Exception { FileUtils.touch(f); return f; }

    File prefs(String p) { return new File(BookStorage.preferencesRoot, f(p).getPath()); }

    BookInfos book(String p) { BookInfos b = new BookInfos(); b.setPath(f(p).getPath()); return b; }

    Locale loc(String code) {
        BookInfos b = new BookInfos();
        b.setMetadata(LANGUAGE, List.of(MetadataValue.create(LANGUAGE, code)));
        return getBookLocale(b);
    }

    @Test
    public void bookMovesIntoSyncFolder() throws Exception {
        File sync = tmp.newFolder("sync"), old = touch(f("b.epub"));
        touch(prefs("b.epub/pos"));
        BookInfos b = book("b.epub");
        b.pageCount = 120;
        assertEquals(Locale.getDefault().getLanguage(), withDefaultLanguage(b));
        assertTrue(moveBookInSyncFolder(b, dao, MetadataValue.create(FOLDER, sync.getPath())));
        assertTrue(f("sync/b.epub").exists() && !old.exists() && !prefs("b.epub").exists());
        assertTrue(prefs("sync/b.epub/pos").exists());
        assertEquals(sync + "/b.epub", dao.books.get(b));
        assertTrue(isSameFolder(new CloudService(sync.getPath()), b));
        ArcProgress arc = new ArcProgress(getApplication());
        updateProgress(30, b, arc);
        assertEquals("0 120 30 120", arc.getVisibility() + " " + arc.getMax() + " " + arc.getProgress() + " " + arc.getBottomText());
        updateProgress(30, null, arc);
        assertEquals(4, arc.getVisibility());
    }

    @Test
    public void bookLocale() {
        assertEquals(new Locale("fr"), loc("FR"));
        assertEquals(new Locale("pt", "BR"), loc("pt_br"));
        for (String c : List.of("fra", "1x", "pt-BR")) assertEquals(Locale.getDefault(), loc(c));
        assertEquals(Locale.getDefault(), getBookLocale(null));
    }

    @Test
    public void failedMovesAndFolders() throws Exception {
        File a = touch(f("a.pdf")), dest = f("c/a.pdf");
        BookInfos b = book("a.pdf");
        assertFalse(moveFileFromIntent(new Intent(), b, dao, null));
        assertTrue(moveFileFromIntent(new Intent().putExtra("SELECTED_FILE", dest.getPath()), b, dao, null));
        assertTrue(dest.exists() && !a.exists());
        assertEquals(dest.getPath(), dao.books.get(b));
        assertFalse(moveFileToDirectory(dest, touch(f("x"))) || !dest.exists());
        MetadataValue old = MetadataValue.create(FOLDER, "/old");
        b = book("gone.epub");
        b.setFolder(old);
        assertFalse(moveBookInSyncFolder(b, dao, MetadataValue.create(FOLDER, "/n")));
        assertSame(old, b.getMetadata(FOLDER));
        CloudService cs = new CloudService(tmp.getRoot() + "/c/../sync");
        b.folderPath = f("sync/x").getCanonicalPath();
        assertTrue(isSameFolder(cs, b));
        assertEquals(b.folderPath, cs.canonicalFolderCache.second + "/x");
        cs.canonicalFolderCache = new Pair<>(cs.getSyncFolderPath(), "/cached");
        b.folderPath = "/cached/y";
        assertTrue(isSameFolder(cs, b));
    }

    @Test
    public void annotations() {
        Annotation n = new Annotation();
        assertEquals("", getAnnotationText(n, null));
        n.highlightedText = "a".repeat(26);
        assertEquals("a".repeat(17) + "...", getAnnotationText(n, null));
        n.text = "note";
        assertEquals("note", getAnnotationText(n, null));
        assertThrows(IllegalStateException.class, () -> isAnnotationForAccount(n));
        AccountHolder.current.accountId = 7;
        assertTrue(isAnnotationForAccount(n));
        assertEquals(7, (int) n.accountId);
        n.accountId = 8;
        assertFalse(isAnnotationForAccount(n));
    }
}
