/*
 * Visual styles for marking text: highlight, underline, strikeout, squiggly or shade.
 */
package com.hw.cookie.ebookreader.model;

public enum HighlightStyle {
    STYLE_HIGHLIGHT, STYLE_UNDERLINE, STYLE_STRIKEOUT, STYLE_SQUIGGLY, STYLE_SHADE
}
