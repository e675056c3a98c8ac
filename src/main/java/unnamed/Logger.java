/*
 * Static logger that writes to the Android log under ImageLoader.TAG. Every level goes through
 * println, which applies String.format only when arguments are given and appends a stack trace
 * when a Throwable is passed. Verbose messages are written only after setVerboseEnabled(true).
 */
package unnamed;

import android.util.Log;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class Logger {

    /**
     * Declared volatile so that a change made on one thread is seen by logging calls on other
     * threads.
     */
    private static volatile boolean verboseEnabled = false;
    private static volatile boolean loggingEnabled = true;

    public static void setVerboseEnabled(boolean enabled) {
        verboseEnabled = enabled;
    }

    public static void logVerbose(String message, Object... args) {
        if (verboseEnabled) {
            println(Log.DEBUG, null, message, args);
        }
    }

    public static void logInfo(String message, Object... args) {
        println(Log.INFO, null, message, args);
    }

    public static void logWarn(String message, Object... args) {
        println(Log.WARN, null, message, args);
    }

    public static void logException(Throwable ex) {
        println(Log.ERROR, ex, null, new Object[0]);
    }

    public static void logError(String message, Object... args) {
        println(Log.ERROR, null, message, args);
    }

    private static void println(int priority, Throwable ex, String format, Object... args) {
        if (loggingEnabled) {
            String message = null;
            // Without arguments the text is used as is, so a % in it is not parsed as a format.
            // Example: logInfo("100%") logs "100%", while logInfo("%d%%", 5) logs "5%".
            if (args.length > 0) {
                message = String.format(format, args);
            } else {
                message = format;
            }

            if (ex != null) {
                // logException passes no text, so the exception's own message becomes the first
                // line.
                if (message == null) {
                    message = ex.getMessage();
                }

                message = String.format("%1$s\n%2$s", message, Log.getStackTraceString(ex));
            }

            Log.println(priority, ImageLoader.TAG, message);
        }
    }
}
