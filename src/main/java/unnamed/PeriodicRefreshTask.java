package unnamed;

import renbebex.Renbebex;

final class PeriodicRefreshTask extends DelayedTask {
   private final int startId;
   private final int endId;

   PeriodicRefreshTask(ConversationScreen screen, long delay, long period, int startId, int endId) {
      super(0L, 5000L);
      this.startId = startId;
      this.endId = endId;
   }

   public final void run() {
      Renbebex.getVK().sendTyping(this.startId, this.endId);
   }
}
