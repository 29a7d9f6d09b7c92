/*
 * Checks the dialog helpers on a Robolectric activity whose dialogs list tracks the open dialogs.
 * Buttons are pressed by the DialogInterface constants -1 (positive), -2 (negative) and -3
 * (neutral). After each click, the main looper runs so that posted click handling finishes before
 * any assertion. Callbacks append their arguments to log in order. The text and visibility helpers
 * read views by id, so results compare as compact strings such as "L|top|" or "808".
 */
package app.ui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.ui.util.AppUtils.AppHelpers;
import app.ui.util.helpers.AppSettings;
import app.ui.util.library.login.LoginDialogListener;
import com.afollestad.materialdialogs.MaterialDialog;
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
public class DialogsTest {
    MnoActivity activity = Robolectric.buildActivity(MnoActivity.class).setup().get();
    List<Object> log = new ArrayList<>();
    /**
     * Flattens each login callback into four log entries (login, password, account index, button),
     * so one list shows several submissions in sequence.
     */
    LoginDialogListener loginListener = (login, password, accountIndex, which) -> log.addAll(Arrays.asList(login, password, accountIndex, which));

    /**
     * AlertDialog delivers button clicks through a Handler message, so the looper must be idled
     * before the action and dismissal have happened.
     */
    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each text is followed by '|', so an empty text still shows up as its own slot.
     */
    static String texts(AlertDialog dialog, int... viewIds) {
        String joined = "";
        for (int viewId : viewIds) joined += ((TextView) dialog.findViewById(viewId)).getText() + "|";
        return joined;
    }

    static void type(AlertDialog dialog, int viewId, String text) {
        ((EditText) dialog.findViewById(viewId)).setText(text);
    }

    /**
     * Concatenates the visibility ints (0 visible, 8 gone), so "808" means first gone, second
     * visible, third gone.
     */
    static String visibilities(AlertDialog dialog, int... viewIds) {
        String joined = "";
        for (int viewId : viewIds) joined += dialog.findViewById(viewId).getVisibility();
        return joined;
    }

    /**
     * Walks the view tree depth first, adding each parent before its children.
     */
    static List<View> collectViews(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectViews(((ViewGroup) view).getChildAt(i), views);
        return views;
    }

    /**
     * The dialog's content is reached by walking the whole decor view rather than looking up ids.
     */
    static List<View> views(MaterialDialog dialog) {
        return collectViews(dialog.getWindow().getDecorView(), new ArrayList<>());
    }

    static String texts(MaterialDialog dialog) {
        StringBuilder texts = new StringBuilder();
        for (View view : views(dialog)) if (view instanceof TextView) texts.append(((TextView) view).getText()).append('|');
        return texts.toString();
    }

    static ProgressBar progressBar(MaterialDialog dialog) {
        // Takes the first ProgressBar found in tree order; get() throws if the dialog has none.
        return (ProgressBar) views(dialog).stream().filter(ProgressBar.class::isInstance).findFirst().get();
    }

    /**
     * Used for helpers that show a dialog without returning it; relies on the newest dialog being
     * last in the list.
     */
    AlertDialog lastDialog() {
        return (AlertDialog) activity.dialogs.get(activity.dialogs.size() - 1);
    }

    @Test
    public void yesNoDialogRunsYesAndIsDismissedThroughHost() {
        AlertDialog dialog = AppHelpers.showYesNoDialog(activity, R.string.internet_connection_needed, R.string.no_internet_connexion, () -> log.add("yes"));
        assertTrue(dialog.isShowing());
        assertEquals(Arrays.asList(dialog), activity.dialogs);
        assertEquals("Internet connection needed|", texts(dialog, androidx.appcompat.R.id.alertTitle));
        // A positive click runs the yes action; dismissDialogInterface then both hides the dialog
        // and removes it from the activity's list.
        click(dialog, -1);
        assertEquals(Arrays.asList("yes"), log);
        AppHelpers.dismissDialogInterface(activity, dialog);
        assertFalse(dialog.isShowing());
        assertTrue(activity.dialogs.isEmpty());
        // A null dialog, a null popup and a null anchor view are all accepted without throwing.
        AppHelpers.dismissDialogInterface(activity, null);
        AppHelpers.dismissPopup(null);
        AppHelpers.showPopupAtLocation(new PopupWindow(activity), null, 0, 0, 0);
    }

