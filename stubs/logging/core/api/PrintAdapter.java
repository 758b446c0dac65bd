// Stands in for the in-house logging library's PrintAdapter (logging.core.api, not served; a Logger-style API):
// one output for LogPrinter. By default it decides with isLoggable and writes to android.util.Log.
package logging.core.api;

import android.util.Log;

public abstract class PrintAdapter {

    /** Whether a message of this priority (android.util.Log.DEBUG, INFO, ...) and tag is written. */
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    public void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
