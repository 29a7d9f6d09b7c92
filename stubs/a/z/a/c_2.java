// Stand-in for RxJava-based RxLifecycle's LifecycleTransformer: holds the observable that emits when the binding ends.
package a.z.a;

import f.b.a.b.e_2;
import java.util.Objects;

public class c_2<T> {
    public final e_2<?> a;

    public c_2(e_2<?> observable) {
        this.a = Objects.requireNonNull(observable, "no observable to bind");
    }
}
