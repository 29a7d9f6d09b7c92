// Stand-in for RxJava's ObservableFilter.
package f.b.a.e.e.b;

import f.b.a.b.e_2;
import f.b.a.b.h_2;
import f.b.a.b.i_2;
import f.b.a.d.f_2;

public class g_2<T> extends e_2<T> {
    final h_2<T> source;
    final f_2<? super T> predicate;

    public g_2(h_2<T> source, f_2<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    public Runnable subscribe(i_2<? super T> observer) {
        return source.subscribe(new Relay<T, T>(observer) {
            public void onNext(T t) {
                boolean pass;
                try {
                    pass = predicate.test(t);
                } catch (Throwable e) {
                    onError(e);
                    return;
                }
                if (pass && !done) down.onNext(t);
            }
        });
    }
}
