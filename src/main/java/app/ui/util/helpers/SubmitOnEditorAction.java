/*
 * Editor action listener that runs an optional submit Runnable.
 */
package app.ui.util.helpers;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Runs the submit action when the keyboard's action key is pressed.
 */
public class SubmitOnEditorAction implements TextView.OnEditorActionListener {
    private final Runnable action;

    public SubmitOnEditorAction(Runnable action) {
        this.action = action;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Fires on any action id or key event; true marks the action handled, while false without
        // an action leaves it to the default handling.
        if (this.action == null) {
            return false;
        }
        this.action.run();
        return true;
    }
}
