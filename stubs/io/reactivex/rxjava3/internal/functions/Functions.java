// Stand-in for RxJava's internal Functions: adapters between function shapes.
package io.reactivex.rxjava3.internal.functions;

import f.b.a.d.c_2;
import f.b.a.d.e_2;

public final class Functions {

    // Turns a two-argument function into one over an array of two values (as combine-latest hands them).
    public static final class a_2<T1, T2, R> implements e_2<Object[], R> {
        final c_2<? super T1, ? super T2, ? extends R> f;

        public a_2(c_2<? super T1, ? super T2, ? extends R> f) {
            this.f = f;
        }

        @SuppressWarnings("unchecked")
        public R apply(Object[] values) throws Throwable {
            if (values.length != 2) throw new IllegalArgumentException("Two values expected, got " + values.length);
            return f.apply((T1) values[0], (T2) values[1]);
        }
    }
}
