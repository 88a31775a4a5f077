/*
 * Base for a list screen of editable fields with two commands. RETRY closes the screen at once.
 * Any other result code first calls the subclass's save() and closes only if it returns true. The
 * response listener given at construction is kept for subclasses to pass to their network calls.
 */
package unnamed;

abstract class AbstractSettingsView extends ItemList implements ResultHandler {

   private final ResponseListener resultListener;


   public AbstractSettingsView(String title, ResponseListener resultListener) {
      super(title);
      this.resultListener = resultListener;
      this.setCommand(ResultCode.ABORT, 1);
      this.setCommand(ResultCode.RETRY, 3);
      // Registers the screen with itself so command presses reach onResult.
      this.setSelectionListener(this);
   }

   // Returns true when the screen may be closed right away.
   protected abstract boolean save();

   protected final ResponseListener getResultListener() {
      return this.resultListener;
   }

   public final void onResult(UiScreen screen, ResultCode code) {
      if(ResultCode.RETRY == code || this.save()) {
         DisplayManager.dismiss(this);
      }

   }
}
