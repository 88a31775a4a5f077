/*
 * A paged list showing one item followed by its comments, with the item, the comment type and the
 * permissions supplied by subclasses. showPage rebuilds the rows. Activating a row opens that
 * row's own menu. buildMenu offers labels with action ids 1 and 3, which onItemActivated turns
 * into the comment sender or the delete confirmation.
 */
package unnamed;

import java.util.Vector;

import renbebex.Icons;
import renbebex.Renbebex;
import renbebex.Strings;

/** A post or a note with its comments, a page at a time: comment it, answer, like or delete a comment. */
public abstract class BaseMenuScreen extends PagedList implements ItemCallback {
   private final ItemListView list;

   protected BaseMenuScreen(Request request, ItemListView list) {
      super(request, list);
      this.list = list;
      // Registers this screen so that activations in the list reach onItemActivated.
      list.setItemListener(this);
   }

   /** What the comments are on. */
   protected abstract DataItem getItem();

   /** Whether the user may comment. */
   protected abstract boolean canComment();

   /** Whether the user may delete the selected comment. */
   protected abstract boolean canDeleteSelected();

   /** The kind of comments, as MessageSender sends them. */
   protected abstract int getCommentType();

   /** The signed-in user. */
   protected final int getViewerId() {
      return Renbebex.getVK().getUserId();
   }

   protected final Comment getSelected() {
      // getSelectedItem is only called on a non-empty list. The item row and the label rows hold
      // no CommentNode, so selecting them gives null.
      if(this.list.getItemCount() > 0) {
         Object data = this.list.getSelectedItem().getValue();
         if(data instanceof CommentNode) {
            return ((CommentNode)data).getComment();
         }
      }
      return null;
   }

   protected final void showPage(Object[] items) {
      // The width is read before reset so that the label rows can be sized to the list's client
      // area.
      int width = this.list.getClientWidth();
      this.list.reset();
      // The first row is always the commented item itself. It is followed by a heading and one row
      // per comment, or by a single no-comments label when the page is null or empty.
      this.list.addItem(this.buildSource(GraphicsWrapper.wrap(this.getItem())));
      if(items != null && items.length > 0) {
         this.list.addItem(new LabelItem(Strings.getString(32), FontRegistry.get(513), 2, width));
         for(int index = 0; index < items.length; ++index) {
            this.list.addItem(this.buildSource(new CommentNode((Comment)items[index])));
         }
      } else {
         this.list.addItem(new LabelItem(Strings.getString(112), FontRegistry.get(513), 2, width));
      }
   }

   public final void onItemActivated(ItemListView view, Widget item, int index, int x, int y, int width, int height, boolean touched) {
      // Rows of this list are handled here. Any other view is treated as a menu of Labels and is
      // dismissed before its action runs.
      if(view == this.list) {
         Object data = item.getValue();
         if(data instanceof CommentNode) {
            ((CommentNode)data).showMenu(this, x, y, this.getCommentType(), this.getItem(), this.getId());
         } else if(data instanceof Selectable) {
            ((Selectable)data).showMenu(x, y);
         }
         // Returning here keeps list rows from being read as menu labels.
         return;
      }

      if(item instanceof Label) {
         int action = ((Label)item).getActionId();
         DisplayManager.dismiss(view);
         if(action == 1) {
            CommentNode.showCommentSender(this.getCommentType(), this, this.getItem(), this.getId());
         } else if(action == 3) {
            this.confirmDelete();
         }
      }
   }

   /**
    * The ids 1 (comment) and 3 (delete) must match the branches in onItemActivated. The delete
    * entry is left out when the list is empty.
    */
   protected final void buildMenu(Vector menu, boolean empty) {
      if(this.canComment()) {
         menu.addElement(new Label(Icons.misc.getTile(7), Strings.getString(14), 1));
      }
      if(!empty && this.canDeleteSelected()) {
         menu.addElement(new Label(Icons.actions.getTile(0), Strings.getString(12), 3));
      }
   }

   public final void accept(Widget widget) {
      this.list.invalidate();
   }
}
