package unnamed;

import javax.microedition.lcdui.Choice;

import renbebex.Strings;

abstract class AbstractTriStateView extends AbstractSettingsView {

   private final ChoiceGroup firstChoice = createFlags(Strings.getString(131));
   private final ChoiceGroup secondChoice = createFlags(Strings.getString(132));


   public AbstractTriStateView(String title, ResponseListener listener) {
      super(title, listener);
   }

   protected abstract boolean saveSelection(int first, int second);

   private static ChoiceGroup createFlags(String label) {
      ChoiceGroup group;
      (group = new ChoiceGroup(label, Choice.POPUP)).append(Strings.getString(133));
      group.append(Strings.getString(134));
      group.append(Strings.getString(135));
      group.append(Strings.getString(136));
      return group;
   }

   protected final void selectFirst(int index) {
      this.firstChoice.setItemSelected(index, true);
      this.append2(this.firstChoice);
   }

   protected final void selectSecond(int index) {
      this.secondChoice.setItemSelected(index, true);
      this.append2(this.secondChoice);
   }

   protected final boolean save() {
      return this.saveSelection(this.firstChoice.getSelectedIndex(), this.secondChoice.getSelectedIndex());
   }
}
