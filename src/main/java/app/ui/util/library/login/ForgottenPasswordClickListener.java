/*
 * Builds the reset page address from WebLinks.baseUrl plus the password/forgotten path and opens
 * it in a custom tab on each click. Whatever the login field holds at that moment is sent as the
 * email parameter.
 */
package app.ui.util.library.login;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import app.ui.core.UriBuilder;
import app.ui.util.AppUtils;
import app.ui.web.WebLinks;

/**
 * Opens the password reset page for the login typed so far.
 */
public class ForgottenPasswordClickListener implements View.OnClickListener {
    private final EditText userIdEdit;
    private final Context context;

    public ForgottenPasswordClickListener(EditText userIdEdit, Context context) {
        this.userIdEdit = userIdEdit;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        UriBuilder uriBuilder = new UriBuilder(WebLinks.baseUrl);
        uriBuilder.appendPath("password/forgotten");
        // The parameter is added only when the field exists and holds text, so an empty field
        // opens the bare reset page.
        if (this.userIdEdit != null && this.userIdEdit.length() > 0) {
            uriBuilder.addParameter("email", this.userIdEdit.getText().toString());
        }
        // Opens through the context given at construction, which this listener holds for as long
        // as it lives.
        AppUtils.AppHelpers.openCustomTab(WebLinks.build(uriBuilder), this.context);
    }
}
