package app.ui.util;

import static android.view.View.*;
import static app.ui.util.AppUtils.AppHelpers.*;
import static org.apache.commons.codec.digest.DigestUtils.md5Hex;
import static org.junit.Assert.*;

import android.graphics.*;
import android.graphics.drawable.*;
import android.widget.*;
import app.engine.core.reader.cloud.CloudSynchronizer;
import app.engine.core.reader.engines.paged.PagedReader;
import app.engine.core.reader.engines.readium.ReadiumReader;
import app.engine.core.reader.library.DefaultBookManager;
import app.ui.capture.CoverCapture;
import app.ui.core.http.CredentialsStore;
import app.ui.data.files.BookStorage;
import app.ui.util.library.covers.CoverLoadCallback;
import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.*;
import com.hw.cookie.synchro.model.CloudFileType;
import com.ixrovel.android.library.activities.MnoActivity;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;
import org.apache.http.auth.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.readium.sdk.android.Package;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoversTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    MnoActivity a = Robolectric.buildActivity(MnoActivity.class).setup().get();
    ImageView iv = new ImageView(a);
    TextView t = new TextView(a);
    StringBuilder log = new StringBuilder();
    CoverLoadCallback cb = new CoverLoadCallback() {
        public void onCoverLoaded() { log.append('L'); }
        public void onCoverFailed() { log.append('F'); }
    };

    static byte[] png(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, o);
        return o.toByteArray();
    }

    static final byte[] PNG = png(2, 2);

    static Bitmap bmp(Drawable d) { return ((BitmapDrawable) d).getBitmap(); }

    void shows(String l, boolean cover) {
        assertEquals(l, log.toString());
        if (cover) assertEquals(Color.RED, bmp(iv.getDrawable()).getPixel(0, 0));
        else assertTrue(bmp(iv.getDrawable()).sameAs(bmp(getNoCoverDrawable(a))));
        assertEquals(cover ? GONE : VISIBLE, t.getVisibility());
    }

    File file(String n, byte[] b) throws IOException { return Files.write(tmp.getRoot().toPath().resolve(n), b).toFile(); }

    @Test
    public void fileCovers() throws Exception {
        loadCoverFile(iv, t, file("c.png", PNG), a, cb, true);
        shows("L", true);
        loadCoverFile(iv, t, file("bad.png", new byte[9]), a, cb, false);
        shows("LF", false);
    }

    @Test
    public void urlCovers() throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", x -> {
            String h = "" + x.getRequestHeaders().getFirst("Authorization");
            boolean b = x.getRequestURI().getPath().equals("/b");
            Map<String, String> m = new HashMap<>();
            for (Matcher r = Pattern.compile("(\\w+)=\"?([^\",]*)").matcher(h); r.find(); ) m.put(r.group(1), r.group(2));
            boolean ok = b ? h.equals("Basic dTpwdw==") : h.startsWith("Digest ") && md5Hex(md5Hex("u:r:pw") + ":n:"
                + m.get("nc") + ":" + m.get("cnonce") + ":auth:" + md5Hex("GET:" + m.get("uri"))).equals(m.get("response"));
            x.getResponseHeaders().add("WWW-Authenticate", b ? "Basic realm=\"r\"" : "Digest realm=\"r\", nonce=\"n\", qop=\"auth\"");
            x.sendResponseHeaders(ok ? 200 : 401, ok ? PNG.length : -1);
            if (ok) x.getResponseBody().write(PNG);
            x.close();
        });
        s.start();
        int port = s.getAddress().getPort();
        String u = "http://127.0.0.1:" + port;
        CredentialsStore.instance.setCredentials(new AuthScope("127.0.0.1", port), new UsernamePasswordCredentials("u", "pw"));
        try {
            loadCoverIntoImageView(iv, t, u + "/b", a, cb);
            shows("L", true);
            loadCoverIntoImageView(iv, t, u + "/d", a, cb);
            shows("LL", true);
        } finally {
            CredentialsStore.instance.clear();
            s.stop(0);
        }
        loadCoverIntoImageView(iv, t, null, a, cb);
        assertTrue(bmp(iv.getDrawable()).sameAs(bmp(getNoCoverDrawable(a))));
        iv.setImageDrawable(null);
        a.finish();
        loadCoverIntoImageView(iv, t, u + "/b", a, cb);
        assertNull(iv.getDrawable());
        assertEquals("LL", log.toString());
    }

    String epub(String n, String meta) throws IOException {
        File f = tmp.newFile(n);
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
            Object[] e = {"META-INF/container.xml", "<container><rootfile full-path=\"O/p.opf\"/></container>".getBytes(), "O/p.opf", ("<package>"
                + meta + "<item id=\"a\" href=\"a.png\"/><item id=\"b\" href=\"b.png\" properties=\"cover-image\"/></package>").getBytes(),
                "O/a.png", png(3, 5), "O/b.png", png(6, 2)};
            for (int i = 0; i < e.length; i += 2) {
                z.putNextEntry(new ZipEntry((String) e[i]));
                z.write((byte[]) e[i + 1]);
            }
        }
        return f.getPath();
    }

    static String gen(BookInfos b, BookReader r) {
        File c = BookStorage.coverStore.coverFile(b);
        c.delete();
        DefaultBookManager m = new DefaultBookManager();
        assertTrue(generateCover(b, r, m));
        assertTrue(m.books.containsKey(b));
        assertEquals(EnumSet.of(CloudFileType.COVER), ((CloudSynchronizer) m.cloudSync).modified.get(b));
        Bitmap s = BitmapFactory.decodeFile(c.getPath());
        return s.getWidth() + "x" + s.getHeight();
    }

    @Test
    public void generate() throws Exception {
        BookInfos b = new BookInfos();
        b.path = epub("m.epub", "<meta name=\"cover\" content=\"a\"/>");
        b.coverCapture = new CoverCapture();
        b.coverCapture.coverEntry = "O/b.png";
        assertEquals("6x2", gen(b, null));
        b.coverCapture.coverEntry = "O/none.png";
        PagedReader p = new PagedReader();
        assertEquals("480x800", gen(b, p));
        DisplayElement d = new DisplayElement();
        d.imagePath = "file://" + file("i.png", png(7, 4));
        p.elements.add(d);
        assertEquals("7x4", gen(b, p));
        b.coverCapture = null;
        assertEquals("3x5", gen(b, new ReadiumReader(new Package(b.path))));
        b.path = epub("n.epub", "");
        assertEquals("6x2", gen(b, new ReadiumReader(new Package(b.path))));
    }
}
