/*
 * Checks formatting and lifecycle helpers: a list footer spacer, file sizes in binary units,
 * relative dates, hex digests, activity-gone checks, and an RxJava transformer that ends a stream
 * at the lifecycle event paired with the first event seen.
 */
package app.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.widget.ArrayAdapter;
import android.widget.ListView;
import app.ui.util.AppUtils.AppHelpers;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.en_uk.it.inglese.R;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.TestObserver;
import io.reactivex.rxjava3.subjects.PublishSubject;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormattingTest {
    MnoActivity activity = Robolectric.buildActivity(MnoActivity.class).setup().get();

    @Test
    public void bottomSpacerAndLayoutManager() {
        ListView list = new ListView(activity);
        // The spacer is added before the adapter is set; with an empty adapter, the footer is the
        // only view, at position 0, and its height is the toolbar button dimension.
        AppHelpers.addBottomSpacer(activity, list);
        list.setAdapter(new ArrayAdapter<String>(activity, 0));
        assertEquals((int) activity.getResources().getDimension(R.dimen.ToolbarButtonHeight),
                list.getAdapter().getView(0, null, list).getLayoutParams().height);
        AppHelpers.createLinearLayoutManager(activity);
    }

    @Test
    public void fileSizeUnits() {
        // Units step by 1024 with two decimals: 1572864 is 1.5 times 1048576, and 2415919104 is
        // 2.25 times 1073741824; a null size gives "N/A".
        assertEquals("N/A", AppHelpers.formatFileSize(activity, null));
        assertEquals("0 bytes", AppHelpers.formatFileSize(activity, 0L));
        assertEquals("1023 bytes", AppHelpers.formatFileSize(activity, 1023L));
        assertEquals("1.00 KB", AppHelpers.formatFileSize(activity, 1024L));
        assertEquals("1.50 MB", AppHelpers.formatFileSize(activity, 1572864L));
        assertEquals("2.25 GB", AppHelpers.formatFileSize(activity, 2415919104L));
    }

    @Test
    public void relativeDates() {
        Date now = new Date();
        // A date at the current time formats the same as relativeTimeString; an old timestamp
        // formats with its year; null throws IllegalArgumentException.
        assertEquals(AppHelpers.relativeTimeString(now).toString(), AppHelpers.formatDateRelative(activity, now).toString());
        assertTrue(AppHelpers.formatDateRelative(activity, new Date(1262347200000L)).toString().contains("2010"));
        assertThrows(IllegalArgumentException.class, () -> AppHelpers.formatDateRelative(activity, null));
    }

    @Test
    public void digests() {
        // Checked against the standard SHA-1 digest of "abc". Bytes come out as two lowercase hex
        // digits each, with negative bytes taken as unsigned, so -1 becomes "ff".
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", AppHelpers.sha1Hex("abc"));
        assertEquals("0fa900ff", AppHelpers.bytesToHexString(new byte[] {0x0f, (byte) 0xa9, 0, -1}));
        assertEquals(7, AppHelpers.randomBytes(7).length);
    }

    @Test
    public void goneActivities() {
        // Finished and destroyed activities both count as gone, while the application context,
        // which is not an activity, never does.
        assertFalse(AppHelpers.isActivityGone(activity));
        activity.finish();
        assertTrue(AppHelpers.isActivityGone(activity));
        MnoActivity destroyed = Robolectric.buildActivity(MnoActivity.class).setup().destroy().get();
        assertTrue(AppHelpers.isActivityGone(destroyed));
        assertTrue(AppHelpers.isActivityDestroyed(destroyed));
        assertFalse(AppHelpers.isActivityGone(destroyed.getApplicationContext()));
    }

    @Test
    public void bindLifecycleSignalsAtCorrespondingEvent() {
        PublishSubject<String> lifecycle = PublishSubject.create();
        // The mapper pairs "create" with "destroy". Observable.never() never completes on its own,
        // so completion can only come from the lifecycle: "stop" leaves the stream open and
        // "destroy" completes it.
        TestObserver<Object> observer = Observable.never().compose(AppHelpers.<Object, String>bindLifecycle(lifecycle, event -> event.equals("create") ? "destroy" : "stop")).test();
        lifecycle.onNext("create");
        lifecycle.onNext("stop");
        observer.assertNotComplete();
        lifecycle.onNext("destroy");
        observer.assertComplete();
    }
}
