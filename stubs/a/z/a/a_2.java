// Stand-in for RxJava-based RxLifecycle's Functions: end-of-binding helpers.
package a.z.a;

import f.b.a.d.e_2;
import f.b.a.d.f_2;

public final class a_2 {
    // An error in the lifecycle ends the binding.
    public static final e_2<Throwable, Boolean> a = error -> Boolean.TRUE;
    // Only "true" means the binding ends.
    public static final f_2<Boolean> b = ends -> ends;
}
