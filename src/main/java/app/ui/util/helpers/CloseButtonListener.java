/*
 * Runnable button listener that dismisses first, so the action runs with the dialog already
 * closing; dialog must not be null.
 */
package app.ui.util.helpers;

import android.content.DialogInterface;

/**
 * Closes the dialog, then runs the action if there is one.
 */
public class CloseButtonListener extends PositiveRunnableListener {

    public CloseButtonListener(Runnable action) {
        super(action);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        super.onClick(dialog, which);
    }
}
