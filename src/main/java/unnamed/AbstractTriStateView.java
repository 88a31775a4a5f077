/*
 * Adds two popup choices, each filled with the same four localized options, to a settings screen.
 * When the screen saves, it passes their selected indexes to saveSelection. A subclass calls
 * selectPrivacy and selectCommentPrivacy to preselect an option. Each of those calls also appends
 * its choice to the list, so a choice appears only after its select method runs.
 */
package unnamed;

import javax.microedition.lcdui.Choice;

import renbebex.Strings;

abstract class AbstractTriStateView extends AbstractSettingsView {

   private final ChoiceGroup privacyChoice = createPrivacyChoice(Strings.getString(131));
   private final ChoiceGroup commentChoice = createPrivacyChoice(Strings.getString(132));


   public AbstractTriStateView(String title, ResponseListener listener) {
      super(title, listener);
   }

   protected abstract boolean saveSelection(int privacy, int commentPrivacy);

   private static ChoiceGroup createPrivacyChoice(String label) {
      ChoiceGroup group;
      (group = new ChoiceGroup(label, Choice.POPUP)).append(Strings.getString(133));
      group.append(Strings.getString(134));
      group.append(Strings.getString(135));
      group.append(Strings.getString(136));
      return group;
   }

   protected final void selectPrivacy(int index) {
      this.privacyChoice.setItemSelected(index, true);
      this.append(this.privacyChoice);
   }

   protected final void selectCommentPrivacy(int index) {
      this.commentChoice.setItemSelected(index, true);
      this.append(this.commentChoice);
   }

   /**
    * The boolean saveSelection returns decides whether the screen closes.
    */
   protected final boolean save() {
      return this.saveSelection(this.privacyChoice.getSelectedIndex(), this.commentChoice.getSelectedIndex());
   }
}
