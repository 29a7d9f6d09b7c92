/*
 * Same behaviour as PositiveRunnableListener, as a separate type.
 */
package app.ui.util.helpers;

public class NegativeRunnableListener extends PositiveRunnableListener {

    public NegativeRunnableListener(Runnable action) {
        super(action);
    }
}
