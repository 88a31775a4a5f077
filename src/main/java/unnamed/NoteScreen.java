/*
 * Shows a note's title, text, privacy and comment privacy as a settings form. On save it sends the
 * values through Renbebex.getVK(), either as an edit of the given note or as a new note, and the
 * screen's result listener gets the answer. Without a note, the fields start with no text and both
 * choices are set to the first level.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.TextField;

import renbebex.Renbebex;
import renbebex.Strings;

/** A note's title, text and privacy: edits the note (mode 1, notes.edit) or saves a new one from it (notes.add). */
public final class NoteScreen extends AbstractSettingsView {
   private final Note note;
   private final boolean edit;
   private final TextFieldItem titleField;
   private final TextFieldItem textField;
   private final ChoiceGroup privacyChoice;
   private final ChoiceGroup commentChoice;

   public NoteScreen(Note note, int mode, ResponseListener listener) {
      super(null, listener);
      this.note = note;
      // Editing needs both a note and mode 1. With a note and any other mode, the note only
      // prefills the form and saving adds a new note.
      this.edit = note != null && mode == 1;
      this.titleField = new TextFieldItem(Strings.getString(129), note == null?null:note.getTitle(), 1024, TextField.ANY);
      this.textField = new TextFieldItem(Strings.getString(114), note == null?null:note.getText(), 4096, TextField.ANY);
      this.privacyChoice = privacyChoice(131, note == null?0:note.getPrivacy());
      this.commentChoice = privacyChoice(132, note == null?0:note.getCommentPrivacy());
      this.append(this.titleField);
      this.append(this.textField);
      this.append(this.privacyChoice);
      this.append(this.commentChoice);
   }

   // the privacy levels in the API's order: all, friends, friends of friends, only me
   static ChoiceGroup privacyChoice(int label, int selected) {
      ChoiceGroup choice = new ChoiceGroup(Strings.getString(label), Choice.EXCLUSIVE);
      for(int index = 133; index <= 136; ++index) {
         choice.append(Strings.getString(index));
      }
      // Clamps the stored level into 0..3 so that an out-of-range value still selects a choice: 5
      // selects index 3, and -2 selects index 0.
      choice.setItemSelected(Math.min(Math.max(selected, 0), 3), true);
      return choice;
   }

   protected final boolean save() {
      String title = this.titleField.getText();
      String text = this.textField.getText();
      // A negative selected index is sent as 0, the first level.
      int privacy = Math.max(this.privacyChoice.getSelectedIndex(), 0);
      int commentPrivacy = Math.max(this.commentChoice.getSelectedIndex(), 0);
      if(this.edit) {
         // The note takes the new values before the request is sent, whatever the server answers
         // later.
         this.note.setTitle(title);
         this.note.setText(text);
         this.note.setPrivacy(privacy);
         this.note.setCommentPrivacy(commentPrivacy);
         Renbebex.getVK().requestNoteEdit(this.getResultListener(), privacy, title, text, commentPrivacy, this.note.getId());
      } else {
         Renbebex.getVK().addNote(this.getResultListener(), title, text, privacy, commentPrivacy);
      }

      return true;
   }
}
