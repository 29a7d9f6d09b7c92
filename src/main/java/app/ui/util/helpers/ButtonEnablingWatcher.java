/*
 * TextWatcher that ties a button's enabled state to whether the field is non-empty, checked after
 * each change.
 */
package app.ui.util.helpers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Enables the button only while the watched field has text.
 */
public class ButtonEnablingWatcher implements TextWatcher {
    private final View button;

    public ButtonEnablingWatcher(View button) {
        this.button = button;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.button != null) {
            // Runs only after a change, so the button keeps its starting state until the first
            // edit; a null button is ignored.
            this.button.setEnabled(s.length() > 0);
        }
    }
}
