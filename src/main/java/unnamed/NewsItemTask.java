/*
 * Event callback for a status item's menu. When the request completes, it rebuilds that item's
 * widget and sets it into the owning news list.
 */
package unnamed;

final class NewsItemTask extends IntEventListener {
   private final StatusPresenter item;
   private final NewsList owner;

   NewsItemTask(NewsList owner, StatusPresenter item) {
      this.owner = owner;
      this.item = item;
   }

   public final void onEvent(ApiRequest request) {
      NewsList.getList(this.owner).setItem(NewsList.loadItem(this.owner, this.item));
   }
}
