/*
 * Presents one wall post: it builds the post's widget, offers its action menu, and produces a
 * plain-text form of it. buildWithOptions lays out the header, text, a quoted post rendered
 * recursively in compact form, attachments and count rows, and sets this presenter as the block's
 * value and owner. showActionMenu fills a dialog with entries whose action ids StatusMenuListener
 * dispatches. It wraps the caller's listener in LikesRepostsCallback so the post's counts update
 * before the caller is notified.
 */
package unnamed;

import renbebex.Icons;
import renbebex.Renbebex;
import renbebex.OptionStore;
import renbebex.Strings;

public final class StatusPresenter extends ContentSource implements TextSource, Selectable {
   private final Post status;

   public StatusPresenter(Post status) {
      this.status = status;
   }

   public final Widget build(int width, ItemCallback callback, boolean truncate) {
      return this.buildWithOptions(width, callback, false, truncate);
   }

   private Widget buildWithOptions(int width, ItemCallback callback, boolean compact, boolean truncate) {
      TextBlock block = new TextBlock(width);
      // The author avatar sits beside the header only when option 12 is on and a callback is
      // given.
      int embed = OptionStore.getBool(12) && callback != null?1:0;
      TextBlock header = new TextBlock(width);
      // Compact mode, used for quoted posts, prefixes the header with a post icon.
      if(compact) {
         header.addImage(Icons.post.getTile(10));
      }

      header.addText(this.status.getAuthor().getName(), 513);
      header.newLine();
      header.addText(Clock.formatDate(this.status.getDate(), true), 513, 2);
      block.addItem(embed != 0?new ElementGroup(new Widget[]{new ItemMenu(this.status.getAuthor()).getAvatar(callback), header}, width):header);
      block.addEmpty();
      String text;
      int textLength;
      // Text is added only when non-empty; with truncate on, a display length above 140 cuts it by
      // substring to the first 140 characters and appends a marker icon.
      if((textLength = BoundedBuffer.lengthOf(text = this.status.getText())) > 0) {
         int displayLength = RecordStoreWrapper.displayLength(text);
         if(truncate && displayLength > 140) {
            block.addText(text.substring(0, 140));
            block.addImage(Icons.post.getTile(12));
         } else {
            block.addText(text);
         }

         block.newLine();
      }

      Post quoted;
      // A quoted post is built by a new presenter in compact mode, which skips attachments and
      // counts.
      if((quoted = this.status.getCopyOf()) != null) {
         block.addItem(new StatusPresenter(quoted).buildWithOptions(width, callback, true, truncate));
         block.newLine();
      }

      if(!compact) {
         block.addEmpty();
         Attachment[] attachments;
         if(!BoundedBuffer.isEmpty(attachments = this.status.getAttachmentsArray())) {
            // Photos and graffiti are embedded as widgets only when option 28 is on and a callback
            // is present.
            int embedMedia = OptionStore.getBool(28) && callback != null?1:0;
            int totalCount = attachments.length;

            // First pass: attachments that carry text, each shown as a type icon, the text and a
            // line break.
            for(int i = 0; i < totalCount; ++i) {
               Attachment att;
               String value;
               if((value = (att = attachments[i]).getText()) != null) {
                  String type = att.getType();
                  block.addImage(AttachmentNode.iconFor(type), new StringBuffer().append("[").append(type).append("]").toString());
                  block.addText(value);
                  block.newLine();
               }
            }

            // embedded media count double, so a line break follows more than one icon or any embed
            int placed = 0;

            // Second pass: attachments without text. A single plain icon leaves placed at 1 and
            // adds no break, while two icons or one embedded photo reach 2.
            for(int j = 0; j < totalCount; ++j) {
               Attachment att;
               String value;
               if((value = (att = attachments[j]).getText()) == null) {
                  String type = att.getType();
                  if(embedMedia != 0 && (type.equals("photo") || type.equals("graffiti"))) {
                     placed += 2;
                     block.addItem(new AttachmentNode(att).build(width, callback, truncate));
                  } else {
                     ++placed;
                     block.addImage(AttachmentNode.iconFor(type), new StringBuffer().append("[").append(type).append("]").toString());
                  }
               }
            }

            if(placed > 1) {
               block.newLine();
            }
         }

         TextBlock counts;
         // Three rows for likes, reposts and comments, each compared against its saved count.
         appendCountDelta(counts = new TextBlock(width), this.status.getLikeCount(), this.status.getSavedLikeCount(), 0);
         appendCountDelta(counts, this.status.getRepostCount(), this.status.getSavedRepostCount(), 10);
         appendCountDelta(counts, this.status.getCommentCount(), this.status.getSavedCommentCount(), 1);
         block.addItem(counts);
      } else {
         // Compact blocks skip attachments and counts and are set to level 1.
         block.setLevel(1);
      }

      block.setValue(this);
      block.setOwner(this);
      return block;
   }

   // icon, current count and, if it changed, the signed difference to the saved count
   private static void appendCountDelta(TextBlock block, int count, int saved, int icon) {
      // Count 12 with saved 9 gives "12(+3)", and count 5 with saved 7 gives "5(-2)"; equal counts
      // add no suffix.
      TextBlock row;
      (row = new TextBlock(block.getWidth())).addImage(Icons.post.getTile(icon));
      row.addText(String.valueOf(count), 513, 2);
      if(saved != count) {
         long delta;
         row.addText(new StringBuffer().append('(').append((delta = count - saved) <= 0L?String.valueOf(delta):new StringBuffer().append("+").append(delta).toString()).append(')').toString());
      }

      block.addItem(row);
   }

