package app.ui.util;

import static app.ui.util.AppUtils.AppHelpers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.android.library.activities.MnoActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProgressDialogTest {
    MnoActivity a = Robolectric.buildActivity(MnoActivity.class).setup().get();

    static List<View> views(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    static List<View> views(MaterialDialog d) {
        return views(d.getWindow().getDecorView(), new ArrayList<>());
    }

    static String texts(MaterialDialog d) {
        StringBuilder s = new StringBuilder();
        for (View v : views(d)) if (v instanceof TextView) s.append(((TextView) v).getText()).append('|');
        return s.toString();
    }

    static ProgressBar bar(MaterialDialog d) {
        return (ProgressBar) views(d).stream().filter(ProgressBar.class::isInstance).findFirst().get();
    }

    @Test
    public void showsThenSwitchesMode() {
        MaterialDialog d = showProgressDialog(a, "Sync", "Uploading", true, false);
        assertTrue(d.isShowing());
        assertEquals("Sync|Uploading|", texts(d));
        assertTrue(bar(d).isIndeterminate());
        assertEquals("falsefalse", shadowOf(d).isCancelable() + "" + shadowOf(d).isCancelableOnTouchOutside());
        a.addDialog(d);
        MaterialDialog n = updateProgressDialog(a, d, true, false, 40);
        assertFalse(d.isShowing());
        assertTrue(a.dialogs.isEmpty());
        assertEquals("Sync|Uploading|", texts(n));
        assertFalse(bar(n).isIndeterminate());
        assertEquals(40, bar(n).getMax());
    }

    @Test
    public void modesAndFailures() {
        MaterialDialog d = showProgressDialog(a, "T", null, false, true);
        assertFalse(bar(d).isIndeterminate());
        assertEquals("truetrue", shadowOf(d).isCancelable() + "" + shadowOf(d).isCancelableOnTouchOutside());
        a.addDialog(d);
        assertSame(d, updateProgressDialog(a, d, false, false, 9));
        assertEquals(1, a.dialogs.size());
        MaterialDialog i = updateProgressDialog(a, d, false, true, 0);
        assertTrue(bar(i).isIndeterminate());
        assertNull(showProgressDialog(null, "T", "m", true, true));
    }
}
