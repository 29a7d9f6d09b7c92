// Stand-in for RxJava's ObservableOnErrorReturn: an error becomes a last value, then completion.
package f.b.a.e.e.b;

import f.b.a.b.e_2;
import f.b.a.b.h_2;
import f.b.a.b.i_2;

public class p_2<T> extends e_2<T> {
    final h_2<T> source;
    final f.b.a.d.e_2<? super Throwable, ? extends T> fn;

    public p_2(h_2<T> source, f.b.a.d.e_2<? super Throwable, ? extends T> fn) {
        this.source = source;
        this.fn = fn;
    }

    public Runnable subscribe(i_2<? super T> observer) {
        return source.subscribe(new Relay<T, T>(observer) {
            public void onNext(T t) {
                if (!done) down.onNext(t);
            }

            public void onError(Throwable e) {
                if (done) return;
                T value;
                try {
                    value = fn.apply(e);
                } catch (Throwable ex) {
                    super.onError(ex);
                    return;
                }
                down.onNext(value);
                onComplete();
            }
        });
    }
}
