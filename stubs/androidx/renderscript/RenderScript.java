// Stand-in for androidx RenderScript (not served): the context of the pure-Java allocations and intrinsics here.
package androidx.renderscript;

import android.content.Context;

public class RenderScript {
    // Contexts created and not yet destroyed: a real one holds native memory and threads until destroy().
    public static int open;

    /**
     * Ignores the context and creates nothing native, unlike androidx create.
     */
    public static RenderScript create(Context context) {
        open++;
        return new RenderScript();
    }

    public void destroy() {
        open--;
    }
}
