/*
 * Shows a user's documents page by page and handles two kinds of activation. Items of the list
 * show their own menu. The page menu, filled by buildMenu, offers an upload whose Label carries id
 * 1; picking it dismisses that menu and starts a document upload in which the user chooses the
 * file.
 */
package unnamed;

import java.util.Vector;

import renbebex.Icons;
import renbebex.OptionStore;
import renbebex.Strings;

/** The documents of a user (docs.get), a page at a time; one's own list offers an upload. */
public final class HomeScreen extends PagedList {
   private final ItemListView list;

   public HomeScreen(int ownerId) {
      this(new WallPostRequest(ownerId), new ItemListView());
   }

   public HomeScreen(WallPostRequest request, ItemListView list) {
      super(request, list);
      this.list = list;
      list.setItemListener(this);
   }

   public final void onItemActivated(ItemListView view, Widget item, int index, int x, int y, int width, int height, boolean touched) {
      if(view == this.list) {
         Object data = item.getValue();
         // Items that are not Selectable do nothing when activated.
         if(data instanceof Selectable) {
            ((Selectable)data).showMenu(x, y);
         }
      } else if(item instanceof Label && ((Label)item).getActionId() == 1) {
         DisplayManager.dismiss(view);
         new FileUploader(FileUploader.DOCUMENT).start();
      }
   }

   protected final void buildMenu(Vector menu, boolean empty) {
      // The upload entry is added only while this screen is current.
      if(this.isCurrent()) {
         menu.addElement(new Label(Icons.main.getTile(8), Strings.getString(66), 1));
      }
   }

   protected final void deleteSelected() {
      this.refresh();
   }

   protected final int pageSize() {
      // Page size comes from stored option 18, read for every page.
      return OptionStore.getInt(18);
   }
}
