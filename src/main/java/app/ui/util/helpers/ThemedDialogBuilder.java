/*
 * AlertDialog.Builder whose only addition is taking the theme id as a required constructor
 * argument.
 */
package app.ui.util.helpers;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * An AlertDialog builder bound to the dialog style of the current theme.
 */
public class ThemedDialogBuilder extends AlertDialog.Builder {

    public ThemedDialogBuilder(Context context, int themeId) {
        super(context, themeId);
    }
}
