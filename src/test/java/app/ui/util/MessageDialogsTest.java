package app.ui.util;

import static app.ui.util.AppUtils.AppHelpers.createConfirmDialog;
import static app.ui.util.AppUtils.AppHelpers.createListDialog;
import static app.ui.util.AppUtils.AppHelpers.createMessageDialog;
import static app.ui.util.AppUtils.AppHelpers.dismissDialogInterface;
import static app.ui.util.AppUtils.AppHelpers.dismissPopup;
import static app.ui.util.AppUtils.AppHelpers.isButtonVisible;
import static app.ui.util.AppUtils.AppHelpers.safeShowBuilder;
import static app.ui.util.AppUtils.AppHelpers.showBuilderOnUi;
import static app.ui.util.AppUtils.AppHelpers.showHtmlDialog;
import static app.ui.util.AppUtils.AppHelpers.showMessageDialog;
import static app.ui.util.AppUtils.AppHelpers.showNoInternetDialog;
import static app.ui.util.AppUtils.AppHelpers.showPopupAtLocation;
import static app.ui.util.AppUtils.AppHelpers.showThreeChoiceDialog;
import static app.ui.util.AppUtils.AppHelpers.showYesNoDialog;
import static app.ui.util.AppUtils.AppHelpers.showYesNoDialogStrings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.ui.util.helpers.AppSettings;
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
    MnoActivity activity = Robolectric.buildActivity(MnoActivity.class).setup().get();
    List<String> log = new ArrayList<>();

    static String text(Dialog dialog, int viewId) {
        return "" + ((TextView) dialog.findViewById(viewId)).getText();
    }

    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    AlertDialog lastDialog() {
        return (AlertDialog) activity.dialogs.get(activity.dialogs.size() - 1);
    }

    @Test
    public void yesNoDialogRunsYesAndIsDismissedThroughHost() {
        AlertDialog dialog = showYesNoDialog(activity, R.string.internet_connection_needed, R.string.no_internet_connexion, () -> log.add("yes"));
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList(dialog), activity.dialogs);
        assertEquals("Internet connection needed", text(dialog, androidx.appcompat.R.id.alertTitle));
        click(dialog, -1);
        assertEquals(Arrays.asList("yes"), log);
        dismissDialogInterface(activity, dialog);
        assertFalse(dialog.isShowing());
        assertTrue(activity.dialogs.isEmpty());
        dismissDialogInterface(activity, null);
        dismissPopup(null);
        showPopupAtLocation(new PopupWindow(activity), null, 0, 0, 0);
    }

    @Test
    public void buttonsRunTheirOwnActions() {
        showThreeChoiceDialog(activity, "T", "M", () -> log.add("n"), "Skip", () -> log.add("p"), "Go");
        AlertDialog dialog = lastDialog();
        assertTrue(isButtonVisible(dialog, -3));
        click(dialog, -1);
        click(dialog, -2);
        assertEquals(Arrays.asList("p", "n"), log);
        showThreeChoiceDialog(activity, "T", "M", null, "Skip", null, "Go");
        click(lastDialog(), -1);
        click(lastDialog(), -2);
        click(lastDialog(), -3);
        AlertDialog messageDialog = createMessageDialog(activity, "T", "M", () -> log.add("c"));
        click(messageDialog, -3);
        click(showMessageDialog(activity, "T", "M"), -3);
        List<DialogInterface> clickedDialogs = new ArrayList<>();
        AlertDialog confirmDialog = createConfirmDialog(activity, R.string.yes, "Sure?", R.string.no, clickedDialogs::add, R.string.ok_label, clickedDialogs::add);
        click(confirmDialog, -2);
        click(confirmDialog, -1);
        assertEquals(Arrays.asList(confirmDialog, confirmDialog), clickedDialogs);
        AlertDialog silentConfirmDialog = createConfirmDialog(activity, R.string.yes, "Sure?", R.string.no, null, R.string.ok_label, null);
        click(silentConfirmDialog, -1);
        click(silentConfirmDialog, -2);
        assertEquals(Arrays.asList("p", "n", "c"), log);
    }

    @Test
    public void htmlAndListDialogs() {
        AlertDialog htmlDialog = showHtmlDialog(activity, R.string.yes, "<b>Bold</b> text");
        TextView textView = htmlDialog.findViewById(R.id.textview_widget);
        assertEquals("Bold text", textView.getText() + "");
        safeShowBuilder(activity, createListDialog(activity, "L", "top", null, Arrays.asList("x", "y")));
        AlertDialog listDialog = lastDialog();
        assertEquals("L", text(listDialog, androidx.appcompat.R.id.alertTitle));
        assertEquals("top", text(listDialog, R.id.top_message));
        assertEquals(View.GONE, listDialog.findViewById(R.id.bottom_message).getVisibility());
        ListView listView = listDialog.findViewById(R.id.list);
        assertEquals("y", listView.getAdapter().getItem(1));
        showBuilderOnUi(activity, createListDialog(activity, "L", null, "bottom", Arrays.asList("x")));
        assertEquals("bottom", text(lastDialog(), R.id.bottom_message));
    }

    @Test
    public void noInternetDialog() {
        showNoInternetDialog(activity);
        click(lastDialog(), -1);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        showNoInternetDialog(activity);
        lastDialog().setOnCancelListener(cancelledDialog -> log.add("cancel"));
        click(lastDialog(), -2);
        assertEquals(Arrays.asList("cancel"), log);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void darkThemeDialogFloats() {
        AppSettings.instance.theme = AppSettings.THEME_DARK;
        try {
            assertTrue(showYesNoDialogStrings(activity, "Delete", "Delete this book?", () -> {}).getWindow().isFloating());
        } finally {
            AppSettings.instance.theme = AppSettings.THEME_LIGHT;
        }
    }

    @Test
    public void goneActivityShowsNothing() {
        activity.finish();
        assertFalse(showMessageDialog(activity, "T", "M").isShowing());
        safeShowBuilder(activity, createListDialog(activity, "L", null, null, Arrays.asList("x")));
        assertTrue(activity.dialogs.isEmpty());
    }
}
