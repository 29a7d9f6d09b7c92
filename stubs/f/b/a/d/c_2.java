// Stand-in for RxJava's BiFunction.
package f.b.a.d;

public interface c_2<T1, T2, R> {
    R apply(T1 t1, T2 t2) throws Throwable;
}
