// Stand-in for RxJava-based RxLifecycle's event comparison: has the current event reached the end event?
package a.z.a;

import f.b.a.d.c_2;

public class d_2 implements c_2<Object, Object, Boolean> {
    public Boolean apply(Object endEvent, Object currentEvent) {
        return currentEvent.equals(endEvent);
    }
}
