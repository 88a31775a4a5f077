/*
 * Receives log messages from ApiLog; onFinish follows each onLog call.
 */
package unnamed;

public interface ApiLogListener {
    void onLog(final String message);
    
    void onFinish();
}
