/*
 * Callback receiving a dialog button choice together with a check box state.
 */
package app.ui.util.helpers;

public interface CheckBoxDialogListener {
    /**
     * @param which the dialog button that was pressed
     * @param checked whether the box was checked at that moment
     */
    void onCheckBoxDialogClick(int which, boolean checked);
}
