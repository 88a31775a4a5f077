/*
 * Edits a photo's caption, album and cover, sending a request only for what changed. The
 * constructor adds a caption field. Unless the photo is tagged, it also adds a cover checkbox and
 * asks for the first 100 of the owner's albums; onResult then adds an album popup with the photo's
 * current album selected. save compares each field with the photo, updates the local Photo and
 * sends one request per change to the same listener.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.TextField;

import renbebex.Renbebex;
import renbebex.Strings;

/** Edits a photo: its caption (photos.edit); for one's own photos also its album (photos.move) and the album's cover (photos.makeCover). */
public final class LocalSearch extends AbstractSettingsView implements PageListener {
   private final Photo photo;
   private final int ownerId;
   private final TextFieldItem captionField;
   private final ChoiceGroup coverChoice;
   private ChoiceGroup albumChoice;
   private int selectedAlbum;

   public LocalSearch(Photo photo, int ownerId, boolean tagged, ResponseListener listener) {
      super(null, listener);
      this.photo = photo;
      this.ownerId = ownerId;
      this.captionField = new TextFieldItem(Strings.getString(129), photo.getCaption(), 1024, TextField.ANY);
      this.append(this.captionField);
      // A tagged photo gets no cover checkbox and no album request, so albumChoice stays null and
      // save skips both.
      if(tagged) {
         this.coverChoice = null;
      } else {
         this.coverChoice = new ChoiceGroup(null, Choice.MULTIPLE);
         this.coverChoice.append(Strings.getString(130));
         this.append(this.coverChoice);
         GroupsRequest request = new GroupsRequest(ownerId);
         request.setResultListener(this);
         request.fetchRange(0, 100);
      }
   }

   /** The owner's albums, to move the photo to another one. */
   public final void onResult(ResultPage reply) {
      // Any reply that is not an album array is ignored, and no album popup is added.
      if(reply == null || !(reply.items instanceof Album[])) {
         return;
      }

      Album[] albums = (Album[])reply.items;
      String[] titles = new String[albums.length];
      for(int index = 0; index < albums.length; ++index) {
         titles[index] = albums[index].getTitle();
         // Remembers the index of the photo's current album; if none matches, selectedAlbum stays
         // 0 and the first album is preselected.
         if(albums[index].getAlbumId() == this.photo.getAlbumId()) {
            this.selectedAlbum = index;
         }
      }

      if(titles.length > 0) {
         this.albumChoice = new ChoiceGroup(Strings.getString(111), Choice.POPUP, titles, null);
         this.albumChoice.setItemSelected(this.selectedAlbum, true);
         // The album array is kept on the popup so that save can map the selected index back to an
         // album id.
         this.albumChoice.setValue(albums);
         this.append(this.albumChoice);
      }
   }

   protected final boolean save() {
      ResponseListener listener = this.getResultListener();
      String caption = this.captionField.getText();
      // A null caption counts as empty. For example, an old caption of null and a new one of "" is
      // no change, so nothing is sent.
      if(!caption.equals(this.photo.getCaption() == null?"":this.photo.getCaption())) {
         this.photo.setCaption(caption);
         Renbebex.getVK().requestEditPhoto(listener, this.ownerId, this.photo.getId(), caption);
      }

      int selected;
      // A move is sent only when an album is selected and it differs from the preselected one; the
      // local photo takes the new album id first.
      if(this.albumChoice != null && (selected = this.albumChoice.getSelectedIndex()) >= 0 && selected != this.selectedAlbum) {
         int albumId = ((Album[])this.albumChoice.getValue())[selected].getAlbumId();
         this.photo.setAlbumId(albumId);
         Renbebex.getVK().executeRequest(listener, PhotosRequests.newMoveRequest().withPid(this.photo.getId()).withTargetAid(albumId).setOwnerId(this.ownerId));
      }

      // The cover request is sent whenever the box is ticked, even if nothing else changed.
      if(this.coverChoice != null && this.coverChoice.isItemSelected(0)) {
         Renbebex.getVK().requestSetAlbumCover(listener, this.ownerId, this.photo.getId());
      }

      // Returns true whatever was sent; each change has already gone out as its own request to the
      // same listener.
      return true;
   }
}
