/*
 * Used when the dialogs list (type "d") is opened with a caller's listener. Activating a row
 * reopens the selected post through PostMenu.reopenPost and hands on the caller's listener; long
 * presses go to the wrapped LayoutCallback.
 */
package unnamed;

final class PostDialogListener implements ItemListener {
   private final PostMenuSelectListener parent;
   private final PostMenu post;
   private final LayoutCallback listener;

   public final void onItemLongPressed(ItemListView list, Widget item, int index, int x, int y, int width, int height) {
      this.listener.onItemLongPressed(list, item, index, x, y, width, height);
   }

   PostDialogListener(PostMenuSelectListener parent, PostMenu post, LayoutCallback listener) {
      this.parent = parent;
      this.post = post;
      this.listener = listener;
   }

   public final void onItemActivated(ItemListView list, Widget item, int index, int x, int y, int width, int height, boolean selected) {
      PostMenu.reopenPost(this.post, null, true, PostMenuSelectListener.getCallback(this.parent));
   }
}
