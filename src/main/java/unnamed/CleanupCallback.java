/*
 * Listens for the result of sending a message: success is ignored, and on failure the placeholder
 * tile added to the conversation list for that message is removed.
 */
package unnamed;

final class CleanupCallback implements FailureListener {
   private final SwitchableTile item;
   private final ConversationScreen screen;

   CleanupCallback(ConversationScreen screen, SwitchableTile item) {
      this.screen = screen;
      this.item = item;
   }

   public final void onResult(ApiRequest unusedX, Object unusedY) {
   }

   public final void onFailure() {
      ConversationScreen.listOf(this.screen).removeItem(this.item);
   }
}
