package app.ui.util;

import static app.ui.util.AppUtils.AppHelpers.showProgressDialog;
import static app.ui.util.AppUtils.AppHelpers.updateProgressDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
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
    MnoActivity activity = Robolectric.buildActivity(MnoActivity.class).setup().get();

    static List<View> collectViews(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectViews(((ViewGroup) view).getChildAt(i), views);
        return views;
    }

    static List<View> views(MaterialDialog dialog) {
        return collectViews(dialog.getWindow().getDecorView(), new ArrayList<>());
    }

    static String texts(MaterialDialog dialog) {
        StringBuilder texts = new StringBuilder();
        for (View view : views(dialog)) if (view instanceof TextView) texts.append(((TextView) view).getText()).append('|');
        return texts.toString();
    }

    static ProgressBar progressBar(MaterialDialog dialog) {
        return (ProgressBar) views(dialog).stream().filter(ProgressBar.class::isInstance).findFirst().get();
    }

    @Test
    public void showsThenSwitchesMode() {
        MaterialDialog dialog = showProgressDialog(activity, "Sync", "Uploading", true, false);
        assertTrue(dialog.isShowing());
        assertEquals("Sync|Uploading|", texts(dialog));
        assertTrue(progressBar(dialog).isIndeterminate());
        assertEquals("falsefalse", shadowOf(dialog).isCancelable() + "" + shadowOf(dialog).isCancelableOnTouchOutside());
        activity.addDialog(dialog);
        MaterialDialog determinateDialog = updateProgressDialog(activity, dialog, true, false, 40);
        assertFalse(dialog.isShowing());
        assertTrue(activity.dialogs.isEmpty());
        assertEquals("Sync|Uploading|", texts(determinateDialog));
        assertFalse(progressBar(determinateDialog).isIndeterminate());
        assertEquals(40, progressBar(determinateDialog).getMax());
    }

    @Test
    public void modesAndFailures() {
        MaterialDialog dialog = showProgressDialog(activity, "T", null, false, true);
        activity.addDialog(dialog);
        assertSame(dialog, updateProgressDialog(activity, dialog, false, false, 9));
        assertEquals(1, activity.dialogs.size());
        MaterialDialog indeterminateDialog = updateProgressDialog(activity, dialog, false, true, 0);
        assertTrue(progressBar(indeterminateDialog).isIndeterminate());
        assertNull(showProgressDialog(null, "T", "m", true, true));
    }
}
