/*
 * Periodic task that sends a typing notice for the given user or chat each time it runs.
 */
package unnamed;

import renbebex.Renbebex;

final class RefreshTimer extends DelayedTask {

   private final User user;
   private final int chatId;


   RefreshTimer(long delay, long period, User user, int chatId) {
      super(delay, period);
      this.user = user;
      this.chatId = chatId;
   }

   public final void run() {
      int userId;
      // Sends nothing when there is neither a non-zero user id nor a positive chat id.
      if((userId = this.user == null?0:this.user.getId()) != 0 || this.chatId > 0) {
         Renbebex.getVK().sendTyping(userId, this.chatId);
      }

   }
}
