/*
 * Rendering modes for pages; DAY_COLOR is the only one defined.
 */
package com.hw.cookie.ebookreader.model;

public enum RenderMode {
    DAY_COLOR
}
