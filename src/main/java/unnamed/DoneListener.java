/*
 * Callback run once when an asynchronous lookup has finished.
 */
package unnamed;

public interface DoneListener {
    void onDone();
}
