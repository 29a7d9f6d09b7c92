package app.ui.util;

import static app.ui.util.AppUtils.AppHelpers.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.en_uk.it.inglese.R;
import f.b.a.b.e_2;
import f.b.a.b.i_2;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FormattingTest {
    static class Events extends e_2<String> {
        final List<i_2<? super String>> obs = new ArrayList<>();

        public Runnable subscribe(i_2<? super String> o) {
            obs.add(o);
            return () -> obs.remove(o);
        }

        void emit(String... es) {
            for (String e : es) for (i_2<? super String> o : new ArrayList<>(obs)) o.onNext(e);
        }
    }

    static ActivityController<MnoActivity> screen() {
        return Robolectric.buildActivity(MnoActivity.class).setup();
    }

    @Test
    public void screenShowsSizesAndSpacedList() {
        MnoActivity a = screen().get();
        assertEquals("5.20 MB", formatFileSize(a, 5452595L));
        ListView list = new ListView(a);
        addBottomSpacer(a, list);
        list.setAdapter(new ArrayAdapter<String>(a, 0));
        assertEquals(1, list.getFooterViewsCount());
        assertEquals((int) a.getResources().getDimension(R.dimen.ToolbarButtonHeight),
                list.getAdapter().getView(0, null, list).getLayoutParams().height);
        LinearLayoutManager m = createLinearLayoutManager(a);
        assertEquals(LinearLayoutManager.VERTICAL, m.getOrientation());
        assertFalse(m.getReverseLayout());
        assertFalse(isActivityGone(a));
    }

    @Test
    public void fileSizeUnits() {
        MnoActivity a = screen().get();
        assertEquals("N/A", formatFileSize(a, null));
        assertEquals("0 byte", formatFileSize(a, 0L));
        assertEquals("1023 bytes", formatFileSize(a, 1023L));
        assertEquals("1.00 KB", formatFileSize(a, 1024L));
        assertEquals("1.50 MB", formatFileSize(a, 1572864L));
        assertEquals("2.25 GB", formatFileSize(a, 2415919104L));
    }

    @Test
    public void relativeDates() {
        MnoActivity a = screen().get();
        Date now = new Date();
        assertEquals(relativeTimeString(now).toString(), formatDateRelative(a, now).toString());
        assertTrue(formatDateRelative(a, new Date(1262347200000L)).toString().contains("2010"));
        assertThrows(IllegalArgumentException.class, () -> formatDateRelative(a, null));
    }

    @Test
    public void digests() {
        String abc = "a9993e364706816aba3e25717850c26c9cd0d89d";
        assertEquals(abc, sha1Hex("abc"));
        byte[] b = {0x0f, (byte) 0xa9, 0, -1};
        assertEquals("0fa900ff", bytesToHexString(b));
        assertEquals("0fa900ff", bytesToHex(b));
        assertEquals(7, randomBytes(7).length);
    }

    @Test
    public void goneActivities() {
        MnoActivity finishing = screen().get();
        finishing.finish();
        assertTrue(isActivityGone(finishing));
        MnoActivity destroyed = screen().destroy().get();
        assertTrue(isActivityGone(destroyed));
        assertTrue(isActivityDestroyed(destroyed));
        assertFalse(isActivityGone(destroyed.getApplicationContext()));
    }

    @Test
    public void bindLifecycleSignalsAtCorrespondingEvent() {
        Events l = new Events();
        a.z.a.c_2<Object> t = bindLifecycle(l, e -> e.equals("create") ? "destroy" : "stop");
        List<Object> hits = new ArrayList<>();
        t.a.subscribe(hits::add);
        l.emit("create", "start", "stop");
        assertTrue(hits.isEmpty());
        l.emit("destroy");
        assertEquals(asList(true), hits);
    }
}
