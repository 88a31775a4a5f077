/*
 * Drives one chat conversation in a scrolling list. A label at index 0 loads older messages,
 * fetched pages are inserted just below it, and typed text is sent with a placeholder tile
 * appended at the bottom. The list reports activations and commands back here, the timeline
 * request reports fetched pages through the ResultPage handler, and the text box reports typed
 * text through the String handler. Fetched messages are also recorded in the shared id map and in
 * the session, and qualifying unread ones are marked read in one batch per page.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.TextField;

import renbebex.Commands;
import renbebex.Icons;
import renbebex.Renbebex;
import renbebex.Strings;

final class ConversationScreen implements ItemListener, ResultHandler, ResultCallback, PageListener {
   private final ItemListView list;
   private final ExecuteRequest timeline;
   private final MessageSession session;
   /**
    * Holds comma-terminated ids such as "12,15,"; addUnreadId fills it, and callers read and empty
    * it through getUnreadIds and clearUnreadIds.
    */
   private final StringBuffer unreadIds;
   /**
    * Stays false until the first page arrives; the first page selects the last item, and later
    * pages preserve the current selection instead.
    */
   private boolean initialized;
   /**
    * Placeholder tiles for messages being sent; each is also added to the list.
    */
   private final Vector pendingItems;
   private final Hashtable itemsById;

   ConversationScreen(MessageSession session, Hashtable itemsById) {
      this.session = session;
      this.itemsById = itemsById;
      this.unreadIds = new StringBuffer();
      this.pendingItems = new Vector();
      this.list = new ItemListView();
      this.updateTitle();
      // Timeline request bound to the account id; its pages come back through
      // onResult(ResultPage).
      this.timeline = new ExecuteRequest(session.getAccount().getId(), "h");
      this.timeline.setResultListener(this);
      int width = this.list.getClientWidth();
      LabelItem label;
      (label = new LabelItem(Strings.getString(56, "..."), FontRegistry.get(513), 2, width)).setValue(this);
      this.list.addItem(label);
      // OK restarts the chat manager and closes the list, help opens the composer, and about opens
      // the photo panel for this chat; see onResult(UiScreen, ResultCode).
      this.list.setCommand(ResultCode.OK, 3);
      this.list.setCommand(Commands.helpCommand, 1);
      this.list.setCommand(Commands.aboutCommand, 2);
      this.list.setListener(this);
      this.list.setSelectionListener(this);
      this.initialized = false;
   }

   final void loadEarlier(int count) {
      // Offset is the number of loaded messages: the -1 skips the label at index 0, so 16 items
      // including the label give offset 15.
      this.timeline.fetchRange(this.list.getItemCount() - 1, count);
   }

   private void writeMessage() {
      int userId = this.session.getAccount().getId();
      int chatId = this.session.getChatId();
      // Opens a text box of up to 3072 characters; the periodic task sends typing notices for this
      // chat, the option handler opens the emoji picker, and the entered text returns through
      // onResult(String, Object[]).
      TextBoxScreen.show(3072, TextField.ANY, null, this, null, true, new PeriodicRefreshTask(this, 0L, 5000L, userId, chatId), new EmojiOptionHandler(this));
   }

   public final void onItemActivated(ItemListView list, Widget item, int index, int x, int y, int unusedY, int w, boolean selected) {
      Object value;
      // Activating the label loads 15 older messages; a message with attachments gets a two-entry
      // popup at the touch point; anything else opens the composer.
      if((value = item.getValue()) == this) {
         this.loadEarlier(15);
      } else {
         Attachment[] attachments;
         if(value instanceof ChatMessage && !BoundedBuffer.isEmpty(attachments = ((ChatMessage)value).getAttachments())) {
            Dialog.showItems(x, y, new Label[]{new Label(Icons.mess.getTile(1), Strings.getString(11), 0), new Label(Icons.misc.getTile(8), Strings.getString(35), 1)}, new ActionMenuCallback(this, value, attachments));
         } else {
            this.writeMessage();
         }
      }
   }

   public final void onResult(ResultPage response) {
      if(response != null) {
         Message[] messages;
         // A page with null items counts as empty.
         int count = (messages = (Message[])response.items) == null?0:messages.length;
         int anchor = this.list.getSelectedIndex();
         int width = this.list.getClientWidth();
         // Repaint is suspended around the batch of inserts and the selection change so the list
         // redraws once.
         this.list.suspendRepaint();
         StringBuffer toMarkRead = new StringBuffer();

         // Each message is inserted at index 1, directly under the label, so a page [a, b, c] ends
         // up as label, c, b, a above the older content.
         for(int index = 0; index < count; ++index) {
            ChatMessage item = new ChatMessage(messages[index]);
            Integer id = new Integer(item.getId());
            this.itemsById.put(id, item);
            this.session.addMessageId(id);
            this.list.insertItem(item.createView(width), 1);
            // Queued for marking read only when flag 1 is set and flag 2 is not.
            if(!item.hasFlag(2) && item.hasFlag(1)) {
               toMarkRead.append(item.getId()).append(',');
            }
         }

         // A nonzero selection shifts by count so the same item stays selected: index 4 after 15
         // inserts becomes 19. If the label was selected and the page was empty, the label is
         // removed.
         if(!this.initialized) {
            this.list.selectIndex(this.list.getItemCount() - 1);
            this.initialized = true;
         } else if(anchor != 0) {
            this.list.selectIndex(anchor + count);
         } else if(count == 0) {
            this.list.removeItemAt(0);
         }

         this.list.resumeRepaint();
         if(toMarkRead.length() > 0) {
            // One markAsRead call covers the whole page; the id list keeps its trailing comma.
            Renbebex.getVK().markAsRead(null, toMarkRead.toString(), true);
         }
      }

   }

   public final void onResult(UiScreen screen, ResultCode code) {
      // Only commands from this screen's own list are handled.
      if(screen == this.list) {
         if(code == ResultCode.OK) {
            ChatManager.start();
            DisplayManager.dismiss(this.list);
         } else if(code == Commands.helpCommand) {
            this.writeMessage();
         } else if(Commands.aboutCommand == code) {
            int userId = this.session.getAccount().getId();
            DisplayManager.show(new PhotoEntryListPanel(new User(userId), this.session.getChatId()));
         }
      }

   }

   public final void onResult(String text, Object[] unusedX) {
      // Empty text sends nothing.
      if(text.length() > 0) {
         SwitchableTile tile;
         (tile = new SwitchableTile()).setDelegate(new ExpandableItem(Styles.DEFAULT, this.list.getClientWidth()));
         // The placeholder is appended at the bottom and kept in pendingItems; CleanupCallback
         // removes it from the list if sending fails.
         this.pendingItems.addElement(tile);
         this.list.addItem(tile);
         int anchor;
         // If the selection was on the last item before the append (now count-2), it moves to the
         // new tile so the view follows the new message.
         if((anchor = this.list.getSelectedIndex()) == this.list.getItemCount() - 2) {
            this.list.selectIndex(anchor + 1);
         }

         CleanupCallback cleanup = new CleanupCallback(this, tile);
         int userId = this.session.getAccount().getId();
         Renbebex.getVK().sendMessage(cleanup, userId, this.session.getChatId(), text, true, "", "", Strings.getString(106));
      }

   }

   public final void onItemLongPressed(ItemListView unusedList, Widget item, int unusedY, int x, int y, int z, int selectedOffset) {
   }

   final void triggerReload(ItemCallback callback) {
      // The session rebuilds its content with the callback, the title is refreshed, and then the
      // list is handed to the callback.
      this.session.buildContent(callback);
      this.updateTitle();
      callback.accept(this.list);
   }

   private void updateTitle() {
      // The title is the account name, followed in parentheses by a typing string while the
      // session reports typing, or otherwise by an online string when the account is online.
      StringBuffer buffer = new StringBuffer(this.session.getAccount().getName());
      if(this.session.isTyping()) {
         buffer.append(" (").append(BoundedBuffer.toDisplay(Strings.getString(224, "..."))).append(')');
      } else if(this.session.getAccount().isOnline()) {
         buffer.append(" (").append(BoundedBuffer.toDisplay(Strings.getString(36))).append(')');
      }

      this.list.setTitle(buffer.toString());
   }

   final ItemListView getList() {
      return this.list;
   }

   final MessageSession getSession() {
      return this.session;
   }

   final Vector getPendingItems() {
      return this.pendingItems;
   }

   final void addUnreadId(int id) {
      this.unreadIds.append(id).append(',');
   }

   final boolean isInitialized() {
      return this.initialized;
   }

   final String getUnreadIds() {
      return this.unreadIds.toString();
   }

   final void clearUnreadIds() {
      this.unreadIds.setLength(0);
   }

   /**
    * These static accessors let the popup and failure callbacks reach the composer and the list.
    */
   static void writeMessageIn(ConversationScreen screen) {
      screen.writeMessage();
   }

   static ItemListView listOf(ConversationScreen screen) {
      return screen.list;
   }
}