   public final void showMenu(int x, int y) {
      // showMenu and showMenuFor both reach showActionMenu with the comments entry on.
      this.showMenuFor(null, x, y);
   }

   public final void showMenuFor(ResponseListener callback, int x, int y) {
      this.showActionMenu(callback, x, y, true);
   }

   public final void showActionMenu(ResponseListener callback, int x, int y, boolean withComments) {
      // Entries are added in a fixed order, each with the id StatusMenuListener switches on. 7
      // (collapse) appears only when collapsible; 2 (comments) only when requested; 1 or 0
      // depending on whether the user already liked; 5 only when there are likes; 3 only with
      // attachments; 4 (author) with a different icon and string when the author id is not
      // positive; 6 (news) only for a positive recipient id whose news/ key CachedFont.contains
      // does not report.
      Dialog menu = new Dialog(x, y);
      if(this.isCollapsible()) {
         menu.addButton(Icons.misc.getTile(15), Strings.getString(206), 7);
      }

      if(withComments) {
         menu.addButton(Icons.misc.getTile(7), Strings.getString(32), 2);
      }

      if(this.status.isUserLiked()) {
         menu.addButton(Icons.like.getTile(1), Strings.getString(34), 1);
      } else {
         menu.addButton(Icons.like.getTile(0), Strings.getString(33), 0);
      }

      if(this.status.getLikeCount() > 0) {
         menu.addButton(Icons.like.getTile(2), Strings.getString(167), 5);
      }

      if(!BoundedBuffer.isEmpty(this.status.getAttachmentsArray())) {
         menu.addButton(Icons.misc.getTile(8), Strings.getString(35), 3);
      }

      if(this.status.getAuthor().getId() > 0) {
         menu.addButton(Icons.user.getTile(5), Strings.getString(27), 4);
      } else {
         menu.addButton(Icons.main.getTile(7), Strings.getString(166), 4);
      }

      if(this.status.getToId() > 0 && !CachedFont.contains(new StringBuffer().append("news/").append(this.status.getKey()).toString())) {
         menu.addButton(Icons.news.getTile(3), Strings.getString(177), 6);
      }

      // The caller's listener, possibly null, is wrapped so the post's counts update before it is
      // called.
      menu.setListener(new StatusMenuListener(this, new LikesRepostsCallback(this, callback)));
      DisplayManager.show(menu);
   }

   public final void deletePost(ResponseListener callback, int ownerId) {
      // Deletes this post from the wall of ownerId, reporting to callback.
      Renbebex.getVK().deleteWallPost(callback, this.status.getId(), ownerId);
   }

   public final String getText() {
      // Author, date and text go on separate lines; with attachments, a newline follows only if
      // there was text, then each attachment appears as [type] plus its text. A final line shows
      // the like and comment counts in brackets, labelled with strings 33 and 32.
      StringBuffer buffer = new StringBuffer();
      Attachment[] attachments = this.status.getAttachmentsArray();
      buffer.append(new StringBuffer().append(this.status.getAuthor().getName()).append('\n').append(Clock.formatDate(this.status.getDate(), true)).toString()).append('\n').append(RecordStoreWrapper.nullToEmpty(this.status.getText()));
      if(!BoundedBuffer.isEmpty(attachments)) {
         if(BoundedBuffer.lengthOf(this.status.getText()) > 0) {
            buffer.append('\n');
         }

         int count = attachments.length;

         String text2;
         for(int i = 0; i < count; ++i) {
            Attachment att = attachments[i];
            buffer.append('[').append(att.getType()).append(']');
            if((text2 = att.getText()) != null) {
               buffer.append(text2);
            }
         }
      }

      buffer.append('\n');
      buffer.append('[').append(Strings.getString(33)).append(':').append(' ').append(String.valueOf(this.status.getLikeCount())).append(']').append('[').append(Strings.getString(32)).append(':').append(' ').append(String.valueOf(this.status.getCommentCount())).append(']');
      return buffer.toString();
   }

   public final Post getStatus() {
      return this.status;
   }

   public final boolean isCollapsible() {
      // Collapsible when the raw text length of this post, or of its quoted post, exceeds 140;
      // this uses lengthOf, not the display length used for truncation.
      return BoundedBuffer.lengthOf(this.status.getText()) > 140 || this.status.getCopyOf() != null && BoundedBuffer.lengthOf(this.status.getCopyOf().getText()) > 140;
   }

   static Post statusOf(StatusPresenter presenter) {
      return presenter.status;
   }

   static Widget buildNoExtras(StatusPresenter presenter, int width, ItemCallback callback, boolean z, boolean z1) {
      // Builds the full post, non-compact and without truncation.
      return presenter.buildWithOptions(width, callback, false, false);
   }

   static void likePost(StatusPresenter presenter, ResponseListener callback, boolean repost, String message) {
      // The like flag is sent as true every time; repost and message choose between a plain like
      // and a repost with optional text.
      Renbebex.getVK().setPostLike(callback, presenter.status.getId(), presenter.status.getToId(), true, repost, message);
   }
}