    @Test
    public void buttonsRunTheirOwnActions() {
        // The "n" action is given with the "Skip" label and the "p" action with "Go". The log
        // order p then n, after clicking positive then negative, shows that Go is bound to
        // positive and Skip to negative, while a neutral button is also shown.
        AppHelpers.showThreeChoiceDialog(activity, "T", "M", () -> log.add("n"), "Skip", () -> log.add("p"), "Go");
        AlertDialog dialog = lastDialog();
        assertTrue(AppHelpers.isButtonVisible(dialog, -3));
        click(dialog, -1);
        click(dialog, -2);
        assertEquals(Arrays.asList("p", "n"), log);
        // With null actions, every button can be clicked without error and nothing is logged.
        AppHelpers.showThreeChoiceDialog(activity, "T", "M", null, "Skip", null, "Go");
        click(lastDialog(), -1);
        click(lastDialog(), -2);
        click(lastDialog(), -3);
        AlertDialog messageDialog = AppHelpers.createMessageDialog(activity, "T", "M", () -> log.add("c"));
        click(messageDialog, -3);
        click(AppHelpers.showMessageDialog(activity, "T", "M"), -3);
        List<DialogInterface> clickedDialogs = new ArrayList<>();
        // Both listeners receive the dialog itself, so the confirm dialog is recorded twice; the
        // copy with null listeners adds nothing when clicked.
        AlertDialog confirmDialog = AppHelpers.createConfirmDialog(activity, R.string.yes, "Sure?", R.string.no, clickedDialogs::add, R.string.ok_label, clickedDialogs::add);
        click(confirmDialog, -2);
        click(confirmDialog, -1);
        assertEquals(Arrays.asList(confirmDialog, confirmDialog), clickedDialogs);
        AlertDialog silentConfirmDialog = AppHelpers.createConfirmDialog(activity, R.string.yes, "Sure?", R.string.no, null, R.string.ok_label, null);
        click(silentConfirmDialog, -1);
        click(silentConfirmDialog, -2);
        // Only the message dialog's neutral "c" joins the three-choice entries; the shown message
        // dialog has no action.
        assertEquals(Arrays.asList("p", "n", "c"), log);
    }

    @Test
    public void htmlAndListDialogs() {
        AlertDialog htmlDialog = AppHelpers.showHtmlDialog(activity, R.string.yes, "<b>Bold</b> text");
        // The HTML is rendered, so the bold tags disappear from the plain text.
        assertEquals("Bold text|", texts(htmlDialog, R.id.textview_widget));
        // createListDialog returns a builder. A top message is shown, a null bottom message leaves
        // its view GONE, and the adapter keeps the items in order.
        AppHelpers.safeShowBuilder(activity, AppHelpers.createListDialog(activity, "L", "top", null, Arrays.asList("x", "y")));
        AlertDialog listDialog = lastDialog();
        assertEquals("L|top|", texts(listDialog, androidx.appcompat.R.id.alertTitle, R.id.top_message));
        assertEquals(View.GONE, listDialog.findViewById(R.id.bottom_message).getVisibility());
        ListView listView = listDialog.findViewById(R.id.list);
        assertEquals("y", listView.getAdapter().getItem(1));
        // Called on the main thread, showBuilderOnUi has already shown the dialog when lastDialog
        // reads it.
        AppHelpers.showBuilderOnUi(activity, AppHelpers.createListDialog(activity, "L", null, "bottom", Arrays.asList("x")));
        assertEquals("bottom|", texts(lastDialog(), R.id.bottom_message));
    }

