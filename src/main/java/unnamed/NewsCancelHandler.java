/*
 * Closes the photo picker screen when its command reports ResultCode.OK. Any other result code
 * leaves the picker open.
 */
package unnamed;

final class NewsCancelHandler implements ResultHandler {
   private final ItemLayout picker;

   NewsCancelHandler(NewsList owner, ItemLayout picker) {
      this.picker = picker;
   }

   public final void onResult(UiScreen screen, ResultCode code) {
      if(code == ResultCode.OK) {
         DisplayManager.dismiss(this.picker);
      }

   }
}
