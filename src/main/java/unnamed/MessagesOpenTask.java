/*
 * Event callback for a message editor. When the request completes, it rebuilds the edited item's
 * widget and sets it into the MessagesPage list.
 */
package unnamed;

final class MessagesOpenTask extends IntEventListener {
   private final MessageItem item;
   private final MessagesPage owner;

   MessagesOpenTask(MessagesPage owner, MessageItem item) {
      this.owner = owner;
      this.item = item;
   }

   public final void onEvent(ApiRequest request) {
      MessagesPage.getList(this.owner).setItem(MessagesPage.loadItem(this.owner, this.item));
   }
}
