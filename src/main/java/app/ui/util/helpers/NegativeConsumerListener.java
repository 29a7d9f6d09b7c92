/*
 * Same behaviour as PositiveConsumerListener, as a separate type for negative buttons.
 */
package app.ui.util.helpers;

import android.content.DialogInterface;

import io.reactivex.rxjava3.functions.Consumer;

public class NegativeConsumerListener extends PositiveConsumerListener {

    public NegativeConsumerListener(Consumer<DialogInterface> consumer) {
        super(consumer);
    }
}
