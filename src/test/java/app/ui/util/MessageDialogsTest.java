package app.ui.util;

import static app.ui.util.AppUtils.AppHelpers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.widget.PopupWindow;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.en_uk.it.inglese.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageDialogsTest {
    MnoActivity a = Robolectric.buildActivity(MnoActivity.class).setup().get();
    List<String> log = new ArrayList<>();

    static String text(Dialog d, int id) {
        return "" + ((TextView) d.findViewById(id)).getText();
    }

    static void click(AlertDialog d, int which) {
        d.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String btn(AlertDialog d, int w) {
        return d.getButton(w).getText() + "";
    }

    AlertDialog last() {
        return (AlertDialog) a.dialogs.get(a.dialogs.size() - 1);
    }

    @Test
    public void yesNoDialogRunsYesAndIsDismissedThroughHost() {
        AlertDialog d = showYesNoDialog(a, R.string.internet_connection_needed, R.string.no_internet_connexion, () -> log.add("yes"));
        assertTrue(d.isShowing());
        assertEquals(Arrays.asList(d), a.dialogs);
        assertEquals("Internet connection needed", text(d, androidx.appcompat.R.id.alertTitle));
        assertEquals(a.getString(R.string.no_internet_connexion), text(d, android.R.id.message));
        assertEquals("Yes", btn(d, -1));
        assertEquals("No", btn(d, -2));
        click(d, -1);
        assertEquals(Arrays.asList("yes"), log);
        dismissDialogInterface(a, d);
        assertFalse(d.isShowing());
        assertTrue(a.dialogs.isEmpty());
        dismissDialogInterface(a, null);
        dismissPopup(null);
        showPopupAtLocation(new PopupWindow(a), null, 0, 0, 0);
    }

    @Test
    public void buttonsRunTheirOwnActions() {
        showThreeChoiceDialog(a, "T", "M", () -> log.add("n"), "Skip", () -> log.add("p"), "Go");
        AlertDialog d = last();
        assertEquals("GoSkipCancel", btn(d, -1) + btn(d, -2) + btn(d, -3));
        assertTrue(isButtonVisible(d, -3));
        click(d, -1);
        click(d, -2);
        assertEquals(Arrays.asList("p", "n"), log);
        showThreeChoiceDialog(a, "T", "M", null, "Skip", null, "Go");
        click(last(), -1);
        click(last(), -2);
        click(last(), -3);
        AlertDialog m = createMessageDialog(a, "T", "M", () -> log.add("c"));
        assertFalse(isButtonVisible(m, -1));
        assertEquals("Close", btn(m, -3));
        click(m, -3);
        click(showMessageDialog(a, "T", "M"), -3);
        List<DialogInterface> got = new ArrayList<>();
        AlertDialog c = createConfirmDialog(a, R.string.yes, "Sure?", R.string.no, got::add, R.string.ok_label, got::add);
        assertEquals("OK", btn(c, -1));
        click(c, -2);
        click(c, -1);
        assertEquals(Arrays.asList(c, c), got);
        AlertDialog c2 = createConfirmDialog(a, R.string.yes, "Sure?", R.string.no, null, R.string.ok_label, null);
        click(c2, -1);
        click(c2, -2);
        assertEquals(Arrays.asList("p", "n", "c"), log);
        assertEquals(6, a.dialogs.size());
    }

    @Test
    public void htmlAndListDialogs() {
        AlertDialog h = showHtmlDialog(a, R.string.yes, "<b>Bold</b> text");
        TextView t = h.findViewById(R.id.textview_widget);
        assertEquals("Bold text", t.getText() + "");
        assertEquals("Close", btn(h, -1));
        safeShowBuilder(a, createListDialog(a, "L", "top", null, Arrays.asList("x", "y")));
        AlertDialog l = last();
        assertEquals("L", text(l, androidx.appcompat.R.id.alertTitle));
        assertEquals("top", text(l, R.id.top_message));
        assertEquals(View.GONE, l.findViewById(R.id.bottom_message).getVisibility());
        ListView list = l.findViewById(R.id.list);
        assertEquals("y", list.getAdapter().getItem(1));
        showBuilderOnUi(a, createListDialog(a, "L", null, "bottom", Arrays.asList("x")));
        assertEquals(View.GONE, last().findViewById(R.id.top_message).getVisibility());
        assertEquals("bottom", text(last(), R.id.bottom_message));
    }

    @Test
    public void noInternetDialog() {
        showNoInternetDialog(a);
        AlertDialog d = last();
        assertEquals("Internet connection needed", text(d, androidx.appcompat.R.id.alertTitle));
        assertEquals(a.getString(R.string.no_internet_connexion), text(d, android.R.id.message));
        click(d, -1);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        showNoInternetDialog(a);
        last().setOnCancelListener(x -> log.add("cancel"));
        click(last(), -2);
        assertEquals(Arrays.asList("cancel"), log);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void darkThemeDialogFloats() {
        app.ui.util.helpers.AppSettings.instance.theme = app.ui.util.helpers.AppSettings.THEME_DARK;
        try {
            assertTrue(showYesNoDialogStrings(a, "Delete", "Delete this book?", () -> {}).getWindow().isFloating());
        } finally {
            app.ui.util.helpers.AppSettings.instance.theme = app.ui.util.helpers.AppSettings.THEME_LIGHT;
        }
    }

    @Test
    public void goneActivityShowsNothing() {
        a.finish();
        assertFalse(showMessageDialog(a, "T", "M").isShowing());
        safeShowBuilder(a, createListDialog(a, "L", null, null, Arrays.asList("x")));
        assertTrue(a.dialogs.isEmpty());
    }
}
