// Stand-in for RxJava's Predicate.
package f.b.a.d;

public interface f_2<T> {
    boolean test(T t) throws Throwable;
}
