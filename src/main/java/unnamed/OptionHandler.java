/*
 * Acts on a TextReceiver, which it may feed text through onText.
 */
package unnamed;

public interface OptionHandler {

    void handle(TextReceiver receiver);

}
