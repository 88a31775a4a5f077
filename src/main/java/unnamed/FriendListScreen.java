/*
 * Shows a paged list of people, groups or friend lists, and the small menus that open such lists.
 * The static menu methods put Labels with action ids into a Dialog. MenuHandler switches on the
 * picked id, builds the matching request and calls open, which makes a new screen; the search ids
 * first ask for text and build the request in onResult. With a picker, activating a person
 * dismisses the list and hands the person to the picker instead of showing the person's menu. A
 * friend list opens a nested screen that keeps the same picker.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.TextField;

import renbebex.Icons;
import renbebex.OptionStore;
import renbebex.Renbebex;
import renbebex.Strings;

/** A page of people or groups (friends, members, likers, groups); a picker when given a UserPickListener. */
public final class FriendListScreen extends PagedList {
   private final ItemListView list;
   private final UserPickListener picker;

   public FriendListScreen(int userId, String method) {
      this(new FriendsListRequest(userId, method));
   }

   public FriendListScreen(Request request) {
      this(request, new ItemListView());
   }

   public FriendListScreen(Request request, ItemListView list) {
      this(request, list, null);
   }

   /**
    * Only this private constructor takes a picker, so a picking screen comes only from open. The
    * list reports its activations to this screen, which onItemActivated relies on.
    */
   private FriendListScreen(Request request, ItemListView list, UserPickListener picker) {
      super(request, list);
      this.list = list;
      this.picker = picker;
      list.setItemListener(this);
   }

   /** The friends menu of a person: online, all, mutual; for oneself also requests, lists and search. */
   public static void showMenu(int userId, int x, int y) {
      // own decides the extra entries: ids 3, 4 and 5 appear only for the signed-in user, and id 2
      // (mutual friends) only for others.
      boolean own = Renbebex.getVK().getUserId() == userId;
      Vector items = new Vector();
      items.addElement(new Label(Icons.user.getTile(3), Strings.getString(36), 0));
      items.addElement(new Label(Icons.main.getTile(2), Strings.getString(37), 1));
      if(own) {
         items.addElement(new Label(Icons.actions.getTile(3), Strings.getString(39), 3));
         items.addElement(new Label(Icons.user.getTile(2), Strings.getString(58), 4));
         items.addElement(new Label(Icons.misc.getTile(6), Strings.getString(31), 5));
      } else {
         items.addElement(new Label(Icons.user.getTile(1), Strings.getString(38), 2));
      }
      // The handler keeps userId, so the lists open for the person whose menu this is; with no
      // picker each entry opens a plain screen.
      Dialog.showVector(x, y, items, new MenuHandler(userId, null));
   }

   /** The groups menu: one's groups, search, invitations. */
   public static void showMenuAt(int x, int y) {
      Label[] items = new Label[]{new Label(Icons.main.getTile(7), Strings.getString(221), 10), new Label(Icons.misc.getTile(6), Strings.getString(31), 11), new Label(Icons.actions.getTile(5), Strings.getString(226), 12)};
      // The handler gets the signed-in user's id: id 10 uses it, 11 asks for search words and 12
      // does not use it.
      Dialog.showItems(x, y, items, new MenuHandler(Renbebex.getVK().getUserId(), null));
   }

   /** Lets the user pick a person (from the quick menu, the friends or a search) for the callback. */
   public static void show(int x, int y, boolean peopleOnly, UserPickListener callback) {
      // The first entry's id is 21 when peopleOnly is set, else 20; MenuHandler passes action ==
      // 21 to FriendsListRequest, so peopleOnly reaches the request as a true flag.
      Label[] items = new Label[]{new Label(Icons.user.getTile(6), Strings.getString(54), peopleOnly?21:20), new Label(Icons.user.getTile(3), Strings.getString(36), 0), new Label(Icons.main.getTile(2), Strings.getString(37), 1), new Label(Icons.misc.getTile(6), Strings.getString(31), 5)};
      Dialog.showItems(x, y, items, new MenuHandler(Renbebex.getVK().getUserId(), callback));
   }

