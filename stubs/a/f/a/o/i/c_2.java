// Stand-in for the obfuscated image-loading library's URL model.
package a.f.a.o.i;

public class c_2 {
    public final String a;

    public c_2(String url) {
        a = url;
    }

    public String toString() {
        return a;
    }
}
