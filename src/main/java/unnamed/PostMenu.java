/*
 * Shows a paged list of messages as WallPostNode rows; its behaviour depends on the request name,
 * tested here against "0", "1", "s", "d" and "h". Tapping a row runs openPost, which opens a
 * per-user history list, opens the row's menu, marks the row read, or goes to the reply screen.
 * Page-menu Labels are handled by action id. The list and the filter index are the instance state,
 * and static accessors expose them to helper listeners such as PostSortListener,
 * PostPublishListener and PostRefreshTask. showPopup builds the top-level message popup.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.TextField;

import renbebex.Icons;
import renbebex.Renbebex;
import renbebex.OptionStore;
import renbebex.QuickMenu;
import renbebex.Strings;

public final class PostMenu extends PagedList implements ItemCallback {
   /**
    * This Label is shared by all instances. showPopup reuses it each time, and PostMenuListener
    * keeps its image copied from QuickMenu.mailItem.
    */
   private static final Label inboxItem;
   private static final ItemCallback inboxIconListener;
   private final ItemListView list;
   /**
    * This is the index chosen in the action 7 sort picker, and every instance starts at 0.
    */
   private int filterIndex;

   static void setFilterIndexOf(PostMenu post, int index) {
      post.setFilterIndex(index);
   }

   // Stores the chosen filter index and passes the matching filter to the list
   private void setFilterIndex(int index) {
      this.filterIndex = index;
      String filter;
      // Example: index 1 gives filter "1", index 2 gives "4", and anything else, including 0,
      // gives "0".
      if(index == 1) {
         filter = "1";
      } else if(index == 2) {
         filter = "4";
      } else {
         filter = "0";
      }

      super.applyFilter(filter);
   }

   /**
    * Requires a selected row whose value is a WallPostNode.
    */
   private WallPostNode getSelectedPost() {
      return (WallPostNode)this.list.getSelectedItem().getValue();
   }

   private void showAuthorMenu(int x, int y) {
      new ItemMenu(this.getSelectedPost().getMessage().getProfile()).showMenu(x, y);
   }

   private Widget createRow(WallPostNode node, int width) {
      return node.build(width, this, this.isPublishable());
   }

   /**
    * Publishable only for types "0", "1" and "s". Type names are compared with ==, so these checks
    * match only when getName returns these same literal instances.
    */
   protected final boolean isPublishable() {
      String type;
      if((type = super.getName()) != "0" && type != "1" && type != "s") {
         return false;
      }

      return true;
   }

   /**
    * On any list type other than "0", a PostResultHandler is attached, so the source list is
    * dismissed and the result is forwarded to onResult when the reply finishes. Type "0" passes
    * null instead.
    */
   private void writeReply(int userId, int chatId, ItemListView source) {
      PostResultHandler handler;
      if(super.getName() != "0") {
         handler = new PostResultHandler(this, source);
      } else {
         handler = null;
      }

      DisplayManager.show(new PhotoEntryListPanel(new User(userId), chatId, handler));
   }

   public final void deleteSelected() {
      Renbebex.getVK().deleteMessage(this, this.getSelectedPost().getMessage().getId());
   }

   protected final void showPage(Object[] items) {
      this.list.reset();
      if(items != null) {
         Message[] posts = (Message[])items;
         int width = this.list.getClientWidth();
         this.isPublishable();

         for(int i = 0; i < posts.length; ++i) {
            this.list.addItem(this.createRow(new WallPostNode(posts[i]), width));
         }
      }

   }

   /**
    * Long-pressing a row of this list opens the author's ItemMenu; long presses in other lists are
    * ignored.
    */
   public final void onItemLongPressed(ItemListView list, Widget item, int index, int x, int y, int width, int height) {
      if(this.list == list) {
         this.showAuthorMenu(x, y);
      }
   }

   public final void onItemActivated(ItemListView list, Widget item, int index, int x, int y, int width, int height, boolean selected) {
      // A tap on a row goes through openPost inline; otherwise the tap came from the page menu.
      if(this.list == list) {
         this.openPost(null, true, null);
         return;
      }

      if(!(item instanceof Label)) {
         return;
      }

      int action;
      // Actions 1, 4 and 6 leave the menu on screen. Action 1 hands the menu to openPost as the
      // source list, which writeReply may dismiss later.
      if((action = ((Label)item).getActionId()) != 1 && action != 4 && action != 6) {
         DisplayManager.dismiss(list);
      }

      Message post = this.getSelectedPost().getMessage();
      switch(action) {
      case 1:
         this.openPost(list, false, null);
         return;
      case 2:
         // In the dialogs list, action 2 asks first, and OK deletes the whole conversation;
         // elsewhere it confirms deleting just the selected message.
         if(this.getName() == "d") {
            Dialog.showMessage(Strings.getString(199), new ProfileOpenAction(this, post));
            return;
         }

         this.confirmDelete();
         return;
      case 4:
         // Places the author menu at the centre of the tapped Label.
         this.showAuthorMenu(x + item.getWidth() / 2, y + item.getHeight() / 2);
         return;
      case 5:
         showSearch(null);
         return;
      case 6:
         new ContentForm(post.getAllAttachments()).open();
         return;
      case 7: {
         // Builds an exclusive choice of three sort options and preselects the current
         // filterIndex. PostSortListener applies the choice only when it changed.
         ChoiceGroup picker;
         (picker = new ChoiceGroup(Strings.getString(183), Choice.EXCLUSIVE)).append(Strings.getString(37));
         picker.append(Strings.getString(184));
         picker.append(Strings.getString(185));
         picker.setItemSelected(this.filterIndex, true);
         ItemList form;
         (form = new ItemList(null)).append(picker);
         PostSortListener listener = new PostSortListener(this, picker);
         form.setCommand(ResultCode.OK, 3);
         form.setSelectionListener(listener);
         DisplayManager.show(form);
         break;
      }
      case 8:
         DisplayManager.show(new PhotoEntryListPanel(post, null));
         return;
      case 9:
         ChatManager.addSessionFromEntry(post);
         return;
      default:
         break;
      }
   }

   /**
    * Decides what a tap on a row does. The source list, when given, is the screen to close once a
    * reply completes; a listener, when given, is attached to any history list opened from the
    * dialogs list.
    */
   private void openPost(ItemListView source, boolean inline, ItemListener listener) {
      WallPostNode node;
      Message post = (node = this.getSelectedPost()).getMessage();
      String type = super.getName();
      int userId = post.getProfile().getId();
      boolean needsRead = type == "0";
      int ownerId;
      int chatId;
      // A negative list id denotes a chat whose id is its negation, for example -7 gives chatId 7;
      // otherwise the post's own chat id is used.
      if((ownerId = super.getId()) < 0) {
         chatId = -ownerId;
      } else {
         chatId = post.getChatId();
      }

      // An inline tap in the dialogs list opens a type "h" history list for the peer. A chat peer
      // is addressed as userId -chatId.
      if(type == "d" && inline) {
         if(chatId > 0) {
            userId = -chatId;
         }

         PostMenu history = new PostMenu(userId, "h");
         if(listener != null) {
            history.list.setListener(new ForwardingListener(this, listener));
         }

         history.open();
         return;
      }

      // In history and dialogs lists, a post from someone else needs a read mark. The user's own
      // post redirects the reply to the list's owner id instead.
      if(type == "h" || type == "d") {
         if(Renbebex.getVK().getUserId() != userId) {
            needsRead = true;
         } else {
            userId = ownerId;
         }
      }

      PostPublishListener publisher = new PostPublishListener(this, userId, chatId, source);
      // An unread post that needs a read mark opens its menu and sends markAsRead, and
      // PostRefreshTask re-renders the row as read; an inline tap stops there. Otherwise an inline
      // tap tries the row menu and falls back to the reply screen when openMenu returns false.
      if(!post.isRead() && needsRead) {
         node.openMenu(publisher, this.isPublishable());
         Renbebex.getVK().markAsRead(new PostRefreshTask(this, post, node), String.valueOf(post.getId()), false);
         if(inline) {
            return;
         }
      }

      if(inline && node.openMenu(publisher, this.isPublishable())) {
         return;
      }

      this.writeReply(userId, chatId, source);
   }

   /**
    * Opens a text entry screen. PostUrlCallback turns non-empty text into a PostMenu on an
    * ExecuteRequest and passes on the optional listener.
    */
   public static void showSearch(ItemListener listener) {
      TextBoxScreen.show(450, TextField.ANY, null, new PostUrlCallback(listener), null, true);
   }

   public PostMenu(int ownerId, String type) {
      this(new ExecuteRequest(ownerId, type));
   }

   /**
    * Key code -3 with state 0 on a non-empty list asks to delete the selected post; every other
    * key goes to the superclass.
    */
   public final void onListKey(ItemListView list, int index, int keyCode, int state) {
      if(list == this.list && state == 0 && this.list.getItemCount() > 0 && keyCode == -3) {
         this.confirmDelete();
         return;
      }

      super.onListKey(list, index, keyCode, state);
   }

   /**
    * Always opens the selected post inline with no source list, whatever list and inline are
    * passed. Only the listener is used, for any history list that gets opened.
    */
   static void reopenPost(PostMenu post, ItemListView list, boolean inline, ItemListener listener) {
      post.openPost(null, true, listener);
   }

   /**
    * Every new instance starts on filter index 0, which is filter "0".
    */
   private PostMenu(Request request, ItemListView list) {
      super(request, list);
      this.setFilterIndex(0);
      this.list = list;
      list.setItemListener(this);
   }

   /**
    * capacity is only a size hint for the Vector, but it also decides the search entry. Full menus
    * start at 5 and go to 6 unless the type is "s", and only 6 adds action 5. Example: a full menu
    * of type "s" has no search entry, type "1" has one, and a short menu stays at 2.
    */
   protected final void buildMenu(Vector items, boolean shortMenu) {
      String type = super.getName();
      int capacity = 2;
      if(!shortMenu) {
         capacity = 5;
         if(type != "s") {
            capacity++;
         }
      }

      items.ensureCapacity(capacity);
      // Only the type "0" list gets the sort entry, in both short and full menus.
      if(type == "0") {
         items.addElement(new Label(Icons.actions.getTile(7), Strings.getString(183), 7));
      }

      if(!shortMenu) {
         items.addElement(new Label(Icons.mess.getTile(1), Strings.getString(11), 1));
         items.addElement(new Label(Icons.mess.getTile(4), Strings.getString(29), 9));
         // The attachments entry appears only when the selected post has attachments; this reads
         // the selected row, so a full menu needs one.
         if(this.getSelectedPost().getMessage().getAllAttachments() != null) {
            items.addElement(new Label(Icons.misc.getTile(8), Strings.getString(35), 6));
         }

         items.addElement(new Label(Icons.mess.getTile(0), Strings.getString(217), 8));
         items.addElement(new Label(Icons.user.getTile(5), Strings.getString(27), 4));
         if(capacity > 5) {
            items.addElement(new Label(Icons.misc.getTile(6), Strings.getString(31), 5));
         }

         items.addElement(new Label(Icons.actions.getTile(0), Strings.getString(12), 2));
      }
   }

   public PostMenu(Request request) {
      this(request, new ItemListView());
   }

   protected final int pageSize() {
      return OptionStore.getInt(15);
   }

   /**
    * Every callback from a row widget just invalidates the list so it redraws.
    */
   public final void accept(Widget widget) {
      this.list.invalidate();
   }

   static ItemListView getList(PostMenu post) {
      return post.list;
   }

   static {
      // Built once when the class loads.
      inboxItem = new Label(Icons.mess.getTile(2), Strings.getString(18), -10);
      inboxIconListener = new PostMenuListener();
   }

   static Label getInboxItem() {
      return inboxItem;
   }

   static int getFilterIndexOf(PostMenu post) {
      return post.filterIndex;
   }

   static Widget createRowOf(PostMenu post, WallPostNode node, int width) {
      return post.createRow(node, width);
   }

   static void writeReplyOf(PostMenu post, int userId, int chatId, ItemListView source) {
      post.writeReply(userId, chatId, source);
   }

   /**
    * With no listener, an extra action -9 entry opens a new PhotoEntryListPanel. inboxIconListener
    * is registered on QuickMenu.mailItem and also called directly, so the inbox Label copies the
    * mail item's image right away.
    */
   public static void showPopup(int ownerId, int x, int y, ItemListener listener) {
      Vector items = new Vector(5);
      if(listener == null) {
         items.addElement(new Label(Icons.mess.getTile(0), Strings.getString(243), -9));
      }

      QuickMenu.mailItem.addListener(inboxIconListener);
      inboxIconListener.accept(QuickMenu.mailItem);
      items.addElement(inboxItem);
      items.addElement(new Label(Icons.mess.getTile(3), Strings.getString(19), -11));
      items.addElement(new Label(Icons.mess.getTile(5), Strings.getString(20), -12));
      items.addElement(new Label(Icons.misc.getTile(6), Strings.getString(31), -13));
      Dialog.showVector(x, y, items, new PostMenuSelectListener(listener, ownerId));
   }
}
