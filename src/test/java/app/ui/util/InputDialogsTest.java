package app.ui.util;

import static app.ui.util.AppUtils.AppHelpers.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import app.ui.util.library.login.LoginDialogListener;
import com.ixrovel.android.library.activities.MnoActivity;
import com.ixrovel.assimil.en_uk.it.inglese.R;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class InputDialogsTest {
    MnoActivity a = Robolectric.buildActivity(MnoActivity.class).setup().get();
    List<Object> log = new ArrayList<>();
    LoginDialogListener login = (l, p, i, w) -> log.addAll(Arrays.asList(l, p, i, w));

    static void click(AlertDialog d, int w) {
        d.getButton(w).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(AlertDialog d, int... ids) {
        String s = "";
        for (int id : ids) s += ((TextView) d.findViewById(id)).getText() + "|";
        return s;
    }

    static void type(AlertDialog d, int id, String t) {
        ((EditText) d.findViewById(id)).setText(t);
    }

    static String vis(AlertDialog d, int... ids) {
        String s = "";
        for (int id : ids) s += d.findViewById(id).getVisibility();
        return s;
    }

    @Test
    public void editTextDialog() {
        AlertDialog d = createEditTextDialog(a, R.string.yes, R.string.bytes, R.string.ok_label, "ab", log::add);
        EditText e = d.findViewById(android.R.id.edit);
        assertEquals("bytes|ab|OK", e.getHint() + "|" + e.getText() + "|" + d.getButton(-1).getText());
        assertFalse(d.getButton(-1).isEnabled());
        e.setText("nm");
        assertTrue(d.getButton(-1).isEnabled());
        click(d, -1);
        assertEquals(Arrays.asList("nm"), log);
    }

    @Test
    public void checkBoxDialog() {
        AlertDialog d = showCheckBoxDialog(a, "T", "Msg", "Box", true, R.string.yes, R.string.no, (w, c) -> log.addAll(Arrays.asList(w, c)));
        CheckBox box = d.findViewById(androidx.appcompat.R.id.checkbox);
        assertEquals("Msg|Box|", text(d, butterknife.R.id.text, box.getId()));
        assertTrue(box.isChecked());
        click(d, -1);
        box.setChecked(false);
        click(d, -2);
        assertEquals(Arrays.asList(-1, true, -2, false), log);
    }

    @Test
    public void loginWithAccounts() {
        ArrayAdapter<String> ad = new ArrayAdapter<>(a, android.R.layout.simple_spinner_item, new String[]{"A", "B"});
        int[] c = {0};
        AlertDialog d = createLoginDialogWithButtons(a, "T", "Err", "Ado", "Sign in", "Later", "a@b", "pw", ad, i -> c[0] = i, login);
        assertEquals("a@b|pw|Err|Ado|", text(d, R.id.input_login, R.id.input_password, R.id.error_message, R.id.drm_account_type));
        assertEquals("000", vis(d, R.id.error_message, R.id.drm_account_type, R.id.drm_account_type_area));
        assertFalse(isButtonVisible(d, -2));
        ((Spinner) d.findViewById(R.id.account_list)).setSelection(1);
        assertEquals(1, c[0]);
        type(d, R.id.input_password, "");
        assertFalse(d.getButton(-1).isEnabled());
        type(d, R.id.input_password, "pw2");
        assertTrue(d.getButton(-1).isEnabled());
        click(d, -1);
        assertEquals(Arrays.asList("a@b", "pw2", 1, -1), log);
        d.findViewById(R.id.forgotten_password).performClick();
        assertEquals("a@b", shadowOf(a).getNextStartedActivity().getData().getQueryParameter("email"));
    }

    @Test
    public void loginVariants() {
        AlertDialog d = createLoginDialogSimple(a, "T", null, "x", "OK", "Later", false, true, "me", "pw", null, null, login);
        assertEquals("888", vis(d, R.id.input_login, R.id.error_message, R.id.drm_account_type_area));
        type(d, R.id.input_password, "s");
        assertTrue(d.getButton(-1).isEnabled());
        d.findViewById(R.id.forgotten_password).performClick();
        assertNull(shadowOf(a).getNextStartedActivity().getData().getQueryParameter("email"));
        click(d, -3);
        AlertDialog r = createRegisterLoginDialog(a, R.layout.dialog_login, R.string.yes, R.string.bytes, R.string.ok_label, R.string.no, login);
        assertEquals("Register|bytes|", r.getButton(-2).getText() + "|" + text(r, R.id.error_message));
        type(r, R.id.input_login, "u");
        click(r, -2);
        assertEquals(Arrays.asList("", "s", -1, -3, "u", "", -1, -2), log);
        AlertDialog f = showDialogFromResources(a, R.string.yes, R.string.bytes, 0, R.string.ok_label, R.string.no, login);
        assertEquals("8", vis(f, R.id.drm_account_type));
        assertNull(createLoginDialogFull(null, R.layout.dialog_login, "T", null, null, "OK", "N", true, true, true, null, null, null, null, login));
    }

    @Test
    public void submitAndCursor() {
        EditText in = new EditText(a);
        Button b = new Button(a);
        bindSubmitAction(in, b, () -> log.add("go"));
        in.setText("x");
        assertTrue(b.isEnabled());
        in.setText("");
        assertFalse(b.isEnabled());
        b.performClick();
        in.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(Arrays.asList("go", "go"), log);
        setTextAndSelectEnd(in, "hello");
        assertEquals(5, in.getSelectionStart());
        setTextAndSelectEnd(null, "x");
    }
}
