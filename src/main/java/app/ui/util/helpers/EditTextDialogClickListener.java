/*
 * Dialog click listener that forwards the field's current text to an EditTextDialogListener.
 */
package app.ui.util.helpers;

import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Hands the field's text to the listener when OK is pressed.
 */
public class EditTextDialogClickListener implements DialogInterface.OnClickListener {
    private final EditTextDialogListener listener;
    private final EditText editText;

    public EditTextDialogClickListener(EditTextDialogListener listener, EditText editText) {
        this.listener = listener;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (this.listener != null) {
            // which is ignored, so any button this is attached to delivers the text; editText must
            // be non-null when a listener is set.
            this.listener.onTextEntered(this.editText.getText().toString());
        }
    }
}
