/*
 * Holds the base address for web pages, plus helpers that copy a map's entries into a UriBuilder
 * as parameters and render the builder as a string.
 */
package app.ui.web;

import app.ui.core.UriBuilder;
import java.util.Map;

public class WebLinks {
    /**
     * This is a mutable static, so each link uses the value it holds when the link is built.
     */
    public static String baseUrl = "http://localhost:8080/";

    public static void addParameters(UriBuilder builder, Map<String, ?> model) {
        for (Map.Entry<String, ?> entry : model.entrySet()) {
            builder.addParameter(entry.getKey(), entry.getValue());
        }
    }

    public static String build(UriBuilder builder) {
        return builder.toString();
    }
}
