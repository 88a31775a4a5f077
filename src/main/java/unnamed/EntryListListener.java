/*
 * Routes taps on the compose list by the tapped row's value. The recipients vector marks the
 * add-recipient row and opens the friend picker. An ItemMenu is a recipient row and gets a
 * one-button remove popup. Null or a NameValuePair opens the attach menu.
 */
package unnamed;

import renbebex.Icons;

final class EntryListListener implements LayoutCallback {

   private final EntryListPanel panel;


   EntryListListener(EntryListPanel panel) {
      this.panel = panel;
   }

   public final void onItemActivated(ItemListView view, Widget widget, int index, int x, int y, int width, int height, boolean pressed) {
      if(view == this.panel) {
         Object data;
         if((data = widget.getValue()) == EntryListPanel.recipientsOf(this.panel)) {
            EntryListPanel.showFriendPicker(this.panel, x, y);
            return;
         }

         if(data instanceof ItemMenu) {
            Dialog.showItems(x, y, new Label[]{new Label(Icons.actions.getTile(6), 0, null)}, new EntryRemover(this, data));
            return;
         }

         // Null is the add-attachment row, which rebuild gives no value; a NameValuePair is a file
         // not yet uploaded, and picking again replaces it in place.
         if(data == null || data instanceof NameValuePair) {
            EntryListPanel.showAttachMenu(this.panel, data, x, y);
         }
      }

   }

   public final void onListKey(ItemListView view, int index, int keyCode, int action) {
      if(action == 0 && -4 == keyCode) {
         DisplayManager.dismiss(view);
      }

   }

   public final void onItemLongPressed(ItemListView view, Widget widget, int index, int x, int y, int width, int height) {}

   static EntryListPanel getPanel(EntryListListener listener) {
      return listener.panel;
   }
}
