// Stand-in for androidx RenderScript (not served): the context of the pure-Java allocations and intrinsics here.
package androidx.renderscript;

import android.content.Context;

public class RenderScript {
    public static RenderScript create(Context context) {
        return new RenderScript();
    }
}
