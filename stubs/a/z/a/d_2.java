// Stand-in for RxJava-based RxLifecycle's event comparison: (bindUntilEvent, lifecycleEvent) -> reached?
package a.z.a;

import f.b.a.d.c_2;

public class d_2 implements c_2<Object, Object, Boolean> {
    public Boolean apply(Object bindUntilEvent, Object lifecycleEvent) {
        return lifecycleEvent.equals(bindUntilEvent);
    }
}
