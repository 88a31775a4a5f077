/*
 * Callback given to photo arrangement; each call refreshes the picker screen.
 */
package unnamed;

final class NewsStartHandler implements ItemCallback {
   private final ItemLayout picker;

   public final void accept(Widget widget) {
      this.picker.refresh();
   }

   NewsStartHandler(NewsList owner, ItemLayout picker) {
      this.picker = picker;
   }
}
