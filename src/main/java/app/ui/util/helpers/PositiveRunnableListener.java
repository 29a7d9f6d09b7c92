/*
 * Base of the runnable button listeners: it ignores both the dialog and the button id and never
 * dismisses, so CloseButtonListener adds that itself.
 */
package app.ui.util.helpers;

import android.content.DialogInterface;

/**
 * Runs the button's action; a null action does nothing.
 */
public class PositiveRunnableListener implements DialogInterface.OnClickListener {
    private final Runnable action;

    public PositiveRunnableListener(Runnable action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.action != null) {
            this.action.run();
        }
    }
}
