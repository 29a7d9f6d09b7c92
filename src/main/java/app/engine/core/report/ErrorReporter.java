/*
 * Logs any throwable at error level, with its toString, or "null", as the message.
 */
package app.engine.core.report;

import android.util.Log;

public class ErrorReporter {
    public static void report(Throwable t) {
        Log.e("ErrorReporter", String.valueOf(t), t);
    }
}
