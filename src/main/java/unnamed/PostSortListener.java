/*
 * Applies the sort picker on OK. The form is always dismissed, but the filter is updated and the
 * list refreshed only when the selection differs from the current filter index, so an unchanged
 * choice causes no reload.
 */
package unnamed;

final class PostSortListener implements ResultHandler {
   private final PostMenu owner;
   private final ChoiceGroup picker;

   public final void onResult(UiScreen screen, ResultCode code) {
      if(ResultCode.OK == code) {
         DisplayManager.dismiss(screen);
         int selected;
         if((selected = this.picker.getSelectedIndex()) != PostMenu.getFilterIndexOf(this.owner)) {
            PostMenu.setFilterIndexOf(this.owner, selected);
            this.owner.refresh();
         }

      }
   }

   PostSortListener(PostMenu owner, ChoiceGroup picker) {
      this.owner = owner;
      this.picker = picker;
   }
}
