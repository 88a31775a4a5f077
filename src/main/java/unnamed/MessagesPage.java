/*
 * Shows a paged list of message items fetched by a WallSearchRequest for one owner id, and acts as
 * its own item listener. Tapping a row of the main list opens that item's menu. Tapping a Label in
 * the page menu dismisses the menu and runs its action id: 1 asks to confirm deletion, 2 opens the
 * editor with a MessagesOpenTask that rebuilds the row afterwards, and 3 shows a new NoteScreen.
 */
package unnamed;

import java.util.Vector;

import renbebex.Icons;
import renbebex.Renbebex;
import renbebex.OptionStore;
import renbebex.Strings;

public final class MessagesPage extends PagedList {
   private final ItemListView list;

   private MessageItem getSelectedItem() {
      // Yields null when the list has no rows; otherwise it returns the value stored on the
      // selected widget.
      return this.list.getItemCount() == 0?null:(MessageItem)this.list.getSelectedItem().getValue();
   }

   public final void deleteSelected() {
      Renbebex.getVK().deleteNote(this, this.getSelectedItem().getSource().getId());
   }

   static ItemListView getList(MessagesPage page) {
      return page.list;
   }

   private MessagesPage(WallSearchRequest request, ItemListView list) {
      super(request, list);
      this.list = list;
      list.setItemListener(this);
   }

   protected final void buildMenu(Vector items, boolean shortMenu) {
      // Entries appear only while this page is the current screen, and the short menu keeps just
      // the action 3 entry.
      if(this.isCurrent()) {
         items.addElement(new Label(Icons.actions.getTile(3), Strings.getString(66), 3));
         if(!shortMenu) {
            items.addElement(new Label(Icons.actions.getTile(4), Strings.getString(65), 2));
            items.addElement(new Label(Icons.actions.getTile(0), Strings.getString(12), 1));
         }
      }
   }

   protected final int pageSize() {
      return OptionStore.getInt(18);
   }

   static Widget loadItem(MessagesPage page, ContentSource source) {
      return page.buildSource(source);
   }

   public final void onItemActivated(ItemListView list, Widget item, int index, int x, int y, int width, int height, boolean selected) {
      if(list == this.list) {
         this.getSelectedItem().showMenu(x, y);
         return;
      }

      if(!(item instanceof Label)) {
         return;
      }

      MessageItem message = this.getSelectedItem();
      int action = ((Label)item).getActionId();
      DisplayManager.dismiss(list);
      switch(action) {
      case 1:
         this.confirmDelete();
         return;
      case 2:
         message.openEditor(new MessagesOpenTask(this, message), 1);
         break;
      case 3:
         DisplayManager.show(new NoteScreen(null, 0, this));
         return;
      default:
         break;
      }
   }

   public MessagesPage(int ownerId) {
      this(new WallSearchRequest(ownerId), new ItemListView());
   }
}
