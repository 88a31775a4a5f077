/*
 * Receives text from the search entry. Empty text does nothing; otherwise a PostMenu on an
 * ExecuteRequest of that text opens, using the caller's listener when one was given.
 */
package unnamed;

final class PostUrlCallback implements ResultCallback {
   private final ItemListener callback;

   public final void onResult(String text, Object[] extra) {
      if(text.length() > 0) {
         PostMenu post = new PostMenu(new ExecuteRequest(text));
         if(this.callback != null) {
            PostMenu.getList(post).setListener(this.callback);
         }

         post.open();
      }

   }

   PostUrlCallback(ItemListener callback) {
      this.callback = callback;
   }
}
