// Stand-in for RxJava's ObservableTake: the first n values, then completes.
package f.b.a.e.e.b;

import f.b.a.b.e_2;
import f.b.a.b.h_2;
import f.b.a.b.i_2;

public class x<T> extends e_2<T> {
    final h_2<T> source;
    final long n;

    public x(h_2<T> source, long n) {
        this.source = source;
        this.n = n;
    }

    public Runnable subscribe(i_2<? super T> observer) {
        Runnable[] up = new Runnable[1];
        Relay<T, T> inner = new Relay<T, T>(observer) {
            long left = n;

            public void onNext(T t) {
                if (done) return;
                down.onNext(t);
                if (--left <= 0) {
                    onComplete();
                    if (up[0] != null) up[0].run();
                }
            }
        };
        if (n <= 0) inner.onComplete();
        Runnable d = source.subscribe(inner);
        if (inner.done && d != null) d.run();
        up[0] = d;
        return d;
    }
}
