/*
 * A note with optional highlighted text. An empty highlight counts as none, and accountId may be
 * null.
 */
package com.hw.cookie.ebookreader.model;

public class Annotation {
    public String text;
    public String highlightedText;
    public Integer accountId;

    public boolean hasHighlightedText() {
        return this.highlightedText != null && !this.highlightedText.isEmpty();
    }
}
