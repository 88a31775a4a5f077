/*
 * Routes log messages to an optional static listener, calling onLog then onFinish for each
 * message, and always prints them to standard output.
 */
package unnamed;

public final class ApiLog {
    private static ApiLogListener listener;
    
    public static void log(final String message) {
        if (listener != null) {
            listener.onLog(message);
            listener.onFinish();
        }
        System.out.println(message);
    }
    
    public static void setListener(final ApiLogListener listener) {
        ApiLog.listener = listener;
    }
}
