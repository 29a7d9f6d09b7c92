/*
 * Immutable HTTP status and body; success means any 2xx code, so 204 counts and 304 does not.
 */
package app.ui.core.http;

public class HttpResult {
    public final int code;
    final String body;

    public HttpResult(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public boolean isSuccessful() {
        return this.code >= 200 && this.code < 300;
    }

    public String getBody() {
        return this.body;
    }
}
