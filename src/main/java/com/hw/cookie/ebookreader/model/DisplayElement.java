/*
 * An image shown on a page: its file path and rectangle.
 */
package com.hw.cookie.ebookreader.model;

import com.hw.jpaper.util.PRectangle;

public class DisplayElement {
    public String imagePath;
    public PRectangle bounds;
}
