package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.TextField;

import renbebex.Renbebex;
import renbebex.Strings;

/** Writes a post on a wall (wall.post) or edits one (wall.edit): text and attachments; on one's own wall it may be for friends only. */
public final class ComposeScreen extends EntryListPanel {
   /** A photo for a wall post. */
   private static final UploadType WALL_PHOTO = new UploadType(PhotosRequests.newWallUploadServerRequest(), PhotosRequests.newSaveWallPhotoRequest(), "photo", 2);
   private final Post post;
   private final ChoiceGroup friendsOnly;

   /** A new post on the owner's wall; <code>own</code> when it is the user's own wall. */
   public ComposeScreen(User owner, boolean own, ResponseListener listener) {
      this(null, null, owner, own, listener);
   }

   /** The post's text and attachments to edit. */
   public ComposeScreen(Post post, ResponseListener listener) {
      // The owner is the wall the post is on. Editing never shows the friends-only box.
      this(post, post.getText(), new User(post.getToId()), false, listener);
   }

   /** A new post on the owner's wall, starting with the given text. */
   public ComposeScreen(String text, User owner) {
      // It is the user's own wall when the owner is the signed-in user.
      this(null, text, owner, owner.getId() == Renbebex.getVK().getUserId(), null);
   }

   private ComposeScreen(Post post, String text, User owner, boolean own, ResponseListener listener) {
      this(post, text, post == null?null:post.getAttachmentsArray(), owner, own, listener);
   }

   private ComposeScreen(Post post, String text, Object attachments, User owner, boolean own, ResponseListener listener) {
      super(attachments, owner, new TextFieldItem(Strings.getString(16), text, 4096, TextField.ANY), listener, false, 1);
      this.post = post;
      if(own) {
         this.friendsOnly = new ChoiceGroup((String)null, Choice.MULTIPLE);
         this.friendsOnly.append(Strings.getString(134));
         // Items are rebuilt once the box exists, since appendAfterText adds it only when it is
         // not null.
         EntryListPanel.rebuildItems(this);
      } else {
         this.friendsOnly = null;
      }
   }

   /** Shares an attachment: in a new message, or in a post on the user's own wall. */
   public static UiScreen create(Attachment attachment, boolean inMessage) {
      if(inMessage) {
         return new PhotoEntryListPanel(attachment, null);
      }
      // A post on the user's own wall with the attachment and no text.
      return new ComposeScreen(null, null, attachment, new User(Renbebex.getVK().getUserId()), true, null);
   }

   protected final void appendAfterText() {
      if(this.friendsOnly != null) {
         this.append(this.friendsOnly);
      }
   }

   protected final UploadType getUploadType() {
      return WALL_PHOTO;
   }

   protected final boolean isLimitedMode() {
      return true;
   }

   protected final void submit(ResponseListener listener, String text, Vector items) {
      Vector attachments = new Vector();
      StringBuffer ids = new StringBuffer();
      for(int index = 0; index < items.size(); ++index) {
         Object item;
         if((item = items.elementAt(index)) instanceof Attachment) {
            Attachment attachment = (Attachment)item;
            attachments.addElement(attachment);
            // Each attachment is written as type, owner id, '_' and id, separated by commas, e.g.
            // "photo12_34,video-5_6".
            ids.append(attachment.getType()).append(attachment.getOwnerId()).append('_').append(attachment.getId()).append(',');
         }
      }

      RecordStoreWrapper.removeTrailingSeparator(ids);
      // The wall owner is the first recipient.
      int ownerId = ((Integer)this.getRecipientIds().elementAt(0)).intValue();
      if(this.post != null) {
         Attachment[] array = new Attachment[attachments.size()];
         attachments.copyInto(array);
         // The post takes the new text and attachments before the request is sent.
         this.post.setText(text);
         this.post.setAttachments(array);
         Renbebex.getVK().requestWallEdit(listener, ownerId, this.post.getId(), text, ids.toString());
      } else {
         // For a negative owner the flag comes from isGroupPost. Otherwise it comes from the
         // friends-only box, when that box is shown.
         boolean flag = ownerId < 0?this.isGroupPost():this.friendsOnly != null && this.friendsOnly.isItemSelected(0);
         Renbebex.getVK().requestWallPost(listener, ownerId, text, ids.toString(), flag);
      }
   }
}