    @Test
    public void noInternetDialog() {
        AppHelpers.showNoInternetDialog(activity);
        // Positive opens the wireless settings screen.
        click(lastDialog(), -1);
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        AppHelpers.showNoInternetDialog(activity);
        // The negative button cancels rather than just dismisses, so the cancel listener fires and
        // no activity is started.
        lastDialog().setOnCancelListener(cancelledDialog -> log.add("cancel"));
        click(lastDialog(), -2);
        assertEquals(Arrays.asList("cancel"), log);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void darkThemeDialogFloats() {
        // The theme is global singleton state, so it is restored in finally to keep other tests on
        // the light theme.
        AppSettings.instance.theme = AppSettings.THEME_DARK;
        try {
            assertTrue(AppHelpers.showYesNoDialogStrings(activity, "Delete", "Delete this book?", () -> {}).getWindow().isFloating());
        } finally {
            AppSettings.instance.theme = AppSettings.THEME_LIGHT;
        }
    }

    @Test
    public void goneActivityShowsNothing() {
        // After finish, showMessageDialog still returns a dialog but never shows it, and
        // safeShowBuilder adds nothing to the list.
        activity.finish();
        assertFalse(AppHelpers.showMessageDialog(activity, "T", "M").isShowing());
        AppHelpers.safeShowBuilder(activity, AppHelpers.createListDialog(activity, "L", null, null, Arrays.asList("x")));
        assertTrue(activity.dialogs.isEmpty());
    }

    @Test
    public void editTextDialog() {
        // The preset "ab" leaves OK disabled. Replacing it with "nm", of the same length, enables
        // it, and the new text is handed to the callback.
        AlertDialog dialog = AppHelpers.createEditTextDialog(activity, R.string.yes, R.string.bytes, R.string.ok_label, "ab", log::add);
        EditText editText = dialog.findViewById(android.R.id.edit);
        assertEquals("ab", editText.getText() + "");
        assertFalse(dialog.getButton(-1).isEnabled());
        editText.setText("nm");
        assertTrue(dialog.getButton(-1).isEnabled());
        click(dialog, -1);
        assertEquals(Arrays.asList("nm"), log);
    }

    @Test
    public void checkBoxDialog() {
        // The callback receives the button and the checkbox state at click time: -1 with true,
        // then -2 with false after unchecking.
        AlertDialog dialog = AppHelpers.showCheckBoxDialog(activity, "T", "Msg", "Box", true, R.string.yes, R.string.no, (which, checked) -> log.addAll(Arrays.asList(which, checked)));
        CheckBox checkBox = dialog.findViewById(androidx.appcompat.R.id.checkbox);
        assertEquals("Msg|Box|", texts(dialog, butterknife.R.id.text, checkBox.getId()));
        click(dialog, -1);
        checkBox.setChecked(false);
        click(dialog, -2);
        assertEquals(Arrays.asList(-1, true, -2, false), log);
    }

    @Test
    public void loginWithAccounts() {
        ArrayAdapter<String> accountsAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, new String[]{"A", "B"});
        int[] selectedAccount = {0};
        AlertDialog dialog = AppHelpers.createLoginDialogWithButtons(activity, "T", "Err", "Ado", "Sign in", "Later", "a@b", "pw", accountsAdapter, position -> selectedAccount[0] = position, loginListener);
        // The password is prefilled while the error and account-type texts are visible ("000").
        // The negative button is reported as not visible although a "Later" label was passed.
        assertEquals("pw|Err|Ado|", texts(dialog, R.id.input_password, R.id.error_message, R.id.drm_account_type));
        assertEquals("000", visibilities(dialog, R.id.error_message, R.id.drm_account_type, R.id.drm_account_type_area));
        assertFalse(AppHelpers.isButtonVisible(dialog, -2));
        ((Spinner) dialog.findViewById(R.id.account_list)).setSelection(1);
        assertEquals(1, selectedAccount[0]);
        // An empty password disables sign-in and a non-empty one enables it again; the submission
        // carries the login, the new password, account 1 and button -1.
        type(dialog, R.id.input_password, "");
        assertFalse(dialog.getButton(-1).isEnabled());
        type(dialog, R.id.input_password, "pw2");
        assertTrue(dialog.getButton(-1).isEnabled());
        click(dialog, -1);
        assertEquals(Arrays.asList("a@b", "pw2", 1, -1), log);
        // The forgotten-password link opens a URI whose email query parameter is the prefilled
        // login.
        dialog.findViewById(R.id.forgotten_password).performClick();
        assertEquals("a@b", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("email"));
    }

