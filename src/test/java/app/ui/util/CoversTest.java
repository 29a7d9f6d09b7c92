/*
 * Exercises the cover, geometry and small collection, color and consumer helpers of AppHelpers
 * under Robolectric, with real PNG bytes encoded and decoded. Tests share one activity, an
 * ImageView with its title TextView, and a StringBuilder log; the callback appends L on success
 * and F on failure. assertShown then checks the log, the shown pixel or the no-cover drawable, and
 * the title visibility together. Covers come from temp files, a loopback HTTP server that sends
 * Basic and Digest challenges, and EPUB zips built on the fly.
 */
package app.ui.util;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import app.ui.util.AppUtils.AppHelpers;
import app.ui.util.library.covers.CoverLoadCallback;
import com.hw.cookie.ebookreader.engine.BookReader;
import com.hw.cookie.ebookreader.model.BookInfos;
import com.hw.cookie.ebookreader.model.DisplayElement;
import com.hw.cookie.synchro.model.CloudFileType;
import com.hw.jpaper.util.PRectangle;
import com.ixrovel.android.library.activities.MnoActivity;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.EnumSet;
import java.util.List;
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

/**
 * Native graphics mode gives bitmaps real pixels and real PNG encoding, which the pixel and size
 * assertions depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CoversTest {
    /**
     * Each newFile call creates a distinct file that is deleted after the test, so writeFile never
     * overwrites an earlier cover.
     */
    @Rule public TemporaryFolder temporaryFolder = new TemporaryFolder();
    /**
     * setup() moves the activity to the resumed state; tests that later call finish() check how
     * the helpers treat an activity that is gone.
     */
    MnoActivity activity = Robolectric.buildActivity(MnoActivity.class).setup().get();
    ImageView imageView = new ImageView(activity);
    TextView titleView = new TextView(activity);
    /**
     * Holds one letter per callback call in call order, so "LF" means one success followed by one
     * failure.
     */
    StringBuilder log = new StringBuilder();
    CoverLoadCallback callback = new CoverLoadCallback() {
        @Override public void onCoverLoaded() { log.append('L'); }
        @Override public void onCoverFailed() { log.append('F'); }
    };

    /**
     * Builds a solid red bitmap of the given size and returns its PNG bytes; each caller picks a
     * distinct size so a test can tell which image a helper chose.
     */
    static byte[] redPng(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }

    static final byte[] RED_PNG = redPng(2, 2);

    /**
     * Throws ClassCastException if the view holds any drawable type other than BitmapDrawable.
     */
    static Bitmap bitmap(Drawable drawable) { return ((BitmapDrawable) drawable).getBitmap(); }

    /**
     * sameAs compares size, config and every pixel, so this is true only when the exact fallback
     * bitmap is displayed.
     */
    boolean showsNoCover() { return bitmap(imageView.getDrawable()).sameAs(bitmap(AppHelpers.getNoCoverDrawable(activity))); }

    /**
     * Holds the rule that the title is GONE exactly when a real cover is shown and VISIBLE when
     * the fallback is shown.
     */
    void assertShown(String expectedLog, boolean cover) {
        assertEquals(expectedLog, log.toString());
        if (cover) assertEquals(Color.RED, bitmap(imageView.getDrawable()).getPixel(0, 0));
        else assertTrue(showsNoCover());
        assertEquals(cover ? GONE : VISIBLE, titleView.getVisibility());
    }

    File writeFile(byte[] content) throws Exception {
        return Files.write(temporaryFolder.newFile().toPath(), content).toFile();
    }

    @Test
    public void fileCovers() throws Exception {
        AppHelpers.loadCoverFile(imageView, titleView, writeFile(RED_PNG), activity, callback, true);
        assertShown("L", true);
        // Nine zero bytes do not decode as an image, so the callback fails (log grows to "LF") and
        // the fallback replaces the red cover.
        AppHelpers.loadCoverFile(imageView, titleView, writeFile(new byte[9]), activity, callback, false);
        assertShown("LF", false);
    }

    void loadCover(String url) { AppHelpers.loadCoverIntoImageView(imageView, titleView, url, activity, callback); }

    @Test
    public void urlCovers() throws Exception {
        // Port 0 takes a free ephemeral port. The handler expects Basic auth on /b and Digest on
        // any other path, always sends the matching challenge, and answers 401 with no body
        // (length -1) until the header matches.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Concatenating with an empty string turns a missing header into the text "null",
            // which fails the match instead of throwing.
            String authorization = "" + exchange.getRequestHeaders().getFirst("Authorization");
            boolean basic = exchange.getRequestURI().getPath().equals("/b");
            // The Digest pattern only checks that the username and the server's nonce are echoed
            // back; the computed response value is not checked.
            boolean authorized = authorization.matches(basic ? "Basic dTpwdw==" : "Digest username=\"u\".*nonce=\"n\".*");
            exchange.getResponseHeaders().add("WWW-Authenticate", basic ? "Basic realm=\"r\"" : "Digest realm=\"r\", nonce=\"n\", qop=\"auth\"");
            exchange.sendResponseHeaders(authorized ? 200 : 401, authorized ? RED_PNG.length : -1);
            if (authorized) exchange.getResponseBody().write(RED_PNG);
            exchange.close();
        });
        server.start();
        int port = server.getAddress().getPort();
        String url = "http://127.0.0.1:" + port;
        // Credentials are keyed by host and the ephemeral port and cleared in the finally block so
        // they cannot leak into other tests.
        CredentialsStore.instance.setCredentials(new AuthScope("127.0.0.1", port), new UsernamePasswordCredentials("u", "pw"));
        try {
            loadCover(url + "/b");
            assertShown("L", true);
            loadCover(url + "/d");
            // The same callback is reused, so the log now reads "LL" after both authenticated
            // loads.
            assertShown("LL", true);
        } finally {
            CredentialsStore.instance.clear();
            server.stop(0);
        }
        // The log is not checked here; only the fallback drawable for a null URL is.
        loadCover(null);
        assertTrue(showsNoCover());
        // With the drawable cleared and the activity finished, a later load must leave the view
        // empty; not even the fallback is set, although the server is already stopped.
        imageView.setImageDrawable(null);
        activity.finish();
        loadCover(url + "/b");
        assertNull(imageView.getDrawable());
    }

    /**
     * Writes an EPUB zip whose container points to p.opf. The package lists a.png (3x5) and b.png
     * (6x2, marked cover-image), and the given metadata is placed before them. The entries array
     * alternates name and bytes, hence the step of two.
     */
    String writeEpub(String metadata) throws Exception {
        File file = temporaryFolder.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            Object[] entries = {"META-INF/container.xml", "<container><rootfile full-path=\"p.opf\"/></container>".getBytes(), "p.opf", ("<package>"
                + metadata + "<item id=\"a\" href=\"a.png\"/><item id=\"b\" href=\"b.png\" properties=\"cover-image\"/></package>").getBytes(),
                "a.png", redPng(3, 5), "b.png", redPng(6, 2)};
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry((String) entries[i]));
                zip.write((byte[]) entries[i + 1]);
            }
        }
        return file.getPath();
    }

    /**
     * Deletes any earlier cover so the result must be freshly written. It requires generateCover
     * to return true and mark exactly COVER as modified for the book, then returns the written
     * image size as "WxH".
     */
    static String generatedCoverSize(BookInfos book, BookReader reader) {
        File coverFile = BookStorage.coverStore.coverFile(book);
        coverFile.delete();
        DefaultBookManager bookManager = new DefaultBookManager();
        assertTrue(AppHelpers.generateCover(book, reader, bookManager));
        assertEquals(EnumSet.of(CloudFileType.COVER), ((CloudSynchronizer) bookManager.cloudSync).modified.get(book));
        Bitmap cover = BitmapFactory.decodeFile(coverFile.getPath());
        return cover.getWidth() + "x" + cover.getHeight();
    }

    @Test
    public void generate() throws Exception {
        BookInfos book = new BookInfos();
        book.path = writeEpub("<meta name=\"cover\" content=\"a\"/>");
        book.coverCapture = new CoverCapture();
        book.coverCapture.coverEntry = "b.png";
        // The explicit coverEntry b.png wins even with no reader, giving 6x2.
        assertEquals("6x2", generatedCoverSize(book, null));
        book.coverCapture.coverEntry = "none.png";
        PagedReader pagedReader = new PagedReader();
        // When the entry is missing and the paged reader has no elements, a 480x800 image is still
        // produced.
        assertEquals("480x800", generatedCoverSize(book, pagedReader));
        DisplayElement element = new DisplayElement();
        element.imagePath = "file://" + writeFile(redPng(7, 4));
        pagedReader.elements.add(element);
        // The reader's first element image (7x4) is used once it exists.
        assertEquals("7x4", generatedCoverSize(book, pagedReader));
        book.coverCapture = null;
        // Without coverCapture, the Readium path follows the meta cover pointing to item a, giving
        // 3x5.
        assertEquals("3x5", generatedCoverSize(book, new ReadiumReader(new Package(book.path))));
        book.path = writeEpub("");
        // With no meta element, the item with the cover-image property is used, giving b.png at
        // 6x2.
        assertEquals("6x2", generatedCoverSize(book, new ReadiumReader(new Package(book.path))));
    }

    static PRectangle rectangle(int x, int y, int width, int height) {
        return new PRectangle(x, y, width, height);
    }

    @Test
    public void mergesWordBoxesIntoLines() {
        // The first row's boxes arrive out of order (x 0, 70, 35) and merge to x 0..100. The
        // second row's boxes at y 30 and y 32 merge into one line spanning x 0..85 with height 20.
        List<PRectangle> words = asList(rectangle(0, 0, 30, 20), rectangle(70, 0, 30, 20), rectangle(35, 0, 30, 20),
                rectangle(0, 30, 50, 20), rectangle(55, 32, 30, 18));
        assertEquals(asList(rectangle(0, 0, 100, 20), rectangle(0, 30, 85, 20)), AppHelpers.mergeRectangles(words, 20));
    }

    @Test
    public void rectangleEdges() {
        // These two boxes, offset by 5 in y with different heights, stay as two results.
        assertEquals(2, AppHelpers.mergeRectangles(asList(rectangle(0, 0, 30, 20), rectangle(35, 5, 30, 15)), 20).size());
        assertTrue(AppHelpers.mergeRectangles(null, 20).isEmpty());
        assertNull(AppHelpers.unionRectangles(List.of()));
        // The union takes min x -5, min y 0, max right 20 and max bottom 40, giving width 25 and
        // height 40.
        assertEquals(rectangle(-5, 0, 25, 40), AppHelpers.unionRectangles(asList(rectangle(0, 0, 10, 10), rectangle(-5, 30, 20, 10), rectangle(15, 5, 5, 5))));
        PRectangle intersection = new PRectangle();
        // The result is written into the third argument, which is reused. Disjoint inputs yield an
        // empty rectangle at the second input's origin; the overlap of (0,0)-(10,10) and
        // (5,6)-(15,16) is (5,6) sized 5x4.
        AppHelpers.intersect(rectangle(0, 0, 10, 10), rectangle(20, 30, 5, 5), intersection);
        assertEquals(rectangle(20, 30, 0, 0), intersection);
        AppHelpers.intersect(rectangle(0, 0, 10, 10), rectangle(5, 6, 10, 10), intersection);
        assertEquals(rectangle(5, 6, 5, 4), intersection);
    }

    @Test
    public void collections() {
        // Empty lists give null rather than throwing.
        assertNull(AppHelpers.maxInt(List.of()));
        assertNull(AppHelpers.minInt(List.of()));
        assertEquals(-2, (int) AppHelpers.maxInt(asList(-5, -2, -9)));
        assertEquals(3, (int) AppHelpers.minInt(asList(8, 3, 5)));
        assertEquals(asList(asList(1, 2), asList(3, 4), asList(5)), AppHelpers.partitionList(asList(1, 2, 3, 4, 5), 2));
    }

    @Test
    public void highlightAndTheme() {
        // The RGB channels are kept and the alpha is set to 102.
        assertEquals(Color.argb(102, 1, 2, 3), AppHelpers.highlightColor(Color.rgb(1, 2, 3)));
        assertTrue(AppHelpers.isDarkThemeColor(Color.BLACK));
        assertFalse(AppHelpers.isDarkThemeColor(Color.WHITE));
    }

    @Test
    public void acceptSafelyContainsFailures() {
        // A null consumer and a throwing consumer are both absorbed without error, so only "c"
        // reaches the log.
        AppHelpers.acceptSafely(null, "a");
        AppHelpers.acceptSafely(value -> { throw new IllegalStateException(value); }, "b");
        AppHelpers.acceptSafely(log::append, "c");
        assertEquals("c", log.toString());
    }
}
