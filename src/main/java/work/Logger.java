package work;

import android.util.Log;

/**
 * Debug logging of the work constraint classes, under tags that share one prefix
 */
public class Logger {

    private static final Logger INSTANCE = new Logger();

    public static Logger get() {
        return INSTANCE;
    }

    public static String tagWithPrefix(String tag) {
        return "WM-" + tag;
    }

    public void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
