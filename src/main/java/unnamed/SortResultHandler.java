/*
 * Builds the album popup for SettingsPanel from a loaded page of albums, with a first entry for no
 * album, preselects the track's current album, and appends the choice to the panel.
 */
package unnamed;

import javax.microedition.lcdui.Choice;

import renbebex.Strings;

final class SortResultHandler implements PageListener {

   private final AudioItem audio;
   private final SettingsPanel panel;


   SortResultHandler(SettingsPanel panel, AudioItem audio) {
      this.panel = panel;
      this.audio = audio;
   }

   public final void onResult(ResultPage request) {
      try {
         AlbumItem[] albums;
         String[] titles = new String[(albums = (AlbumItem[])request.items).length + 1];
         int albumId = this.audio.getAlbumId();
         titles[0] = Strings.getString(205);
         // Stays on the no-album entry when no album id matches.
         SettingsPanel.setSelectedAlbum(this.panel, 0);

         for(int index = albums.length - 1; index >= 0; --index) {
            // Titles shift by one because slot 0 holds the no-album entry, so albums[0] becomes
            // choice 1.
            titles[index + 1] = albums[index].getTitle();
            if(albumId == albums[index].getId()) {
               SettingsPanel.setSelectedAlbum(this.panel, index + 1);
            }
         }

         SettingsPanel.setAlbumChoice(this.panel, new ChoiceGroup(null, Choice.POPUP, titles, null));
         SettingsPanel.getAlbumChoice(this.panel).setItemSelected(SettingsPanel.getSelectedAlbum(this.panel), true);
         // The album array is kept on the choice so save can map the selected index back to an
         // album id.
         SettingsPanel.getAlbumChoice(this.panel).setValue(albums);
         this.panel.append(SettingsPanel.getAlbumChoice(this.panel));
      } catch (Exception e) {
         // On any failure, such as a page whose items are not albums, the choice is cleared so
         // save skips the move.
         SettingsPanel.setAlbumChoice(this.panel, null);
      }
   }
}
