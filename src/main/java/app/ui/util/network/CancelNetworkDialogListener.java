/*
 * A shared stateless handler that cancels its dialog, so the dialog's cancel listener runs.
 */
package app.ui.util.network;

import android.content.DialogInterface;

public class CancelNetworkDialogListener implements DialogInterface.OnClickListener {
    public static final CancelNetworkDialogListener instance = new CancelNetworkDialogListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
