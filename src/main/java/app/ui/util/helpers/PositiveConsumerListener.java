/*
 * Dialog click listener that passes the dialog to an RxJava Consumer.
 */
package app.ui.util.helpers;

import android.content.DialogInterface;

import app.ui.util.AppUtils;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Hands the dialog to the button's consumer; a null or failing consumer is harmless.
 */
public class PositiveConsumerListener implements DialogInterface.OnClickListener {
    private final Consumer<DialogInterface> consumer;

    public PositiveConsumerListener(Consumer<DialogInterface> consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button id is ignored; the consumer goes to AppUtils.AppHelpers.acceptSafely as
        // given, null included.
        AppUtils.AppHelpers.acceptSafely(this.consumer, dialog);
    }
}
