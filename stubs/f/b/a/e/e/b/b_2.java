// Stand-in for RxJava's ObservableCombineLatest: combines the latest value of each source.
package f.b.a.e.e.b;

import f.b.a.b.e_2;
import f.b.a.b.h_2;
import f.b.a.b.i_2;

public class b_2<T, R> extends e_2<R> {
    final h_2<? extends T>[] sources;
    final f.b.a.d.e_2<? super Object[], ? extends R> combiner;

    // bufferSize and delayError don't apply here: delivery is synchronous and errors pass at once
    public b_2(h_2<? extends T>[] sources, Iterable<?> unused, f.b.a.d.e_2<? super Object[], ? extends R> combiner, int bufferSize, boolean delayError) {
        this.sources = sources;
        this.combiner = combiner;
    }

    public Runnable subscribe(i_2<? super R> observer) {
        int n = sources.length;
        Object[] latest = new Object[n];
        var out = new Relay<Object[], R>(observer) {
            int filled, completed;

            public void onNext(Object[] values) {
                R r;
                try {
                    r = combiner.apply(values);
                } catch (Throwable e) {
                    onError(e);
                    return;
                }
                if (!done) down.onNext(r);
            }
        };
        Runnable[] ups = new Runnable[n];
        for (int i = 0; i < n; i++) {
            int k = i;
            ups[i] = sources[i].subscribe(new i_2<T>() {
                boolean has;

                public void onNext(T t) {
                    if (!has) out.filled++;
                    has = true;
                    latest[k] = t;
                    if (out.filled == n) out.onNext(latest.clone());
                }

                public void onError(Throwable e) {
                    out.onError(e);
                }

                // all sources ended, or one ended without a value: the whole ends
                public void onComplete() {
                    if (++out.completed == n || !has) out.onComplete();
                }
            });
        }
        return () -> {
            for (Runnable up : ups) if (up != null) up.run();
        };
    }
}
