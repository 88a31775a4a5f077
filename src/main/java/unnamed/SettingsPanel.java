/*
 * Edit screen for an audio track: three text fields prefilled with artist, title and lyrics, plus
 * an album choice that SortResultHandler appends once the album list loads. save sends an edit
 * only when a field changed and a move only when the chosen album differs from the preselected
 * one. It always returns true, so the screen closes right away. The static accessors let
 * SortResultHandler set and read the album choice and its preselected index.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

import renbebex.Renbebex;
import renbebex.Strings;

public final class SettingsPanel extends AbstractSettingsView {

   private final AudioItem audio;
   private final TextFieldItem titleField;
   private final TextFieldItem lyricsField;
   private final TextFieldItem artistField;
   private ChoiceGroup albumChoice;
   private int selectedAlbum;


   public SettingsPanel(AudioItem audio, ResponseListener listener) {
      super(null, listener);
      this.audio = audio;
      this.artistField = new TextFieldItem(Strings.getString(137), audio.getArtist(), 1024, TextField.ANY);
      this.titleField = new TextFieldItem(Strings.getString(129), audio.getTitle(), 1024, TextField.ANY);
      this.lyricsField = new TextFieldItem(Strings.getString(100), audio.getLyrics(), 4096, TextField.ANY);
      this.append(this.artistField);
      this.append(this.titleField);
      this.append(this.lyricsField);
      SortResultHandler handler = new SortResultHandler(this, audio);
      ItemRequest request;
      (request = new ItemRequest(audio.getOwnerId())).setResultListener(handler);
      // The album list arrives later; until it does, albumChoice stays null and save skips the
      // move.
      request.fetchRange(0, 0);
   }

   protected final boolean save() {
      int selected;
      String artist = this.artistField.getText();
      String title = this.titleField.getText();
      String lyrics = this.lyricsField.getText();
      boolean edited = !artist.equals(this.audio.getArtist()) || !title.equals(this.audio.getTitle()) || !lyrics.equals(this.audio.getLyrics());
      if(this.albumChoice != null && (selected = this.albumChoice.getSelectedIndex()) != this.selectedAlbum) {
         // Index 0 is the no-album entry and maps to album id 0; index n maps to albums[n-1], so
         // index 2 gives the second album's id.
         int albumId = selected > 0?((AlbumItem[])this.albumChoice.getValue())[selected - 1].getId():0;
         // the list reloads once: after the edit when there is one (two reloads at once mix up the list's answers)
         Renbebex.getVK().moveAudio(edited?null:this.getResultListener(), String.valueOf(this.audio.getId()), albumId);
      }

      if(edited) {
         // The callback updates the track and notifies the result listener only when the server
         // reports success.
         Renbebex.getVK().editAudio(new SettingsSaveCallback(this, artist, title, lyrics), this.audio.getId(), this.audio.getOwnerId(), artist, title, lyrics);
      }

      return true;
   }

   static int setSelectedAlbum(SettingsPanel panel, int index) {
      return panel.selectedAlbum = index;
   }

   static ChoiceGroup setAlbumChoice(SettingsPanel panel, ChoiceGroup choice) {
      return panel.albumChoice = choice;
   }

   static int getSelectedAlbum(SettingsPanel panel) {
      return panel.selectedAlbum;
   }

   static ChoiceGroup getAlbumChoice(SettingsPanel panel) {
      return panel.albumChoice;
   }

   static AudioItem getAudio(SettingsPanel panel) {
      return panel.audio;
   }
}
