package unnamed;

final class ErrorReporter implements OptionHandler {

   public final void open(TextReceiver receiver) {
      EmojiTable.openPicker(receiver);
   }
}
