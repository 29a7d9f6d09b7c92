// Stand-in for RxJava's ObservableSource: something an observer can subscribe to.
package f.b.a.b;

public interface h_2<T> {
    // Delivers events to the observer; the returned Runnable ends the subscription.
    Runnable subscribe(i_2<? super T> observer);
}
