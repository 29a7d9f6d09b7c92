/*
 * Same behaviour as PositiveRunnableListener, as a separate type for Yes buttons.
 */
package app.ui.util.helpers;

public class YesButtonListener extends PositiveRunnableListener {

    public YesButtonListener(Runnable action) {
        super(action);
    }
}
