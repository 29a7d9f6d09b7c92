/*
 * Stateless click listener that only dismisses; the shared instance can serve any number of
 * buttons.
 */
package app.ui.util.helpers;

import android.content.DialogInterface;

public class DismissListener implements DialogInterface.OnClickListener {
    public static final DismissListener instance = new DismissListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
