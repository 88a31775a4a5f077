/*
 * Comment screen for one Note. It loads through a NewsRequest built from the note's owner id and
 * note id, reports comment type 2, and allows commenting only when the note does. Deleting sends a
 * note-comment delete for the selected comment.
 */
package unnamed;

import renbebex.Renbebex;
import renbebex.OptionStore;

public final class PhotoList extends BaseMenuScreen {
   private final Note note;

   protected final DataItem getItem() {
      return this.note;
   }

   public final void deleteSelected() {
      Renbebex.getVK().deleteNoteComment(this, this.getSelected().getId(), this.note.getOwnerId());
   }

   public PhotoList(Note note) {
      this(note, new ItemListView());
   }

   private PhotoList(Note note, ItemListView list) {
      super(new NewsRequest(note.getOwnerId(), note.getId()), list);
      this.note = note;
   }

   protected final boolean canComment() {
      return this.note.isCommentable();
   }

   protected final int getCommentType() {
      return 2;
   }

   protected final boolean canDeleteSelected() {
      Comment comment;
      // Deletion is allowed for the comment's author or for the note's owner. With nothing
      // selected, only the owner qualifies.
      return (comment = this.getSelected()) != null && comment.getAuthor().getId() == super.getViewerId() || this.note.getOwnerId() == super.getViewerId();
   }

   protected final int pageSize() {
      return OptionStore.getInt(17);
   }
}
