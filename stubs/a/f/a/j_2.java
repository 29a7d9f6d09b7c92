// Stand-in for the obfuscated image-loading library's request manager.
package a.f.a;

public class j_2 {
    final g_2 g;

    j_2(g_2 g) {
        this.g = g;
    }

    public d_2 b(Class<?> modelClass) {
        return new d_2(g, modelClass);
    }
}
