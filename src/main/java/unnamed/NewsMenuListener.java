/*
 * Turns a pick from the news popup into a new NewsList and opens it. Actions -25 to -28 use
 * DialogsRequest sections, -24 uses the "mq_fav_news" feed, and -20, -22 and -23 use a
 * ProfilesRequest for the stored owner id. Any other action does nothing.
 */
package unnamed;

final class NewsMenuListener implements PickListener {
   /**
    * This is 0 when the popup was built for the logged-in user.
    */
   private final int ownerId;

   NewsMenuListener(int ownerId) {
      this.ownerId = ownerId;
   }

   public final void onPick(Dialog dialog, int action, int x, int y) {
      switch(action) {
      case -28:
         new NewsList(new DialogsRequest("reposts")).open();
         return;
      case -27:
         new NewsList(new DialogsRequest("likes")).open();
         return;
      case -26:
         new NewsList(new DialogsRequest("mentions")).open();
         return;
      case -25:
         new NewsList(new DialogsRequest("comments")).open();
         return;
      case -24:
         new NewsList(new NewsFeedRequest(0, "mq_fav_news")).open();
         return;
      case -23:
         new NewsList(new ProfilesRequest(this.ownerId, "photo_tag")).open();
         return;
      case -22:
         new NewsList(new ProfilesRequest(this.ownerId, "photo")).open();
         return;
      case -20:
         new NewsList(new ProfilesRequest(this.ownerId, "post")).open();
         return;
      default:
      }
   }
}
