package app.ui.util;

import static app.ui.util.AppUtils.AppHelpers.bindSubmitAction;
import static app.ui.util.AppUtils.AppHelpers.createEditTextDialog;
import static app.ui.util.AppUtils.AppHelpers.createLoginDialogFull;
import static app.ui.util.AppUtils.AppHelpers.createLoginDialogSimple;
import static app.ui.util.AppUtils.AppHelpers.createLoginDialogWithButtons;
import static app.ui.util.AppUtils.AppHelpers.createRegisterLoginDialog;
import static app.ui.util.AppUtils.AppHelpers.isButtonVisible;
import static app.ui.util.AppUtils.AppHelpers.setTextAndSelectEnd;
import static app.ui.util.AppUtils.AppHelpers.showCheckBoxDialog;
import static app.ui.util.AppUtils.AppHelpers.showDialogFromResources;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.ui.util.library.login.LoginDialogListener;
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
public class InputDialogsTest {
    MnoActivity activity = Robolectric.buildActivity(MnoActivity.class).setup().get();
    List<Object> log = new ArrayList<>();
    LoginDialogListener loginListener = (login, password, accountIndex, which) -> log.addAll(Arrays.asList(login, password, accountIndex, which));

    static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String texts(AlertDialog dialog, int... viewIds) {
        String joined = "";
        for (int viewId : viewIds) joined += ((TextView) dialog.findViewById(viewId)).getText() + "|";
        return joined;
    }

    static void type(AlertDialog dialog, int viewId, String text) {
        ((EditText) dialog.findViewById(viewId)).setText(text);
    }

    static String visibilities(AlertDialog dialog, int... viewIds) {
        String joined = "";
        for (int viewId : viewIds) joined += dialog.findViewById(viewId).getVisibility();
        return joined;
    }

    @Test
    public void editTextDialog() {
        AlertDialog dialog = createEditTextDialog(activity, R.string.yes, R.string.bytes, R.string.ok_label, "ab", log::add);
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
        AlertDialog dialog = showCheckBoxDialog(activity, "T", "Msg", "Box", true, R.string.yes, R.string.no, (which, checked) -> log.addAll(Arrays.asList(which, checked)));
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
        AlertDialog dialog = createLoginDialogWithButtons(activity, "T", "Err", "Ado", "Sign in", "Later", "a@b", "pw", accountsAdapter, position -> selectedAccount[0] = position, loginListener);
        assertEquals("pw|Err|Ado|", texts(dialog, R.id.input_password, R.id.error_message, R.id.drm_account_type));
        assertEquals("000", visibilities(dialog, R.id.error_message, R.id.drm_account_type, R.id.drm_account_type_area));
        assertFalse(isButtonVisible(dialog, -2));
        ((Spinner) dialog.findViewById(R.id.account_list)).setSelection(1);
        assertEquals(1, selectedAccount[0]);
        type(dialog, R.id.input_password, "");
        assertFalse(dialog.getButton(-1).isEnabled());
        type(dialog, R.id.input_password, "pw2");
        assertTrue(dialog.getButton(-1).isEnabled());
        click(dialog, -1);
        assertEquals(Arrays.asList("a@b", "pw2", 1, -1), log);
        dialog.findViewById(R.id.forgotten_password).performClick();
        assertEquals("a@b", shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("email"));
    }

    @Test
    public void loginVariants() {
        AlertDialog dialog = createLoginDialogSimple(activity, "T", null, "x", "OK", "Later", false, true, "me", "pw", null, null, loginListener);
        assertEquals("888", visibilities(dialog, R.id.input_login, R.id.error_message, R.id.drm_account_type_area));
        type(dialog, R.id.input_password, "s");
        assertTrue(dialog.getButton(-1).isEnabled());
        dialog.findViewById(R.id.forgotten_password).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity().getData().getQueryParameter("email"));
        click(dialog, -3);
        AlertDialog registerDialog = createRegisterLoginDialog(activity, R.layout.dialog_login, R.string.yes, R.string.bytes, R.string.ok_label, R.string.no, loginListener);
        type(registerDialog, R.id.input_login, "u");
        click(registerDialog, -2);
        assertEquals(Arrays.asList("", "s", -1, -3, "u", "", -1, -2), log);
        AlertDialog resourcesDialog = showDialogFromResources(activity, R.string.yes, R.string.bytes, 0, R.string.ok_label, R.string.no, loginListener);
        assertEquals("8", visibilities(resourcesDialog, R.id.drm_account_type));
        assertNull(createLoginDialogFull(null, R.layout.dialog_login, "T", null, null, "OK", "N", true, true, true, null, null, null, null, loginListener));
    }

    @Test
    public void submitAndCursor() {
        EditText input = new EditText(activity);
        Button submitButton = new Button(activity);
        bindSubmitAction(input, submitButton, () -> log.add("go"));
        input.setText("x");
        assertTrue(submitButton.isEnabled());
        input.setText("");
        assertFalse(submitButton.isEnabled());
        submitButton.performClick();
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(Arrays.asList("go", "go"), log);
        setTextAndSelectEnd(input, "hello");
        assertEquals(5, input.getSelectionStart());
        setTextAndSelectEnd(null, "x");
    }
}
