package unnamed;

/**
 * Receives text to insert, as at the caret of TextBoxScreen's box.
 */
public interface TextReceiver {

    void onText(String text);

}
