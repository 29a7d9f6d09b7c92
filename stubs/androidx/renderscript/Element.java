// Stand-in for androidx RenderScript Element: only the RGBA 8888 element is provided.
package androidx.renderscript;

public class Element {
    /**
     * Ignores rs and returns a new Element on each call, unlike androidx, which caches the U8_4
     * element on the RenderScript context.
     */
    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
