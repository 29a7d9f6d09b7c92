// Stand-in for RxJava's Observable: base of sources and operators (subclass it, implement subscribe).
package f.b.a.b;

public abstract class e_2<T> implements h_2<T> {

    // map
    public <R> e_2<R> d(f.b.a.d.e_2<? super T, ? extends R> fn) {
        e_2<T> source = this;
        return new e_2<R>() {
            public Runnable subscribe(i_2<? super R> observer) {
                return source.subscribe(new Relay<T, R>(observer) {
                    public void onNext(T t) {
                        R r;
                        try {
                            r = fn.apply(t);
                        } catch (Throwable e) {
                            onError(e);
                            return;
                        }
                        if (!done) down.onNext(r);
                    }
                });
            }
        };
    }

    // An operator's inner observer: passes a terminal event on once.
    public abstract static class Relay<T, R> implements i_2<T> {
        public final i_2<? super R> down;
        public boolean done;

        protected Relay(i_2<? super R> down) {
            this.down = down;
        }

        public void onError(Throwable e) {
            if (!done) {
                done = true;
                down.onError(e);
            }
        }

        public void onComplete() {
            if (!done) {
                done = true;
                down.onComplete();
            }
        }
    }
}
