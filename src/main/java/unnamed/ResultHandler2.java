package unnamed;

final class ResultHandler2 implements OptionHandler {
   ResultHandler2(ConversationScreen screen) {
   }

   public final void handle(TextReceiver receiver) {
      EmojiTable.openPicker(receiver);
   }
}
