// Stand-in for RxJava's ObservableSkip: drops the first n values.
package f.b.a.e.e.b;

import f.b.a.b.e_2;
import f.b.a.b.h_2;
import f.b.a.b.i_2;

public class v<T> extends e_2<T> {
    final h_2<T> source;
    final long n;

    public v(h_2<T> source, long n) {
        this.source = source;
        this.n = n;
    }

    public Runnable subscribe(i_2<? super T> observer) {
        return source.subscribe(new Relay<T, T>(observer) {
            long left = n;

            public void onNext(T t) {
                if (left > 0) left--;
                else if (!done) down.onNext(t);
            }
        });
    }
}
