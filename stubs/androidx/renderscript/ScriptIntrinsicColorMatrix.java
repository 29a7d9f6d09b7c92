// Stand-in for androidx RenderScript ScriptIntrinsicColorMatrix: out channel j = sum_i in_i * m[i * 3 + j], alpha kept.
package androidx.renderscript;

public class ScriptIntrinsicColorMatrix {
    final Matrix3f matrix = new Matrix3f();

    public static ScriptIntrinsicColorMatrix create(RenderScript rs, Element e) {
        return new ScriptIntrinsicColorMatrix();
    }

    public void setColorMatrix(Matrix3f m) {
        System.arraycopy(m.m, 0, matrix.m, 0, 9);
    }

    /**
     * Runs at once on the calling thread, whereas RenderScript queues the kernel and returns
     * before it finishes.
     */
    public void forEach(Allocation in, Allocation out) {
        float[] m = matrix.m;
        for (int p = 0; p < in.pixels.length; p++) {
            int c = in.pixels[p];
            int[] rgb = {(c >> 16) & 0xff, (c >> 8) & 0xff, c & 0xff};
            int res = c & 0xff000000;
            for (int j = 0; j < 3; j++) {
                float v = rgb[0] * m[j] + rgb[1] * m[3 + j] + rgb[2] * m[6 + j];
                res |= Math.max(0, Math.min(255, Math.round(v))) << (16 - 8 * j);
            }
            out.pixels[p] = res;
        }
    }
}
