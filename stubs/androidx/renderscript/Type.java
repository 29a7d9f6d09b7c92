// Stand-in for androidx RenderScript Type: a 2D size.
package androidx.renderscript;

public class Type {
    final int x, y;

    Type(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
