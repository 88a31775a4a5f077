/*
 * Handles taps for two kinds of lists: the attach menu built by EntryListPanel.showAttachMenu, and
 * the browse screens opened from it for picking an existing audio, document, photo or post. Menu
 * actions 0 and 1 ask a question through TypeSwitchTask. On OK it records the file type in the
 * shared one-slot typeHolder and opens a file browser; on cancel it opens a browse screen wired
 * back to this listener. A pick from such a screen wraps the chosen value, puts it in the panel's
 * attachments, then closes both the menu and the browse screen.
 */
package unnamed;

import renbebex.Renbebex;
import renbebex.Strings;

final class EntryActionListener implements LayoutCallback {

   final LayoutCallback callback;
   private final Dialog menu;
   private final String[] typeHolder;
   private final PathListener pathListener;
   private final Object item;
   private final EntryListPanel panel;


   EntryActionListener(EntryListPanel panel, Dialog menu, String[] typeHolder, PathListener pathListener, Object item) {
      this.panel = panel;
      this.menu = menu;
      this.typeHolder = typeHolder;
      this.pathListener = pathListener;
      this.item = item;
      // Exposed so TypeSwitchTask can attach this same listener to the browse screens it opens.
      this.callback = this;
   }

   public final void onItemActivated(ItemListView view, Widget widget, int index, int x, int y, int width, int height, boolean pressed) {
      if(view == this.menu) {
         int userId = Renbebex.getVK().getUserId();
         int actionType;
         switch(actionType = ((Label)widget).getActionId()) {
         case 0:
         case 1:
            Dialog.showMessage(Strings.getString(202), new TypeSwitchTask(this, actionType, userId));
            return;
         case 2:
            NotifyScreen.showMenu(1, userId, x, y, this);
            return;
         case 3:
            PostMenu.showPopup(0, x, y, this);
            return;
         default:
            return;
         }
      } else {
         Object data;
         if((data = widget.getValue()) instanceof PostNode) {
            // When item is null the menu came from the add-attachment row, so replaceAttachment
            // appends instead of replacing.
            EntryListPanel.replaceAttachment(this.panel, this.item, new Attachment(((PostNode)data).getAudio()));
         } else if(data instanceof ShareNode) {
            EntryListPanel.replaceAttachment(this.panel, this.item, new Attachment(((ShareNode)data).getDoc()));
         } else if(data instanceof RangeItem) {
            EntryListPanel.replaceAttachment(this.panel, this.item, new Attachment(((RangeItem)data).getPhoto()));
         } else if(data instanceof WallPostNode) {
            EntryListPanel.replaceAttachment(this.panel, this.item, ((WallPostNode)data).getMessage());
         }

         // Both are closed because a pick ends the whole attach flow.
         DisplayManager.dismiss(this.menu);
         DisplayManager.dismiss(view);
      }
   }

   public final void onListKey(ItemListView view, int index, int keyCode, int action) {
      // Only key code -4 with action 0 closes the list; all other keys are ignored.
      if(action == 0 && -4 == keyCode) {
         DisplayManager.dismiss(view);
      }

   }

   public final void onItemLongPressed(ItemListView view, Widget widget, int index, int x, int y, int width, int height) {}

   static String[] getTypeHolder(EntryActionListener listener) {
      return listener.typeHolder;
   }

   static PathListener getPathListener(EntryActionListener listener) {
      return listener.pathListener;
   }
}
