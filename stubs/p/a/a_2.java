// Stand-in for a logging facade (obfuscated name), over android.util.Log.
package p.a;

import android.util.Log;

public class a_2 {
    public static final b_2 d = new b_2();

    public static class b_2 {
        static final String TAG = "App";

        static String fmt(String s, Object... args) {
            return args == null || args.length == 0 ? String.valueOf(s) : String.format(s, args);
        }

        public void a(String s, Object... args) {
            Log.d(TAG, fmt(s, args));
        }

        public void j(String s, Object... args) {
            Log.i(TAG, fmt(s, args));
        }

        public void k(String s, Object... args) {
            Log.w(TAG, fmt(s, args));
        }

        public void l(Throwable t) {
            Log.w(TAG, t);
        }

        public void m(Throwable t, String s, Object... args) {
            Log.w(TAG, fmt(s, args), t);
        }

        public void e(Throwable t) {
            Log.e(TAG, String.valueOf(t), t);
        }

        public void f(Throwable t, String s, Object... args) {
            Log.e(TAG, fmt(s, args), t);
        }
    }
}
