/*
 * Opens the emoji picker for the given text receiver when this option is chosen.
 */
package unnamed;

final class ErrorReporter implements OptionHandler {

   public final void handle(TextReceiver receiver) {
      EmojiTable.openPicker(receiver);
   }
}
