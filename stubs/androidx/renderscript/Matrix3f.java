// Stand-in for androidx RenderScript Matrix3f: 3x3 floats, identity by default, set(x, y, v) stores m[x * 3 + y].
package androidx.renderscript;

public class Matrix3f {
    final float[] m = {1, 0, 0, 0, 1, 0, 0, 0, 1};

    public void set(int x, int y, float v) {
        m[x * 3 + y] = v;
    }
}
