/*
 * Handles a pick in the two-entry popup a conversation screen shows for a message with
 * attachments. Entry 0 opens the message composer, and any other entry opens a content form.
 */
package unnamed;

final class ActionMenuCallback implements PickListener {
   private final Object item;
   private final Attachment[] attachments;
   private final ConversationScreen screen;

   ActionMenuCallback(ConversationScreen screen, Object item, Attachment[] attachments) {
      this.screen = screen;
      this.item = item;
      this.attachments = attachments;
   }

   public final void onPick(Dialog menu, int index, int unusedX, int unusedY) {
      DisplayManager.dismiss(menu);
      if(index == 0) {
         ConversationScreen.writeMessageIn(this.screen);
      } else {
         ChatMessage message;
         // When getMessage returns null, the form is built from the message id; otherwise it is
         // built from the attachments captured when the popup was shown.
         if((message = (ChatMessage)this.item).getMessage() == null) {
            new ContentForm(message.getId()).open();
         } else {
            new ContentForm(this.attachments).open();
         }
      }

   }
}
