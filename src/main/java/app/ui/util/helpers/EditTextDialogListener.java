/*
 * Callback receiving the text entered in a dialog field.
 */
package app.ui.util.helpers;

public interface EditTextDialogListener {
    void onTextEntered(String text);
}
