/*
 * Builds the settings screen by filling each control from OptionStore and placing it in the
 * account, interface or updates section of one ItemList. On OK, onResult writes every control
 * back, saves, clears the image cache and closes the form. It then logs in again if the server
 * text changed, and shows a notice if an option in the restart group changed. The settings command
 * instead opens a dialog of the three sections, and a pick there enters that section. Controls are
 * read back by entry position, so the entry order must match between the constructor and onResult.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.TextField;

import renbebex.Commands;
import renbebex.Renbebex;
import renbebex.OptionStore;
import renbebex.Strings;

public class SettingsForm
        implements ItemListener, ResultHandler {

    private final ItemList form;
    private final ItemGroup accountSection;
    private final ItemGroup interfaceSection;
    private final ItemGroup updatesSection;
    private final ChoiceGroup modeGroup;
    private final TextFieldItem serverField;
    private final TextFieldItem passwordField;
    private final Gauge volumeGauge;
    private final TextFieldItem imageCacheField;
    private final ChoiceGroup qualityGroup;
    private final ChoiceGroup timezoneGroup;
    private final ChoiceGroup showErrorsGroup;
    private final ChoiceGroup protocolGroup;
    private final ChoiceGroup notifyGroup;

    private ChoiceGroup languageGroup;
    private ChoiceGroup cssGroup;

    private final TextFieldItem limit13Field;
    private final TextFieldItem limit14Field;
    private final TextFieldItem limit15Field;
    private final TextFieldItem limit16Field;
    private final TextFieldItem limit20Field;
    private final TextFieldItem limit17Field;
    private final TextFieldItem limit19Field;
    private final TextFieldItem limit18Field;

    public SettingsForm() {
        this.form = new ItemList(Strings.getString(47));

        // onResult reads these entries back by position: entry 0 maps to option 2 and entry 1 to
        // option 9.
        this.modeGroup = new ChoiceGroup(null, Choice.MULTIPLE);
        this.modeGroup.appendItem(Strings.getString(53), OptionStore.getBool(2));
        this.modeGroup.appendItem(Strings.getString(43), OptionStore.getBool(9));

        this.qualityGroup = new ChoiceGroup(null, Choice.MULTIPLE);
        this.qualityGroup.appendItem(Strings.getString(95), OptionStore.getBool(5));
        this.qualityGroup.appendItem(Strings.getString(247), OptionStore.getBool(29));
        this.qualityGroup.appendItem(Strings.getString(101), OptionStore.getBool(6));
        this.qualityGroup.appendItem(Strings.getString(162), OptionStore.getBool(21));

        this.notifyGroup = new ChoiceGroup(null, Choice.MULTIPLE);
        this.notifyGroup.appendItem(Strings.getString(149), OptionStore.getBool(12));
        this.notifyGroup.appendItem(Strings.getString(180), OptionStore.getBool(22));
        this.notifyGroup.appendItem(Strings.getString(191), OptionStore.getBool(25));
        this.notifyGroup.appendItem(Strings.getString(209), OptionStore.getBool(27));
        this.notifyGroup.appendItem(Strings.getString(215), OptionStore.getBool(28));

        // This one argument fills the label template of every limit field.
        final String[] queueArgs = {Strings.getString(150)};
        // Stored limits are capped at 99 because each field holds at most two characters.
        this.limit13Field = new TextFieldItem(Strings.getFormattedString(151, queueArgs), String.valueOf(Math.min(OptionStore.getInt(13), 99)), 2, TextField.NUMERIC);
        this.limit14Field = new TextFieldItem(Strings.getFormattedString(152, queueArgs), String.valueOf(Math.min(OptionStore.getInt(14), 99)), 2, TextField.NUMERIC);
        this.limit15Field = new TextFieldItem(Strings.getFormattedString(153, queueArgs), String.valueOf(Math.min(OptionStore.getInt(15), 99)), 2, TextField.NUMERIC);
        this.limit16Field = new TextFieldItem(Strings.getFormattedString(154, queueArgs), String.valueOf(Math.min(OptionStore.getInt(16), 99)), 2, TextField.NUMERIC);
        this.limit20Field = new TextFieldItem(Strings.getFormattedString(158, queueArgs), String.valueOf(Math.min(OptionStore.getInt(20), 99)), 2, TextField.NUMERIC);
        this.limit17Field = new TextFieldItem(Strings.getFormattedString(155, queueArgs), String.valueOf(Math.min(OptionStore.getInt(17), 99)), 2, TextField.NUMERIC);
        this.limit19Field = new TextFieldItem(Strings.getFormattedString(157, queueArgs), String.valueOf(Math.min(OptionStore.getInt(19), 99)), 2, TextField.NUMERIC);
        this.limit18Field = new TextFieldItem(Strings.getFormattedString(156, queueArgs), String.valueOf(Math.min(OptionStore.getInt(18), 99)), 2, TextField.NUMERIC);
        final int tzOffset = OptionStore.getInt(7);

        this.timezoneGroup = new ChoiceGroup(Strings.getString(103), Choice.POPUP);
        final StringBuffer sb = new StringBuffer("GMT ");
        // The update part appends the current label, trims the buffer back to its four-character
        // prefix and advances i; it also runs after continue. This adds 26 entries for -12 to 13,
        // and i == 0 yields the bare prefix, so an entry's index is the offset plus 12.
        for (int i = -12; i < 14; this.timezoneGroup.append(sb.toString()), sb.setLength(4), i++) {
            if (i == 0) {
                continue;
            } else if (i > 0) {
                sb.append('+');
            }
            sb.append(i);
        }
        // A stored offset of 3 selects index 15, the "GMT +3" entry; onResult subtracts the 12
        // again.
        this.timezoneGroup.setItemSelected(tzOffset + 12, true);


        this.showErrorsGroup = new ChoiceGroup(null, Choice.MULTIPLE);
        this.showErrorsGroup.appendItem(Strings.getString(125), OptionStore.getBool(10));

        this.serverField = new TextFieldItem(Strings.getString(50), OptionStore.getText(0), 64, TextField.EMAILADDR);
        this.passwordField = new TextFieldItem(Strings.getString(51), TextBytes.toText(OptionStore.getBytes(1)), 32, TextField.PASSWORD);

        this.protocolGroup = new ChoiceGroup(null, Choice.MULTIPLE);
        this.protocolGroup.appendItem(Strings.getString(192), OptionStore.getBool(26));

        this.imageCacheField = new TextFieldItem(Strings.getString(71), String.valueOf(OptionStore.getShort(4)), 4, TextField.NUMERIC);
        // The stored volume is five times the gauge step: a stored 55 shows as 11 of 20 and is
        // written back as 55.
        this.volumeGauge = new Gauge(Strings.getString(52), true, 20, OptionStore.getByte(3) / 5);

        final int langID = Strings.findLocaleIndex();

        if (langID >= 0) {
            final String[] languages = Strings.getLanguages();
            final int languageCount = languages.length;
            // The language choice appears only when there are two or more languages, but the
            // located index is stored in option 8 either way.
            if (languageCount > 1) {
                this.languageGroup = new ChoiceGroup(Strings.getString(105), Choice.POPUP);
                for (int i = 0; i < languageCount; i++) {
                    this.languageGroup.append(languages[i]);
                }
            }
            if (this.languageGroup != null) {
                this.languageGroup.setItemSelected(langID, true);
            }
            OptionStore.setInt(8, langID);
        }
        final Vector cssList = UiScreen.loadResourceTable("/css/list.txt");

        if (!BoundedBuffer.isEmpty(cssList)) {
            this.cssGroup = new ChoiceGroup(Strings.getString(127), Choice.POPUP);
            // Entry 0 is the default entry, so the table rows take indexes 1 to cssCount.
            this.cssGroup.append(Strings.getString(126));
            final int cssCount = cssList.size();

            for (int i = 0; i < cssCount; i++) {
                // Each table row contributes its first column as the entry name.
                cssGroup.append((String) BoundedBuffer.toVector(cssList.elementAt(i)).elementAt(0));
            }
            int currentSkin = OptionStore.getInt(11);
            // A stored index above cssCount has no entry and falls back to the default; the
            // corrected value is then stored back.
            if (currentSkin > cssCount) {
                currentSkin = 0;
            }
            this.cssGroup.setItemSelected(currentSkin, true);
            OptionStore.setInt(11, currentSkin);
        }
        // All three sections share the form's client width, and the order of the addItemsTo calls
        // sets the display order inside each section.
        final int width = form.getClientWidth();
        this.accountSection = new ItemGroup(Strings.getString(159), width);
        this.form.addGroup(this.accountSection);
        this.form.addItemsTo(this.accountSection, this.serverField);
        this.form.addItemsTo(this.accountSection, this.passwordField);
        this.form.addItemsTo(this.accountSection, this.protocolGroup);

        this.interfaceSection = new ItemGroup(Strings.getString(160), width);
        this.form.addGroup(this.interfaceSection);
        if (languageGroup != null) {
            this.form.addItemsTo(this.interfaceSection, this.languageGroup);
        }
        if (cssGroup != null) {
            this.form.addItemsTo(this.interfaceSection, this.cssGroup);
        }
        this.form.addItemsTo(this.interfaceSection, this.modeGroup);
        this.form.addItemsTo(this.interfaceSection, this.volumeGauge);
        this.form.addItemsTo(this.interfaceSection, this.timezoneGroup);
        this.form.addItemsTo(this.interfaceSection, this.showErrorsGroup);
        this.form.addItemsTo(this.interfaceSection, this.qualityGroup);
        this.form.addItemsTo(this.interfaceSection, this.imageCacheField);

        this.updatesSection = new ItemGroup(Strings.getString(161), width);
        this.form.addGroup(this.updatesSection);
        this.form.addItemsTo(this.updatesSection, this.notifyGroup);
        this.form.addItemsTo(this.updatesSection, this.limit13Field);
        this.form.addItemsTo(this.updatesSection, this.limit14Field);
        this.form.addItemsTo(this.updatesSection, this.limit15Field);
        this.form.addItemsTo(this.updatesSection, this.limit16Field);
        this.form.addItemsTo(this.updatesSection, this.limit20Field);
        this.form.addItemsTo(this.updatesSection, this.limit17Field);
        this.form.addItemsTo(this.updatesSection, this.limit19Field);
        this.form.addItemsTo(this.updatesSection, this.limit18Field);

        this.form.setCommand(ResultCode.OK, 3);

        this.form.setCommand(Commands.settingsCommand, 1);

        this.form.setSelectionListener(this);
        this.form.setListener(this);
    }


    public void onResult(final UiScreen screen, final ResultCode returnValue) {
        if (returnValue == ResultCode.OK) {
            // Kept to start a new login after saving when the server text changed.
            final boolean loginChanged = OptionStore.setText(0, this.serverField.getText());
            final byte[] passwordBytes = TextBytes.toBytes(this.passwordField.getText());
            // Each byte is stored as 127 minus its value.
            for (int i = passwordBytes.length - 1; i >= 0; i--) {
                passwordBytes[i] = (byte) (127 - passwordBytes[i]);
            }
            OptionStore.setBytes(1, passwordBytes);
            OptionStore.setBool(26, this.protocolGroup.isItemSelected(0));
            OptionStore.setBool(2, this.modeGroup.isItemSelected(0));
            OptionStore.setBool(9, this.modeGroup.isItemSelected(1));
            OptionStore.setByte(3, (byte) (5 * this.volumeGauge.getCurrentValue()));
            OptionStore.setBool(5, this.qualityGroup.isItemSelected(0));
            // Uses | rather than || so every setter still runs after an earlier one reports a
            // change; options 29, 6 and 8 feed the restart notice.
            boolean restartNeeded = false |
                    OptionStore.setBool(29, this.qualityGroup.isItemSelected(1));
            restartNeeded = restartNeeded | OptionStore.setBool(6, this.qualityGroup.isItemSelected(2));
            OptionStore.setBool(21, this.qualityGroup.isItemSelected(3));
            // Unparsable cache text falls back to 0 before it is narrowed to short.
            OptionStore.setShort(4, (short) BoundedBuffer.toInt(this.imageCacheField.getText(), 0));
            // Turns the entry index back into an hour offset; index 15 gives 3.
            OptionStore.setInt(7, this.timezoneGroup.getSelectedIndex() - 12);
            OptionStore.setBool(10, this.showErrorsGroup.isItemSelected(0));
            if (this.languageGroup != null) {
                restartNeeded |= OptionStore.setInt(8, this.languageGroup.getSelectedIndex());
            }
            // A change to this notification option refreshes the chat sessions at once.
            if (OptionStore.setBool(12, this.notifyGroup.isItemSelected(0))) {
                ChatManager.refreshSessions();
            }
            OptionStore.setBool(22, this.notifyGroup.isItemSelected(1));
            OptionStore.setBool(25, this.notifyGroup.isItemSelected(2));
            OptionStore.setBool(27, this.notifyGroup.isItemSelected(3));
            OptionStore.setBool(28, this.notifyGroup.isItemSelected(4));
            // Unparsable limit text keeps the stored value as the fallback, and Math.abs drops any
            // sign.
            OptionStore.setInt(13, Math.abs(BoundedBuffer.toInt(this.limit13Field.getText(), OptionStore.getInt(13))));
            OptionStore.setInt(14, Math.abs(BoundedBuffer.toInt(this.limit14Field.getText(), OptionStore.getInt(14))));
            OptionStore.setInt(20, Math.abs(BoundedBuffer.toInt(this.limit20Field.getText(), OptionStore.getInt(20))));
            OptionStore.setInt(15, Math.abs(BoundedBuffer.toInt(this.limit15Field.getText(), OptionStore.getInt(15))));
            OptionStore.setInt(16, Math.abs(BoundedBuffer.toInt(this.limit16Field.getText(), OptionStore.getInt(16))));
            OptionStore.setInt(18, Math.abs(BoundedBuffer.toInt(this.limit18Field.getText(), OptionStore.getInt(18))));
            OptionStore.setInt(19, Math.abs(BoundedBuffer.toInt(this.limit19Field.getText(), OptionStore.getInt(19))));
            OptionStore.setInt(17, Math.abs(BoundedBuffer.toInt(this.limit17Field.getText(), OptionStore.getInt(17))));
            if (this.cssGroup != null) {
                // The skin is reapplied only when the stored index changed.
                if (OptionStore.setInt(11, this.cssGroup.getSelectedIndex())) {
                    UiScreen.setSkinIndex(this.cssGroup.getSelectedIndex());
                    UiScreen.loadSkin("/css/list.txt", "/css/");
                }
            }
            OptionStore.save();
            ImageLoader.clearCache();
            DisplayManager.dismiss(form);
            if (loginChanged) {
                Renbebex.getVK().getExecutor().login(null);
            }
            if (restartNeeded) {
                DisplayManager.show(new Dialog(Strings.getString(102), 25));
            }
        } else if (Commands.settingsCommand == returnValue) {
            // The dialog rows are the section widgets themselves, which onItemActivated relies on.
            final Dialog sectionDialog = new Dialog(57);
            sectionDialog.addItem(this.accountSection.asWidget());
            sectionDialog.addItem(this.interfaceSection.asWidget());
            sectionDialog.addItem(this.updatesSection.asWidget());
            sectionDialog.setListener(this);
            DisplayManager.show(sectionDialog);
            return;
        }
    }


    public void show() {
        DisplayManager.show(form);
    }

    public void onItemActivated(final ItemListView sourceList, final Widget activeZone, final int index, final int x, final int y, final int originX, final int originY, final boolean touched) {
        // activeZone is one of those section widgets, and its parent is the ItemGroup to enter.
        form.enterGroup((ItemGroup) activeZone.getParent());
        form.scrollToSelected();
        DisplayManager.dismiss(sourceList);
    }

    public void onItemLongPressed(final ItemListView sourceList, final Widget activeZone, final int index, final int x, final int y, final int originX, final int originY) {
    }

}
