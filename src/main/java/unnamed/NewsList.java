/*
 * Shows a paged list of feed content and handles taps on its rows by dispatching on the type of
 * value each row holds. It also keeps a locally saved set of news through CachedFont: the ids sit
 * in one comma-terminated list under "news/ids", and each entry's data sits under "news/<id>".
 * showNewsMenu builds the popup whose picks NewsMenuListener turns into new NewsList instances.
 * Helper classes such as NewsItemTask and NewsItemResultHandler call back into getList, loadItem
 * and loadOtherItem to refresh single rows.
 */
package unnamed;

import java.util.Vector;

import renbebex.Icons;
import renbebex.Renbebex;
import renbebex.OptionStore;
import renbebex.Strings;

public final class NewsList extends PagedList implements ItemCallback {
   private final ItemListView list;

   /**
    * Does nothing here; removing a saved entry goes through the action 3 branch of
    * onItemActivated.
    */
   public final void deleteSelected() {
   }

   private NewsList(Request request, ItemListView list) {
      super(request, list);
      this.list = list;
      list.setItemListener(this);
   }

   public NewsList(Request request) {
      this(request, new ItemListView());
   }

   /**
    * Registers an id as saved. It appends "id," to the id list and stores a Post encoded from an
    * empty string and zeros under "news/<id>", so the contains check in removeNews finds it later.
    */
   public static void addNews(String id) {
      CachedFont.append("news/ids", BoundedBuffer.encode(new StringBuffer().append(id).append(',').toString()));
      CachedFont.store(new StringBuffer().append("news/").append(id).toString(), Post.toBytes("", 0, 0, 0));
   }

   /**
    * When userId is the logged-in user, the own-account entries are added and userId is reset to 0
    * before it reaches NewsMenuListener. A negative userId drops the -23 entry. Example: the own
    * id gives -20, -25, -26, -27, -28, -22, -23, -24, while another user's id of -3 gives only -20
    * and -22.
    */
   public static void showNewsMenu(int x, int y, int userId) {
      boolean own = Renbebex.getVK().getUserId() == userId;
      if(own) {
         userId = 0;
      }

      Vector items;
      (items = new Vector()).addElement(new Label(Icons.news.getTile(0), Strings.getString(26), -20));
      if(own) {
         items.addElement(new Label(Icons.misc.getTile(7), Strings.getString(32), -25));
         items.addElement(new Label(Icons.news.getTile(4), Strings.getString(207), -26));
         items.addElement(new Label(Icons.like.getTile(2), "Likes", -27));
         items.addElement(new Label(Icons.misc.getTile(9), Strings.getString(208), -28));
      }

      items.addElement(new Label(Icons.news.getTile(1), Strings.getString(22), -22));
      if(userId >= 0) {
         items.addElement(new Label(Icons.news.getTile(2), Strings.getString(25), -23));
      }

      if(own) {
         items.addElement(new Label(Icons.news.getTile(3), Strings.getString(178), -24));
      }

      Dialog.showVector(x, y, items, new NewsMenuListener(userId));
   }

   static ItemListView getList(NewsList news) {
      return news.list;
   }

   protected final boolean isPublishable() {
      return true;
   }

   public final void onItemActivated(ItemListView list, Widget item, int index, int x, int y, int width, int height, boolean selected) {
      // Taps on this list's own rows dispatch on the row value's type; any other list reaching
      // here is the page menu, whose Labels carry action ids.
      if(list == this.list) {
         Object data;
         if((data = item.getValue()) instanceof DocNode) {
            FeedItem doc = ((DocNode)data).getFeedItem();
            // A photo document opens an ItemLayout picker. NewsStartHandler refreshes the picker
            // on each arrangePhotos callback, NewsCancelHandler closes it on OK, and
            // NewsPhotoSelectListener opens a photo's menu with the document's owner id.
            ItemLayout picker = new ItemLayout();
            NewsStartHandler startHandler = new NewsStartHandler(this, picker);
            NewsCancelHandler cancelHandler = new NewsCancelHandler(this, picker);
            NewsPhotoSelectListener selectListener = new NewsPhotoSelectListener(this, doc);
            picker.setCommand(ResultCode.OK, 3);
            picker.setSelectionListener(cancelHandler);
            picker.setListener(selectListener);
            PhotoListPanel.arrangePhotos((Photo[])doc.getContent(), picker, startHandler);
            DisplayManager.show(picker);
            return;
         }

         if(data instanceof StatusPresenter) {
            StatusPresenter status;
            (status = (StatusPresenter)data).showMenuFor(new NewsItemTask(this, status), x, y);
            return;
         }

         if(data instanceof PairItem) {
            PairItem pair;
            (pair = (PairItem)data).showMenu(new NewsItemResultHandler(this, pair), x, y);
            return;
         }

         if(data instanceof RangeItem) {
            ((RangeItem)data).showMenu(x, y);
            return;
         }

         if(data instanceof CommentNode) {
            new ItemMenu(((CommentNode)data).getComment().getAuthor()).showMenu(x, y);
         }

         return;
      }

      if(!(item instanceof Label)) {
         return;
      }

      int action = ((Label)item).getActionId();
      DisplayManager.dismiss(list);
      switch(action) {
      case 3:
         // Requires the selected row's value to be a StatusPresenter. Its status key names the
         // saved entry, which is deleted before the row itself is removed.
         removeNews(((StatusPresenter)this.list.getSelectedItem().getValue()).getStatus().getKey());
         this.list.removeItemAt(this.list.getSelectedIndex());
         break;
      default:
         break;
      }
   }

