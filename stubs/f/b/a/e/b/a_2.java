// Stand-in for RxJava's ObjectHelper: argument checks.
package f.b.a.e.b;

public final class a_2 {
    public static int a(int value, String name) {
        if (value <= 0) throw new IllegalArgumentException(name + " must be positive, was " + value);
        return value;
    }
}
