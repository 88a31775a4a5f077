package unnamed;

final class PostPublishListener implements ItemListener {
   private final int type;
   private final int count;
   private final ItemListView list;
   private final PostMenu owner;

   public final void onItemDisplayed(ItemListView list, Widget item, int index, int x, int y, int width, int height) {
   }

   public final void onItemActivated(ItemListView list, Widget item, int index, int x, int y, int width, int height, boolean selected) {
      PostMenu.openCommentsOf(this.owner, this.type, this.count, this.list);
   }

   PostPublishListener(PostMenu owner, int type, int count, ItemListView list) {
      this.owner = owner;
      this.type = type;
      this.count = count;
      this.list = list;
   }
}
