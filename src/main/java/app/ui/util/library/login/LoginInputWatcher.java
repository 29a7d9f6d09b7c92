/*
 * Re-checks both fields after every text change and sets the OK button's enabled state, so
 * deleting the last character disables it again.
 */
package app.ui.util.library.login;

import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;

import app.ui.util.helpers.ButtonEnablingWatcher;

/**
 * Enables OK once every visible field of the login dialog is filled.
 */
public class LoginInputWatcher extends ButtonEnablingWatcher {
    private final EditText userIdEdit;
    private final boolean userIdVisible;
    private final boolean passwordVisible;
    private final EditText passwordEdit;
    private final Button okButton;

    public LoginInputWatcher(EditText userIdEdit, boolean userIdVisible, boolean passwordVisible, EditText passwordEdit, Button okButton) {
        // The button goes to ButtonEnablingWatcher too, but afterTextChanged here decides its
        // state on its own.
        super(okButton);
        this.userIdEdit = userIdEdit;
        this.userIdVisible = userIdVisible;
        this.passwordVisible = passwordVisible;
        this.passwordEdit = passwordEdit;
        this.okButton = okButton;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A hidden field counts as filled and is never read, so its EditText may be null. Example:
        // visible id "ann" and hidden password enable OK, while a visible empty id disables it.
        boolean userIdFilled = !this.userIdVisible || this.userIdEdit.length() > 0;
        boolean passwordFilled = !this.passwordVisible || this.passwordEdit.length() > 0;
        this.okButton.setEnabled(userIdFilled && passwordFilled);
    }
}