   protected final void showPage(Object[] items) {
      this.list.reset();
      // On the saved-news page an empty result shows an explanatory text block with cursor style 0
      // instead of rows; a null result otherwise leaves the list empty after reset.
      if(BoundedBuffer.isEmpty(items) && this.getName() == "mq_fav_news") {
         this.list.setCursorStyle(0);
         this.list.addItem(new TextBlock(Strings.getString(198), this.list.getClientWidth()));
         return;
      }

      if(items != null) {
         this.list.setCursorStyle(1);
         // Each PairItem lays itself out into the list for a notification array, with this
         // instance as its ItemCallback; other arrays use the superclass rendering.
         if(items instanceof Notification[]) {
            Notification[] notifications;
            int count = (notifications = (Notification[])items).length;
            int width = this.list.getClientWidth();

            for(int i = 0; i < count; ++i) {
               PairItem pair = new PairItem(notifications[i]);
               pair.layout(this.list, width, this, true);
            }

            return;
         }

         super.showPage(items);
      }
   }

   static Widget loadItem(NewsList news, ContentSource source) {
      return news.buildSource(source);
   }

   static Widget loadOtherItem(NewsList news, ContentSource source) {
      return news.buildSource(source);
   }

   /**
    * Does nothing unless "news/<id>" exists. Example with ids "7,12,30,": removing 12 finds no
    * leading "12,", so ",12," becomes "," and gives "7,30,"; removing 7 keeps the text after "7,"
    * and gives "12,30,".
    */
   public static void removeNews(String id) {
      String path;
      if(CachedFont.contains(path = new StringBuffer().append("news/").append(id).toString())) {
         String ids = RecordStoreWrapper.decodeBytes(CachedFont.load("news/ids"), false);
         // Ids are stored as "id1,id2,...,", so the first entry is matched together with its comma
         CachedFont.store("news/ids",
               BoundedBuffer.encode(ids.startsWith(new StringBuffer().append(id).append(',').toString()) ? ids.substring(id.length() + 1)
               : RecordStoreWrapper.replace(ids, new StringBuffer().append(',').append(id).append(',').toString(), ",")));
         CachedFont.removeFolder(path);
      }

   }

   protected final void buildMenu(Vector items, boolean shortMenu) {
      // Only the saved-news page with at least one row offers the action 3 removal entry, and only
      // in the full menu.
      if(!shortMenu && this.list.getItemCount() > 0 && this.getName() == "mq_fav_news") {
         items.addElement(new Label(Icons.actions.getTile(0), Strings.getString(12), 3));
      }
   }

   /**
    * Uses the same layout as addNews but stores the post's full encoding under its key. The key is
    * appended on every call, so saving one key twice lists it twice.
    */
   public static void saveNews(Post news) {
      String key = news.getKey();
      CachedFont.append("news/ids", BoundedBuffer.encode(new StringBuffer().append(key).append(',').toString()));
      CachedFont.store(new StringBuffer().append("news/").append(key).toString(), news.toBytes());
   }

   /**
    * Every callback from a row widget just invalidates the list so it redraws.
    */
   public final void accept(Widget widget) {
      this.list.invalidate();
   }

   protected final int pageSize() {
      return OptionStore.getInt(16);
   }

   /**
    * Ignores the count and always sets the same empty-list text.
    */
   protected final void onEmpty(int count) {
      this.list.setEmptyText(Strings.getString(24));
   }
}
