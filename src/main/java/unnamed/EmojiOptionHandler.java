/*
 * Option handler for the message text box that opens the emoji picker for its text receiver.
 */
package unnamed;

final class EmojiOptionHandler implements OptionHandler {
   EmojiOptionHandler(ConversationScreen screen) {
   }

   public final void handle(TextReceiver receiver) {
      EmojiTable.openPicker(receiver);
   }
}
