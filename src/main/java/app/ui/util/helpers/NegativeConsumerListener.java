package app.ui.util.helpers;

import android.content.DialogInterface;

public class NegativeConsumerListener extends PositiveConsumerListener {

    public NegativeConsumerListener(f.b.a.d.d_2<DialogInterface> consumer) {
        super(consumer);
    }
}
