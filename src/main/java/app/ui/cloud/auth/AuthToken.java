/*
 * Immutable wrapper around one token string, which may be null.
 */
package app.ui.cloud.auth;

public class AuthToken {
    public final String value;

    public AuthToken(String value) {
        this.value = value;
    }
}
