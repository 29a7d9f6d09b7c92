package app.ui.util;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static app.ui.util.AppUtils.AppHelpers.generateCover;
import static app.ui.util.AppUtils.AppHelpers.getNoCoverDrawable;
import static app.ui.util.AppUtils.AppHelpers.loadCoverFile;
import static app.ui.util.AppUtils.AppHelpers.loadCoverIntoImageView;
import static org.apache.commons.codec.digest.DigestUtils.md5Hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;
import app.engine.core.reader.cloud.CloudSynchronizer;
import app.engine.core.reader.engines.paged.PagedReader;
import app.engine.core.reader.engines.readium.ReadiumReader;
import app.engine.core.reader.library.DefaultBookManager;
import app.ui.capture.CoverCapture;
import app.ui.core.http.CredentialsStore;
import app.ui.data.files.BookStorage;
import app.ui.util.library.covers.CoverLoadCallback;
import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.ebookreader.model.DisplayElement;
import com.hw.cookie.synchro.model.CloudFileType;
import com.ixrovel.android.library.activities.MnoActivity;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.readium.sdk.android.Package;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoversTest {
    @Rule public TemporaryFolder temporaryFolder = new TemporaryFolder();
    MnoActivity activity = Robolectric.buildActivity(MnoActivity.class).setup().get();
    ImageView imageView = new ImageView(activity);
    TextView titleView = new TextView(activity);
    StringBuilder log = new StringBuilder();
    CoverLoadCallback callback = new CoverLoadCallback() {
        @Override public void onCoverLoaded() { log.append('L'); }
        @Override public void onCoverFailed() { log.append('F'); }
    };

    static byte[] redPng(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }

    static final byte[] RED_PNG = redPng(2, 2);

    static Bitmap bitmap(Drawable drawable) { return ((BitmapDrawable) drawable).getBitmap(); }

    void assertShown(String expectedLog, boolean cover) {
        assertEquals(expectedLog, log.toString());
        if (cover) assertEquals(Color.RED, bitmap(imageView.getDrawable()).getPixel(0, 0));
        else assertTrue(bitmap(imageView.getDrawable()).sameAs(bitmap(getNoCoverDrawable(activity))));
        assertEquals(cover ? GONE : VISIBLE, titleView.getVisibility());
    }

    File writeFile(String name, byte[] content) throws IOException {
        return Files.write(temporaryFolder.getRoot().toPath().resolve(name), content).toFile();
    }

    @Test
    public void fileCovers() throws Exception {
        loadCoverFile(imageView, titleView, writeFile("c.png", RED_PNG), activity, callback, true);
        assertShown("L", true);
        loadCoverFile(imageView, titleView, writeFile("bad.png", new byte[9]), activity, callback, false);
        assertShown("LF", false);
    }

    @Test
    public void urlCovers() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String authorization = "" + exchange.getRequestHeaders().getFirst("Authorization");
            boolean basic = exchange.getRequestURI().getPath().equals("/b");
            Map<String, String> digest = new HashMap<>();
            Matcher matcher = Pattern.compile("(\\w+)=\"?([^\",]*)").matcher(authorization);
            while (matcher.find()) digest.put(matcher.group(1), matcher.group(2));
            boolean authorized = basic ? authorization.equals("Basic dTpwdw==") : authorization.startsWith("Digest ")
                && md5Hex(md5Hex("u:r:pw") + ":n:" + digest.get("nc") + ":" + digest.get("cnonce") + ":auth:"
                + md5Hex("GET:" + digest.get("uri"))).equals(digest.get("response"));
            exchange.getResponseHeaders().add("WWW-Authenticate", basic ? "Basic realm=\"r\"" : "Digest realm=\"r\", nonce=\"n\", qop=\"auth\"");
            exchange.sendResponseHeaders(authorized ? 200 : 401, authorized ? RED_PNG.length : -1);
            if (authorized) exchange.getResponseBody().write(RED_PNG);
            exchange.close();
        });
        server.start();
        int port = server.getAddress().getPort();
        String url = "http://127.0.0.1:" + port;
        CredentialsStore.instance.setCredentials(new AuthScope("127.0.0.1", port), new UsernamePasswordCredentials("u", "pw"));
        try {
            loadCoverIntoImageView(imageView, titleView, url + "/b", activity, callback);
            assertShown("L", true);
            loadCoverIntoImageView(imageView, titleView, url + "/d", activity, callback);
            assertShown("LL", true);
        } finally {
            CredentialsStore.instance.clear();
            server.stop(0);
        }
        loadCoverIntoImageView(imageView, titleView, null, activity, callback);
        assertTrue(bitmap(imageView.getDrawable()).sameAs(bitmap(getNoCoverDrawable(activity))));
        imageView.setImageDrawable(null);
        activity.finish();
        loadCoverIntoImageView(imageView, titleView, url + "/b", activity, callback);
        assertNull(imageView.getDrawable());
        assertEquals("LL", log.toString());
    }

    String writeEpub(String name, String metadata) throws IOException {
        File file = temporaryFolder.newFile(name);
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            Object[] entries = {"META-INF/container.xml", "<container><rootfile full-path=\"O/p.opf\"/></container>".getBytes(), "O/p.opf", ("<package>"
                + metadata + "<item id=\"a\" href=\"a.png\"/><item id=\"b\" href=\"b.png\" properties=\"cover-image\"/></package>").getBytes(),
                "O/a.png", redPng(3, 5), "O/b.png", redPng(6, 2)};
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry((String) entries[i]));
                zip.write((byte[]) entries[i + 1]);
            }
        }
        return file.getPath();
    }

    static String generatedCoverSize(BookInfos book, BookReader reader) {
        File coverFile = BookStorage.coverStore.coverFile(book);
        coverFile.delete();
        DefaultBookManager bookManager = new DefaultBookManager();
        assertTrue(generateCover(book, reader, bookManager));
        assertTrue(bookManager.books.containsKey(book));
        assertEquals(EnumSet.of(CloudFileType.COVER), ((CloudSynchronizer) bookManager.cloudSync).modified.get(book));
        Bitmap cover = BitmapFactory.decodeFile(coverFile.getPath());
        return cover.getWidth() + "x" + cover.getHeight();
    }

    @Test
    public void generate() throws Exception {
        BookInfos book = new BookInfos();
        book.path = writeEpub("m.epub", "<meta name=\"cover\" content=\"a\"/>");
        book.coverCapture = new CoverCapture();
        book.coverCapture.coverEntry = "O/b.png";
        assertEquals("6x2", generatedCoverSize(book, null));
        book.coverCapture.coverEntry = "O/none.png";
        PagedReader pagedReader = new PagedReader();
        assertEquals("480x800", generatedCoverSize(book, pagedReader));
        DisplayElement element = new DisplayElement();
        element.imagePath = "file://" + writeFile("i.png", redPng(7, 4));
        pagedReader.elements.add(element);
        assertEquals("7x4", generatedCoverSize(book, pagedReader));
        book.coverCapture = null;
        assertEquals("3x5", generatedCoverSize(book, new ReadiumReader(new Package(book.path))));
        book.path = writeEpub("n.epub", "");
        assertEquals("6x2", generatedCoverSize(book, new ReadiumReader(new Package(book.path))));
    }
}
