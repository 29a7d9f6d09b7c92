// Stand-in for RxJava's ObservableRefCount: connects the q_2 on the first observer, disconnects after the last.
package f.b.a.e.e.b;

import f.b.a.b.e_2;
import f.b.a.b.i_2;

public class r_2<T> extends e_2<T> {
    final q_2<T> shared;

    public r_2(q_2<T> shared) {
        this.shared = shared;
    }

    public Runnable subscribe(i_2<? super T> observer) {
        shared.observers.add(observer);
        if (shared.observers.size() == 1) shared.connect();
        return () -> {
            if (shared.observers.remove(observer) && shared.observers.isEmpty()) shared.disconnect();
        };
    }
}
