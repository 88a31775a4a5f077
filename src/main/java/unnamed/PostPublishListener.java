/*
 * Row menu listener created by openPost. Activating any item goes to the reply screen for the
 * stored user and chat ids and passes on the source list, so a later result can dismiss it; long
 * presses are ignored.
 */
package unnamed;

final class PostPublishListener implements ItemListener {
   private final int userId;
   private final int chatId;
   private final ItemListView list;
   private final PostMenu owner;

   public final void onItemLongPressed(ItemListView list, Widget item, int index, int x, int y, int width, int height) {
   }

   public final void onItemActivated(ItemListView list, Widget item, int index, int x, int y, int width, int height, boolean selected) {
      PostMenu.writeReplyOf(this.owner, this.userId, this.chatId, this.list);
   }

   PostPublishListener(PostMenu owner, int userId, int chatId, ItemListView list) {
      this.owner = owner;
      this.userId = userId;
      this.chatId = chatId;
      this.list = list;
   }
}
