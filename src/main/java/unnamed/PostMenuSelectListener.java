/*
 * Handles picks in the popup built by PostMenu.showPopup. Actions -10, -11 and -12 open PostMenu
 * lists of types "0", "1" and "d" for the owner id, -13 opens search entry and -9 opens a new
 * PhotoEntryListPanel. With a caller's listener, the popup is dismissed first and the opened
 * list's listener is replaced; the "d" list gets a PostDialogListener so that a tap reopens the
 * post for the caller.
 */
package unnamed;

final class PostMenuSelectListener implements PickListener {
   private final ItemListener callback;
   private final int ownerId;

   public final void onPick(Dialog dialog, int action, int x, int y) {
      if(this.callback != null) {
         DisplayManager.dismiss(dialog);
      }

      PostMenu post;
      switch(action) {
      case -13:
         post = null;
         PostMenu.showSearch(this.callback);
         break;
      case -12:
         post = new PostMenu(this.ownerId, "d");
         break;
      case -11:
         post = new PostMenu(this.ownerId, "1");
         break;
      case -10:
         post = new PostMenu(this.ownerId, "0");
         break;
      case -9:
         post = null;
         DisplayManager.show(new PhotoEntryListPanel(null));
         break;
      default:
         post = null;
         break;
      }

      if(post != null) {
         if(this.callback != null) {
            if(action == -12) {
               PostMenu.getList(post).setListener(new PostDialogListener(this, post, post));
            } else {
               PostMenu.getList(post).setListener(this.callback);
            }
         }

         post.open();
      }
   }

   PostMenuSelectListener(ItemListener callback, int ownerId) {
      this.callback = callback;
      this.ownerId = ownerId;
   }

   static ItemListener getCallback(PostMenuSelectListener listener) {
      return listener.callback;
   }
}
