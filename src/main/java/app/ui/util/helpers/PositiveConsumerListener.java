package app.ui.util.helpers;

import android.content.DialogInterface;

import app.ui.util.AppUtils;

/**
 * Hands the dialog to the button's consumer; a null or failing consumer is harmless.
 */
public class PositiveConsumerListener implements DialogInterface.OnClickListener {
    private final f.b.a.d.d_2<DialogInterface> consumer;

    public PositiveConsumerListener(f.b.a.d.d_2<DialogInterface> consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.AppHelpers.acceptSafely(this.consumer, dialog);
    }
}
