package app.ui.util;

import static app.ui.util.AppUtils.AppHelpers.*;
import static com.ixrovel.android.explorer.model.SdcardType.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.Environment;
import app.ui.util.explorer.storage.StorageLocation;
import java.io.*;
import java.nio.file.Files;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentImportTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    static String name, mime;

    public static class Docs extends ContentProvider {
        public boolean onCreate() { return true; }
        public String getType(Uri u) { return mime; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"_display_name"});
            c.addRow(new Object[] {name});
            return c;
        }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    File copy(String n, String m, String content) throws Exception {
        name = n;
        mime = m;
        Uri u = Uri.parse("content://docs/d");
        Robolectric.setupContentProvider(Docs.class, "docs");
        ContentResolver cr = getApplication().getContentResolver();
        shadowOf(cr).registerInputStream(u, new ByteArrayInputStream(content.getBytes(UTF_8)));
        return copyContentToFile(cr, u);
    }

    String read(File f) throws IOException { return Files.readString(f.toPath()); }

    @Test
    public void contentIsImportedUnderUniqueNames() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Lexora");
        for (String n : new String[] {"Book.epub", "Book_2.epub", "Book_3.epub"}) {
            File f = copy("Book", "application/epub+zip", n);
            assertEquals(new File(dir, n).getCanonicalPath(), f.getCanonicalPath());
            assertEquals(n, read(f));
        }
    }

    @Test
    public void extensionsAndInternalFiles() throws Exception {
        File f = copy("scan", null, "%PDF-1.4");
        assertEquals("scan.pdf", f.getName());
        assertEquals("a.epub", buildFileNameWithExtension("a.epub", "application/epub+zip"));
        assertEquals("a", buildFileNameWithExtension("a", "x/unknown"));
        Context c = getApplication();
        writeInternalFile(c, "state", "xyz".getBytes(UTF_8));
        assertEquals("xyz", new String(readInternalFile(c, "state"), UTF_8));
        assertNull(readInternalFile(c, "missing"));
    }

    @Test
    public void renamedImportKeepsExistingFile() throws Exception {
        File old = new File(Environment.getExternalStorageDirectory(), "Lexora/notes.pdf");
        old.getParentFile().mkdirs();
        Files.writeString(old.toPath(), "old");
        assertEquals("notes_2.pdf", copy("notes", null, "%PDF-1.4").getName());
        assertEquals("old", read(old));
    }

    String locs(boolean defaultOnly) {
        String s = "";
        for (StorageLocation l : getStorageLocations(getApplication(), defaultOnly, false)) s += l.type + " " + l.folder.file + ";";
        return s;
    }

    @Test
    public void storageLocations() {
        File def = Environment.getExternalStorageDirectory();
        File sd = new File(getApplication().getExternalFilesDir(null).getPath().replaceAll("/Android/.*", ""));
        ShadowEnvironment.setExternalStorageState(def, "mounted");
        ShadowEnvironment.setExternalStorageState(sd, "mounted_ro");
        assertEquals("DEFAULT " + def + ";REMOVABLE " + sd + ";", locs(false));
        assertEquals("DEFAULT " + def + ";", locs(true));
        ShadowEnvironment.setExternalStorageState(sd, "unmounted");
        assertEquals("DEFAULT " + def + ";", locs(false));
    }

    File xml(String s) throws IOException {
        File f = tmp.newFile();
        Files.writeString(f.toPath(), s);
        return f;
    }

    @Test
    public void xmlAndAcsm() throws Exception {
        assertTrue(isAcsmFile(xml("<fulfillmentToken xmlns=\"http://ns.adobe.com/adept\"><a/></fulfillmentToken>")));
        assertFalse(isAcsmFile(xml("<package/>")));
        assertFalse(isAcsmFile(xml("junk")));
        assertNull(parseXml(new ByteArrayInputStream("<a><b></a>".getBytes(UTF_8))));
        assertNotNull(parseXml(new ByteArrayInputStream("<a/>".getBytes(UTF_8))));
        for (String s : new String[] {"<dc:title id=\"t\">X</dc:title>", "<title>X</title>"}) {
            var m = matchXmlTag("title", s);
            assertTrue(s, m.find());
            assertEquals("X", m.group(3));
        }
    }
}
