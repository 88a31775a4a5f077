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
   private final StringBuffer selectedIds;
   private boolean initialized;
   private final Vector pendingItems;
   private final Hashtable itemsById;

   ConversationScreen(MessageSession session, Hashtable itemsById) {
      this.session = session;
      this.itemsById = itemsById;
      this.selectedIds = new StringBuffer();
      this.pendingItems = new Vector();
      this.list = new ItemListView();
      this.updateTitle();
      this.timeline = new ExecuteRequest(session.getAccount().getId(), "h");
      this.timeline.setResultListener(this);
      int width = this.list.getClientWidth();
      LabelItem label;
      (label = new LabelItem(Strings.getString(56, "..."), FontRegistry.get(513), 2, width)).setValue(this);
      this.list.addItem(label);
      this.list.setCommand(ResultCode.OK, 3);
      this.list.setCommand(Commands.helpCommand, 1);
      this.list.setCommand(Commands.aboutCommand, 2);
      this.list.setListener(this);
      this.list.setSelectionListener(this);
      this.initialized = false;
   }

   final void updateSlot(int index) {
      this.timeline.fetchRange(this.list.getItemCount() - 1, index);
   }

   private void reload() {
      int accountId = this.session.getAccount().getId();
      int sessionId = this.session.getId();
      TextBoxScreen.show(3072, TextField.ANY, null, this, null, true, new PeriodicRefreshTask(this, 0L, 5000L, accountId, sessionId), new ResultHandler2(this));
   }

   public final void onItemActivated(ItemListView list, Widget item, int index, int x, int y, int unusedY, int w, boolean selected) {
      Object o;
      if((o = item.getValue()) == this) {
         this.updateSlot(15);
      } else {
         Attachment[] attachments;
         if(o instanceof ChatMessage && !BoundedBuffer.isEmpty(attachments = ((ChatMessage)o).getAttachments())) {
            Dialog.showItems(x, y, new Label[]{new Label(Icons.mess.get(1), Strings.getString(11), 0), new Label(Icons.misc.get(8), Strings.getString(35), 1)}, new ActionMenuCallback(this, o, attachments));
         } else {
            this.reload();
         }
      }
   }

   public final void onResult(ResultPage response) {
      if(response != null) {
         Message[] messages;
         int count = (messages = (Message[])response.items) == null?0:messages.length;
         int anchor = this.list.getTextRowHeight();
         int width = this.list.getClientWidth();
         this.list.suspendRepaint();
         StringBuffer buffer = new StringBuffer();

         for(int index = 0; index < count; ++index) {
            ChatMessage item = new ChatMessage(messages[index]);
            Integer integer = new Integer(item.getId());
            this.itemsById.put(integer, item);
            this.session.addPendingId(integer);
            this.list.insertItem(item.createView(width), 1);
            if(!item.hasFlag(2) && item.hasFlag(1)) {
               buffer.append(item.getId()).append(',');
            }
         }

         if(!this.initialized) {
            this.list.selectIndex(this.list.getItemCount() - 1);
            this.initialized = true;
         } else if(anchor != 0) {
            this.list.selectIndex(anchor + count);
         } else if(count == 0) {
            this.list.removeItemAt(0);
         }

         this.list.resumeRepaint();
         if(buffer.length() > 0) {
            Renbebex.getVK().markAsRead(null, buffer.toString(), true);
         }
      }

   }

   public final void onResult(UiScreen screen, ResultCode code) {
      if(screen == this.list) {
         if(code == ResultCode.OK) {
            ChatManager.start();
            DisplayManager.dismiss(this.list);
         } else if(code == Commands.helpCommand) {
            this.reload();
         } else if(Commands.aboutCommand == code) {
            int accountId = this.session.getAccount().getId();
            DisplayManager.show(new PhotoEntryListPanel(new User(accountId), this.session.getId()));
         }
      }

   }

   public final void onResult(String text, Object[] unusedX) {
      if(text.length() > 0) {
         SwitchableTile tile;
         (tile = new SwitchableTile()).setDelegate(new ExpandableItem(Styles.DEFAULT, this.list.getClientWidth()));
         this.pendingItems.addElement(tile);
         this.list.addItem(tile);
         int anchor;
         if((anchor = this.list.getTextRowHeight()) == this.list.getItemCount() - 2) {
            this.list.selectIndex(anchor + 1);
         }

         CleanupCallback cleanup = new CleanupCallback(this, tile);
         int accountId = this.session.getAccount().getId();
         Renbebex.getVK().sendMessage(cleanup, accountId, this.session.getId(), text, true, "", "", Strings.getString(106));
      }

   }

   public final void onItemDisplayed(ItemListView unusedList, Widget item, int unusedY, int x, int y, int z, int selectedOffset) {
   }

   final void triggerReload(ItemCallback callback) {
      this.session.buildContent(callback);
      this.updateTitle();
      callback.accept(this.list);
   }

   private void updateTitle() {
      StringBuffer buffer = new StringBuffer(this.session.getAccount().getName());
      if(this.session.isComplete()) {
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

   final void addSelectedId(int id) {
      this.selectedIds.append(id).append(',');
   }

   final boolean isInitialized() {
      return this.initialized;
   }

   final String getSelectedIds() {
      return this.selectedIds.toString();
   }

   final void clearSelectedIds() {
      this.selectedIds.setLength(0);
   }

   static void triggerReload(ConversationScreen screen) {
      screen.reload();
   }

   static ItemListView listOf(ConversationScreen screen) {
      return screen.list;
   }
}
