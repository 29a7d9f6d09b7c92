/*
 * Builds a URL: path segments go into the buffer at once, while parameters wait in a list until
 * toString appends them.
 */
package app.ui.core;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class UriBuilder {
    private final StringBuilder url;
    private final List<String> parameters = new ArrayList<>();

    public UriBuilder(String baseUrl) {
        this.url = new StringBuilder(baseUrl);
    }

    public UriBuilder appendPath(String path) {
        boolean slashEnd = this.url.length() > 0 && this.url.charAt(this.url.length() - 1) == '/';
        boolean slashStart = path.startsWith("/");
        if (slashEnd && slashStart) {
            path = path.substring(1);
        } else if (!slashEnd && !slashStart) {
            this.url.append('/');
        }
        this.url.append(path);
        return this;
    }

    public UriBuilder addParameter(String name, Object value) {
        // Name and value are form-encoded, so a space becomes +; a null value gives "name=".
        this.parameters.add(encode(name) + "=" + encode(value == null ? "" : String.valueOf(value)));
        return this;
    }

    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        if (this.parameters.isEmpty()) {
            return this.url.toString();
        }
        return this.url + (this.url.indexOf("?") < 0 ? "?" : "&") + String.join("&", this.parameters);
    }
}
