// Stand-in for RxJava's Flowable: default buffer size.
package f.b.a.b;

public class b_2 {
    public static final int a = 128;
}
