/*
 * A form for creating or editing a photo album: the fields start from the given album, or empty
 * when it is null. On save it either sends a create request or first writes the new values into
 * the album object and then sends an edit request. Either way, the answer goes to the screen's
 * result listener.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

import renbebex.Renbebex;
import renbebex.Strings;

/** A photo album's title, description and privacy: creates an album (photos.createAlbum) or edits one (photos.editAlbum). */
public final class AlbumEditScreen extends AbstractSettingsView {
   private final Album album;
   private final TextFieldItem titleField;
   private final TextFieldItem descriptionField;
   private final ChoiceGroup privacyChoice;
   private final ChoiceGroup commentChoice;

   public AlbumEditScreen(Album album, ResponseListener listener) {
      super(null, listener);
      this.album = album;
      // With a null album, the title and description start empty and both choices start at index
      // 0. The title is limited to 1024 characters and the description to 4096.
      this.titleField = new TextFieldItem(Strings.getString(129), album == null?null:album.getTitle(), 1024, TextField.ANY);
      this.descriptionField = new TextFieldItem(Strings.getString(115), album == null?null:album.getDescription(), 4096, TextField.ANY);
      this.privacyChoice = NoteScreen.privacyChoice(131, album == null?0:album.getPrivacy());
      this.commentChoice = NoteScreen.privacyChoice(132, album == null?0:album.getCommentPrivacy());
      this.append(this.titleField);
      this.append(this.descriptionField);
      this.append(this.privacyChoice);
      this.append(this.commentChoice);
   }

   protected final boolean save() {
      String title = this.titleField.getText();
      String description = this.descriptionField.getText();
      // getSelectedIndex can be -1 when nothing is chosen, so the value is clamped to 0, the first
      // option.
      int privacy = Math.max(this.privacyChoice.getSelectedIndex(), 0);
      int commentPrivacy = Math.max(this.commentChoice.getSelectedIndex(), 0);
      if(this.album == null) {
         Renbebex.getVK().requestCreatePhotoAlbum(this.getResultListener(), title, description, privacy, commentPrivacy);
      } else {
         // The album object takes the new values before the request is sent, so it holds them
         // whatever the server answers.
         this.album.setTitle(title);
         this.album.setDescription(description);
         this.album.setPrivacy(privacy);
         this.album.setCommentPrivacy(commentPrivacy);
         Renbebex.getVK().requestEditPhotoAlbum(this.getResultListener(), this.album.getAlbumId(), title, description, privacy, commentPrivacy);
      }

      // Both branches return true once the request is issued; its outcome arrives later through
      // the listener.
      return true;
   }
}
