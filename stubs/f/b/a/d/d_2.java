// Stand-in for RxJava's Consumer.
package f.b.a.d;

public interface d_2<T> {
    void accept(T t) throws Throwable;
}