   static void open(Request request, UserPickListener picker) {
      if(picker == null) {
         new FriendListScreen(request).open();
      } else {
         new FriendListScreen(request, new ItemListView(), picker).open();
      }
   }

   public final void onItemActivated(ItemListView view, Widget item, int index, int x, int y, int width, int height, boolean touched) {
      // Only items of this screen's own list are handled.
      if(view != this.list) {
         return;
      }

      Object data = item.getValue();
      if(data instanceof ItemMenu) {
         if(this.picker != null) {
            // The list is dismissed before the callback runs. Only ItemMenu items can be picked; a
            // GroupNode always opens a nested list.
            DisplayManager.dismiss(this.list);
            this.picker.onSelect(((ItemMenu)data).getItem());
         } else {
            ((ItemMenu)data).showMenuWith(this, x, y);
         }
      } else if(data instanceof GroupNode) {
         // A friend list opens as a new screen listing the members of that list of the signed-in
         // user, and the picker is passed on so picking still works one level down.
         open(new FriendsListRequest(Renbebex.getVK().getUserId(), ((GroupNode)data).getFriendList().getId(), "fr_li"), this.picker);
      }
   }

   // the requests give people and groups (User[]), which are no DataItem, or friend lists: GraphicsWrapper wraps each
   protected final void showPage(Object[] items) {
      // reset empties the previous page first; a null items array leaves the list empty.
      this.list.reset();
      for(int index = 0; items != null && index < items.length; ++index) {
         this.list.addItem(this.buildSource(GraphicsWrapper.wrap(items[index])));
      }
   }

   // the people's own menus (ItemMenu) carry the actions; the page menu has only paging
   protected final void buildMenu(Vector menu, boolean empty) {
   }

   protected final void deleteSelected() {
      this.refresh();
   }

   protected final int pageSize() {
      // Page size comes from stored option 13, read on each call, so a changed setting applies to
      // the next page.
      return OptionStore.getInt(13);
   }

   /** Opens the list picked from one of the menus above; search asks for the words first. */
   private static final class MenuHandler implements PickListener, ResultCallback {
      /**
       * userId is whose lists the menu opens. searchAction remembers whether id 5 or id 11 asked
       * for text, because onResult gets only the text.
       */
      private final int userId;
      private final UserPickListener picker;
      private int searchAction;

      MenuHandler(int userId, UserPickListener picker) {
         this.userId = userId;
         this.picker = picker;
      }

      public final void onPick(Dialog menu, int action, int x, int y) {
         // The menu is dismissed before any list opens; an id not listed below closes it and does
         // nothing else.
         DisplayManager.dismiss(menu);
         switch(action) {
         case 0:
            open(new FriendsListRequest(this.userId, "friends_online"), this.picker);
            break;
         case 1:
            open(new FriendsListRequest(this.userId, "friends"), this.picker);
            break;
         case 2:
            open(new FriendsListRequest(this.userId, "friends_mutual"), this.picker);
            break;
         case 3:
            open(new FriendsListRequest(this.userId, "friends_new"), this.picker);
            break;
         case 4:
            open(new AppUsersRequest(), this.picker);
            break;
         case 5:
         case 11:
            this.searchAction = action;
            // Asks for up to 256 characters of any text; the answer comes back to onResult with
            // this handler as the callback.
            TextBoxScreen.show(256, TextField.ANY, null, this);
            break;
         case 10:
            // Ids 10 and 12 open without the picker, even when one was given.
            open(new PhotoRequest(this.userId, ""), null);
            break;
         case 12:
            open(new PhotoRequest(), null);
            break;
         case 20:
         case 21:
            // Ids 20 and 21 come only from show; the flag is true for 21.
            open(new FriendsListRequest(action == 21), this.picker);
            break;
         }
      }

      public final void onResult(String text, Object[] args) {
         // An empty answer opens nothing. Id 11 searches with PhotoRequest; any other stored id
         // (only 5 gets here) searches with FriendsListRequest.
         if(text.length() > 0) {
            open(this.searchAction == 11?(Request)new PhotoRequest(text):new FriendsListRequest(text), this.picker);
         }
      }
   }
}
