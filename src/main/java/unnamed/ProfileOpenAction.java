package unnamed;

import renbebex.Renbebex;

final class ProfileOpenAction implements OkCancelListener {
   private final WallPost item;
   private final PostMenu owner;

   public final void onOk() {
      Renbebex.getVK().requestPhotos(this.owner, this.item.getProfile().getId(), this.item.getChatId());
   }

   public final void onCancel() {
   }

   ProfileOpenAction(PostMenu owner, WallPost item) {
      this.owner = owner;
      this.item = item;
   }
}
