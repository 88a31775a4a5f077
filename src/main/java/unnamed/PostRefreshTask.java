/*
 * Runs when the read-mark request finishes. It marks the message read locally, then rebuilds its
 * row at the list's current client width and sets it into the owner's list.
 */
package unnamed;

final class PostRefreshTask extends IntEventListener {
   private final Message item;
   private final WallPostNode row;
   private final PostMenu owner;

   PostRefreshTask(PostMenu owner, Message item, WallPostNode row) {
      this.owner = owner;
      this.item = item;
      this.row = row;
   }

   public final void onEvent(ApiRequest request) {
      this.item.markRead(true);
      PostMenu.getList(this.owner).setItem(PostMenu.createRowOf(this.owner, this.row, PostMenu.getList(this.owner).getClientWidth()));
   }
}
