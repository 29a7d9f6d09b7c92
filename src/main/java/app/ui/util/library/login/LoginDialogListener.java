/*
 * The callback gets the typed credentials, the chosen account and the pressed button on every
 * login dialog click.
 */
package app.ui.util.library.login;

public interface LoginDialogListener {
    /**
     * @param accountIndex the account chosen in the spinner, -1 when the dialog has none
     * @param which the dialog button that was pressed
     */
    void onLoginDialogClick(String login, String password, int accountIndex, int which);
}
