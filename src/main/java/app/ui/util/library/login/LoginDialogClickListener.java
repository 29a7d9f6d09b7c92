/*
 * Forwards a press on any login dialog button to a LoginDialogListener, with the typed login and
 * password, the chosen account and the button pressed. Nothing is sent when no listener was given.
 */
package app.ui.util.library.login;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

public class LoginDialogClickListener implements DialogInterface.OnClickListener {
    private final EditText userIdEdit;
    private final EditText passwordEdit;
    private final AppCompatSpinner accounts;
    private final SpinnerAdapter adapter;
    private final LoginDialogListener listener;

    public LoginDialogClickListener(EditText userIdEdit, EditText passwordEdit, AppCompatSpinner accounts, SpinnerAdapter adapter, LoginDialogListener listener) {
        this.userIdEdit = userIdEdit;
        this.passwordEdit = passwordEdit;
        this.accounts = accounts;
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.listener != null) {
            // The spinner position is used only when both spinner and adapter were given;
            // otherwise -1 tells the listener the dialog offers no account choice.
            int accountIndex = this.adapter != null && this.accounts != null ? this.accounts.getSelectedItemPosition() : -1;
            // Both edit fields are read with no null check, so they must always be given, unlike
            // the spinner and adapter.
            this.listener.onLoginDialogClick(this.userIdEdit.getText().toString(), this.passwordEdit.getText().toString(), accountIndex, which);
        }
    }
}
