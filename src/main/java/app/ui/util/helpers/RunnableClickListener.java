/*
 * View click listener that runs an optional Runnable, ignoring the view; a null action makes
 * clicks do nothing.
 */
package app.ui.util.helpers;

import android.view.View;

public class RunnableClickListener implements View.OnClickListener {
    private final Runnable action;

    public RunnableClickListener(Runnable action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        if (this.action != null) {
            this.action.run();
        }
    }
}
