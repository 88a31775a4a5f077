/*
 * Pages through a list built from a Request. Activating a row acts on that row, and the page menu
 * offers search, edit and delete for the selected row. Each screen owns one ItemListView and also
 * listens to it, so onItemActivated compares the view to tell the list's rows apart from the page
 * menu's Labels. Searches, sub-lists and menu choices each open a new NotifyScreen through open
 * and pass the target along.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.TextField;

import renbebex.Icons;
import renbebex.OptionStore;
import renbebex.Renbebex;
import renbebex.Strings;

/** Audio: a user's or group's tracks or albums, or a search, a page at a time; own tracks can be edited or deleted. */
public final class NotifyScreen extends PagedList implements ResultCallback {
   private final ItemListView list;
   private final User target;

   /** The owner's tracks; <code>target</code> is the group that tracks are added to, null for the user's own. */
   public NotifyScreen(int ownerId, User target) {
      this(new SortedRequest(ownerId, null, 0), new ItemListView(), target);
   }

   private NotifyScreen(Request request, ItemListView list, User target) {
      super(request, list);
      this.list = list;
      this.target = target;
      list.setItemListener(this);
   }

   /** The audio menu: all tracks and albums; with <code>mode</code> 2 also a search. A picker gets the chosen row. */
   public static void showMenu(int mode, int ownerId, int x, int y, LayoutCallback picker) {
      // With mode 1 or less the third slot is null instead of the search entry. Each Label's last
      // argument is the action id that MenuHandler.onPick switches on.
      Label[] items = new Label[]{new Label(Icons.main.getTile(5), Strings.getString(37), 0), new Label(Icons.auth.getTile(1), Strings.getString(111), 1), mode > 1?new Label(Icons.misc.getTile(6), Strings.getString(31), 2):null};
      Dialog.showItems(x, y, items, new MenuHandler(ownerId, null, picker));
   }

   /** The audio menu of a person's or a group's page; tracks are added to the group when it is one. */
   public static void showMenuFor(User owner, boolean group, int ownerId, int x, int y, LayoutCallback picker) {
      Label[] items = new Label[]{new Label(Icons.main.getTile(5), Strings.getString(37), 0), new Label(Icons.auth.getTile(1), Strings.getString(111), 1)};
      Dialog.showItems(x, y, items, new MenuHandler(ownerId, group?owner:null, picker));
   }

   static void open(Request request, User target, LayoutCallback picker) {
      ItemListView view = new ItemListView();
      NotifyScreen screen = new NotifyScreen(request, view, target);
      if(picker != null) {
         // Replaces the screen, set as listener in the constructor, so activating a row reaches
         // the picker instead of the row menus.
         view.setItemListener(picker);
      }
      screen.open();
   }

   private Object getSelectedData() {
      // Returns null for an empty list, so the callers' instanceof checks fail instead of reading
      // a missing row.
      return this.list.getItemCount() == 0?null:this.list.getSelectedItem().getValue();
   }

   public final void onItemActivated(ItemListView view, Widget item, int index, int x, int y, int width, int height, boolean touched) {
      if(view == this.list) {
         Object data = item.getValue();
         if(data instanceof PostNode) {
            ((PostNode)data).showMenu(this.target, x, y);
         } else if(data instanceof OwnerNode) {
            // Opens a nested list keyed by the row's source id, with this screen's target and no
            // picker.
            open(new SortedRequest(this.getId(), null, ((OwnerNode)data).getSource().getId()), this.target, null);
         }
         return;
      }

      if(!(item instanceof Label)) {
         return;
      }

      int action = ((Label)item).getActionId();
      // The menu is closed before the chosen action opens anything.
      DisplayManager.dismiss(view);
      switch(action) {
      case 1:
         TextBoxScreen.show(256, TextField.ANY, null, this);
         break;
      case 2:
         ((PostNode)this.getSelectedData()).openEditor(this);
         break;
      case 3:
         this.confirmDelete();
         break;
      default:
         break;
      }
   }

   public final void onResult(String text, Object[] args) {
      // Empty search text is ignored; each non-empty text opens another screen with this screen's
      // target and no picker.
      if(text.length() > 0) {
         open(new SortedRequest(this.getId(), text), this.target, null);
      }
   }

   protected final void buildMenu(Vector menu, boolean empty) {
      menu.addElement(new Label(Icons.misc.getTile(6), Strings.getString(31), 1));
      // Edit and delete appear only when the list is not empty, this screen is current and the
      // selected row is a PostNode.
      if(!empty && this.isCurrent() && this.getSelectedData() instanceof PostNode) {
         menu.addElement(new Label(Icons.actions.getTile(4), Strings.getString(65), 2));
         menu.addElement(new Label(Icons.actions.getTile(0), Strings.getString(12), 3));
      }
   }

   /** Deletes the selected track (asked first by the page menu). */
   protected final void deleteSelected() {
      AudioItem audio = ((PostNode)this.getSelectedData()).getAudio();
      // The delete is queued and the page is refreshed right away, without waiting for the queue.
      Renbebex.getVK().queueAudioDelete(audio.getId(), audio.getOwnerId());
      this.refresh();
   }

   protected final int pageSize() {
      return OptionStore.getInt(14);
   }

   /**
    * Serves both static menus: action 0 opens the sorted list, 1 opens the ItemRequest list and 2
    * opens a text box. Unlike the page menu's search, every list opened here keeps the menu's
    * target and picker.
    */
   private static final class MenuHandler implements PickListener, ResultCallback {
      private final int ownerId;
      private final User target;
      private final LayoutCallback picker;

      MenuHandler(int ownerId, User target, LayoutCallback picker) {
         this.ownerId = ownerId;
         this.target = target;
         this.picker = picker;
      }

      public final void onPick(Dialog menu, int action, int x, int y) {
         DisplayManager.dismiss(menu);
         if(action == 0) {
            open(new SortedRequest(this.ownerId, null, 0), this.target, this.picker);
         } else if(action == 1) {
            open(new ItemRequest(this.ownerId), this.target, this.picker);
         } else if(action == 2) {
            TextBoxScreen.show(256, TextField.ANY, null, this);
         }
      }

      public final void onResult(String text, Object[] args) {
         if(text.length() > 0) {
            open(new SortedRequest(this.ownerId, text), this.target, this.picker);
         }
      }
   }
}
