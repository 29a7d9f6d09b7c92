// Stand-in for RxJava's ObservablePublish: one upstream subscription shared by all observers.
package f.b.a.e.e.b;

import f.b.a.b.e_2;
import f.b.a.b.h_2;
import f.b.a.b.i_2;
import java.util.ArrayList;
import java.util.List;

public class q_2<T> extends e_2<T> {
    final h_2<T> source;
    final List<i_2<? super T>> observers = new ArrayList<>();
    Connection connection;

    public q_2(h_2<T> source) {
        this.source = source;
    }

    public Runnable subscribe(i_2<? super T> observer) {
        observers.add(observer);
        return () -> observers.remove(observer);
    }

    // Subscribes to the source once, until disconnect() or a terminal event.
    void connect() {
        if (connection != null) return;
        Connection c = connection = new Connection();
        c.up = source.subscribe(c);
        if (!c.live && c.up != null) c.up.run();
    }

    void disconnect() {
        Connection c = connection;
        connection = null;
        if (c == null) return;
        c.live = false;
        if (c.up != null) c.up.run();
    }

    class Connection implements i_2<T> {
        boolean live = true;
        Runnable up;

        public void onNext(T t) {
            if (live) for (i_2<? super T> o : new ArrayList<>(observers)) o.onNext(t);
        }

        public void onError(Throwable e) {
            for (i_2<? super T> o : end()) o.onError(e);
        }

        public void onComplete() {
            for (i_2<? super T> o : end()) o.onComplete();
        }

        List<i_2<? super T>> end() {
            if (!live) return List.of();
            live = false;
            connection = null;
            List<i_2<? super T>> list = new ArrayList<>(observers);
            observers.clear();
            return list;
        }
    }
}
