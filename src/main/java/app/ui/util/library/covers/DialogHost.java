/*
 * Contract giving dialog code a context, an activity, and a place to register and unregister each
 * dialog it opens.
 */
package app.ui.util.library.covers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * A screen that shows dialogs and keeps track of the ones open, so it can close them when it goes.
 */
public interface DialogHost {
    Context getContext();

    Activity getActivity();

    void addDialog(Dialog dialog);

    void removeDialog(Dialog dialog);
}
