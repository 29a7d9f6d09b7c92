/*
 * Mutable drawing size in width and height, with optional bounds; the two-argument constructor
 * leaves bounds null.
 */
package app.engine.core.reader.geometry;

import com.hw.jpaper.util.PRectangle;

public class RenderArea {
    public int width, height;
    public PRectangle bounds;

    public RenderArea(int width, int height) {
        this(width, height, null);
    }

    public RenderArea(int width, int height, PRectangle bounds) {
        this.width = width;
        this.height = height;
        this.bounds = bounds;
    }
}
