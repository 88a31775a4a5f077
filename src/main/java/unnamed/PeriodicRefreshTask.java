/*
 * Scheduled task created with a 0 ms delay and a 5000 ms period; each run sends a typing notice
 * for the stored user and chat.
 */
package unnamed;

import renbebex.Renbebex;

final class PeriodicRefreshTask extends DelayedTask {
   private final int userId;
   private final int chatId;

   PeriodicRefreshTask(ConversationScreen screen, long delay, long period, int userId, int chatId) {
      super(0L, 5000L);
      this.userId = userId;
      this.chatId = chatId;
   }

   public final void run() {
      Renbebex.getVK().sendTyping(this.userId, this.chatId);
   }
}