    @Test
    public void loginVariants() {
        AlertDialog dialog = AppHelpers.createLoginDialogSimple(activity, "T", null, "x", "OK", "Later", false, true, "me", "pw", null, null, loginListener);
        // In the simple variant the login field, the error message (null here) and the account
        // area are all GONE.
        assertEquals("888", visibilities(dialog, R.id.input_login, R.id.error_message, R.id.drm_account_type_area));
        type(dialog, R.id.input_password, "s");
        assertTrue(dialog.getButton(-1).isEnabled());
        dialog.findViewById(R.id.forgotten_password).performClick();
        assertEquals("me", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("email"));
        // Without an accounts adapter the account index is -1, so the neutral click logs "me",
        // "s", -1, -3.
        click(dialog, -3);
        AlertDialog registerDialog = AppHelpers.createRegisterLoginDialog(activity, R.layout.dialog_login, R.string.yes, R.string.bytes, R.string.ok_label, R.string.no, loginListener);
        type(registerDialog, R.id.input_login, "u");
        // The register dialog reports the typed login with an empty password on the negative
        // button.
        click(registerDialog, -2);
        assertEquals(Arrays.asList("me", "s", -1, -3, "u", "", -1, -2), log);
        AlertDialog resourcesDialog = AppHelpers.showDialogFromResources(activity, R.string.yes, R.string.bytes, 0, R.string.ok_label, R.string.no, loginListener);
        // Passing 0 as the account-type resource leaves that view GONE.
        assertEquals("8", visibilities(resourcesDialog, R.id.drm_account_type));
        // A null activity makes the full login builder return null instead of throwing.
        assertNull(AppHelpers.createLoginDialogFull(null, R.layout.dialog_login, "T", null, null, "OK", "N", true, true, true, null, null, null, null, loginListener));
    }

    @Test
    public void submitAndCursor() {
        EditText input = new EditText(activity);
        Button submitButton = new Button(activity);
        // The button's enabled state follows whether the input is empty.
        AppHelpers.bindSubmitAction(input, submitButton, () -> log.add("go"));
        input.setText("x");
        assertTrue(submitButton.isEnabled());
        input.setText("");
        assertFalse(submitButton.isEnabled());
        // performClick calls the listener even on a disabled button, and the IME Done action
        // submits as well, hence two "go" entries.
        submitButton.performClick();
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(Arrays.asList("go", "go"), log);
        // The cursor lands after the last of the five characters; a null EditText is ignored.
        AppHelpers.setTextAndSelectEnd(input, "hello");
        assertEquals(5, input.getSelectionStart());
        AppHelpers.setTextAndSelectEnd(null, "x");
    }

    @Test
    public void showsThenSwitchesMode() {
        // With these flags the dialog is indeterminate and can be dismissed neither by back nor by
        // touching outside.
        MaterialDialog dialog = AppHelpers.showProgressDialog(activity, "Sync", "Uploading", true, false);
        assertTrue(dialog.isShowing());
        assertEquals("Sync|Uploading|", texts(dialog));
        assertTrue(progressBar(dialog).isIndeterminate());
        assertEquals("falsefalse", shadowOf(dialog).isCancelable() + "" + shadowOf(dialog).isCancelableOnTouchOutside());
        activity.addDialog(dialog);
        // Switching to determinate mode dismisses the old dialog, drops it from the activity's
        // list and returns a new dialog that keeps the texts, with a max of 40.
        MaterialDialog determinateDialog = AppHelpers.updateProgressDialog(activity, dialog, true, false, 40);
        assertFalse(dialog.isShowing());
        assertTrue(activity.dialogs.isEmpty());
        assertEquals("Sync|Uploading|", texts(determinateDialog));
        assertFalse(progressBar(determinateDialog).isIndeterminate());
        assertEquals(40, progressBar(determinateDialog).getMax());
    }

    @Test
    public void modesAndFailures() {
        MaterialDialog dialog = AppHelpers.showProgressDialog(activity, "T", null, false, true);
        activity.addDialog(dialog);
        // When the mode does not change, the same dialog comes back and the list keeps its single
        // entry; requesting indeterminate mode gives an indeterminate bar.
        assertSame(dialog, AppHelpers.updateProgressDialog(activity, dialog, false, false, 9));
        assertEquals(1, activity.dialogs.size());
        MaterialDialog indeterminateDialog = AppHelpers.updateProgressDialog(activity, dialog, false, true, 0);
        assertTrue(progressBar(indeterminateDialog).isIndeterminate());
        // A null activity yields null instead of a dialog.
        assertNull(AppHelpers.showProgressDialog(null, "T", "m", true, true));
    }
}
