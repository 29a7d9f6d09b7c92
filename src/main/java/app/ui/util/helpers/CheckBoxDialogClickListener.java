/*
 * Dialog click listener that reports the pressed button and the check box's state to a
 * CheckBoxDialogListener.
 */
package app.ui.util.helpers;

import android.content.DialogInterface;
import android.widget.CheckBox;

public class CheckBoxDialogClickListener implements DialogInterface.OnClickListener {
    private final CheckBoxDialogListener listener;
    private final CheckBox checkBox;

    public CheckBoxDialogClickListener(CheckBoxDialogListener listener, CheckBox checkBox) {
        this.listener = listener;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.listener != null) {
            // The box is read at click time and must be non-null whenever a listener is given.
            this.listener.onCheckBoxDialogClick(which, this.checkBox.isChecked());
        }
    }
}
