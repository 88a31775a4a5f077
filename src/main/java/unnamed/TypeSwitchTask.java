/*
 * Answers the question shown for attach actions 0 and 1. OK stores photo or doc in the shared type
 * slot and opens a file browser that reports to the stored path listener. Cancel opens the user's
 * wall posts for action 1 or all their photos for action 0, with the entry listener attached so a
 * tap picks the item.
 */
package unnamed;

final class TypeSwitchTask implements OkCancelListener {

   private final int actionType;
   private final int userId;
   private final EntryActionListener listener;


   TypeSwitchTask(EntryActionListener listener, int actionType, int userId) {
      this.listener = listener;
      this.actionType = actionType;
      this.userId = userId;
   }

   public final void onOk() {
      boolean photo = this.actionType == 0;
      // The type is written before the browser opens so NewEntryCallback can read it when a path
      // arrives.
      EntryActionListener.getTypeHolder(this.listener)[0] = photo?"photo":"doc";
      new FileBrowser(photo?2:4, EntryActionListener.getPathListener(this.listener)).show();
   }

   public final void onCancel() {
      if(this.actionType == 1) {
         ItemListView view = new ItemListView();
         HomeScreen screen = new HomeScreen(new WallPostRequest(this.userId), view);
         view.setItemListener(this.listener.callback);
         screen.open();
      } else {
         ItemLayout layout = new ItemLayout();
         PhotoListPanel photos = new PhotoListPanel(new UserPhotosRequest(this.userId, "getAll"), layout);
         layout.setItemListener(this.listener.callback);
         photos.open();
      }

   }
}
