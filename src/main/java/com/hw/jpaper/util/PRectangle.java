/*
 * A mutable integer rectangle given by its top-left corner and size. The right and bottom edges
 * are derived from these, and equality compares all four fields.
 */
package com.hw.jpaper.util;

public class PRectangle {
    public int x, y, width, height;

    public PRectangle() {
    }

    public PRectangle(int x, int y, int width, int height) {
        set(x, y, width, height);
    }

    public int getRight() {
        // For example, x 10 and width 5 give 15.
        return this.x + this.width;
    }

    public int getBottom() {
        return this.y + this.height;
    }

    public void set(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PRectangle)) {
            return false;
        }
        PRectangle r = (PRectangle) o;
        return this.x == r.x && this.y == r.y && this.width == r.width && this.height == r.height;
    }

    @Override
    public int hashCode() {
        // This agrees with equals, since equal fields give equal hashes; int overflow only wraps
        // the value.
        return ((this.x * 31 + this.y) * 31 + this.width) * 31 + this.height;
    }

    @Override
    public String toString() {
        // Printed like [10,20 30x40].
        return "[" + this.x + "," + this.y + " " + this.width + "x" + this.height + "]";
    }
}
