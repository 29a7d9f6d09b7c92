// Stand-in for RxJava's Function.
package f.b.a.d;

public interface e_2<T, R> {
    R apply(T t) throws Throwable;
}
