/*
 * Applies a successful audio edit: a non-zero integer result copies the saved artist, title and
 * lyrics into the track and notifies the panel's result listener with IntEventListener.ONE.
 */
package unnamed;

final class SettingsSaveCallback implements ResponseListener {

   private final String artist;
   private final String title;
   private final String lyrics;
   private final SettingsPanel panel;


   SettingsSaveCallback(SettingsPanel panel, String artist, String title, String lyrics) {
      this.panel = panel;
      this.artist = artist;
      this.title = title;
      this.lyrics = lyrics;
   }

   public final void onResult(ApiRequest request, Object result) {
      // A zero result leaves the track unchanged and notifies no one.
      if(BoundedBuffer.toInt(result, 0) != 0) {
         SettingsPanel.getAudio(this.panel).setArtist(this.artist);
         SettingsPanel.getAudio(this.panel).setTitle(this.title);
         SettingsPanel.getAudio(this.panel).setLyrics(this.lyrics);
         this.panel.getResultListener().onResult(request, IntEventListener.ONE);
      }

   }
}
