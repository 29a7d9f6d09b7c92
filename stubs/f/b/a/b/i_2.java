// Stand-in for RxJava's Observer: receives the events of an h_2.
package f.b.a.b;

public interface i_2<T> {
    void onNext(T t);

    default void onError(Throwable e) {
        throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
    }

    default void onComplete() {
        // lambda observers only care about values
    }
}
