/*
 * Receives each page of results a Request delivers.
 */
package unnamed;

public interface PageListener {
    void onResult(ResultPage reply);
}
