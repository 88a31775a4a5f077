package unnamed;

final class ActionMenuCallback implements PickListener {
   private final Object item;
   private final Attachment[] links;
   private final ConversationScreen screen;

   ActionMenuCallback(ConversationScreen screen, Object item, Attachment[] links) {
      this.screen = screen;
      this.item = item;
      this.links = links;
   }

   public final void onPick(Dialog menu, int index, int unusedX, int unusedY) {
      DisplayManager.dismiss(menu);
      if(index == 0) {
         ConversationScreen.triggerReload(this.screen);
      } else {
         ChatMessage message;
         if((message = (ChatMessage)this.item).getMessage() == null) {
            new ContentForm(message.getId()).open();
         } else {
            new ContentForm(this.links).open();
         }
      }

   }
}
