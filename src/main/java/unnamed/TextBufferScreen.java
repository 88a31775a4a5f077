package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.TextBox;

/**
 * Dialog listing the stored text entries. In mode 0 the selected entries can be inserted into a
 * TextBox at the caret position; in mode 1 the selected entries can be removed from the stored list.
 */
public final class TextBufferScreen extends ItemList implements ResultHandler {

  /** Target text box; may be null in mode 1. */
  private final TextBox textBox;

  private final ChoiceGroup list;

  /** Mode of the dialog: 0 inserts entries, 1 removes entries. */
  private final int mode;

  /**
   * Creates the dialog.
   *
   * @param textBox the text box into which the selected text is inserted
   * @param mode the mode of the dialog (0 or 1)
   */
  public TextBufferScreen(TextBox textBox, int mode) {
    super(null);
    // Mode 0 needs a text box to insert into. Any mode other than 0 or 1 is refused.
    if (textBox == null && mode == 0 || (mode != 0 && mode != 1)) {
      throw new IllegalArgumentException("[BF init]");
    }
    this.mode = mode;
    this.textBox = textBox;
    // create choice group
    list = new ChoiceGroup(null, Choice.MULTIPLE);
    append(list);
    // create commands
    if (this.mode == 0) {
      setCommand(ResultCode.ABORT, 1);
      setCommand(ResultCode.RETRY, 3);
    } else if (this.mode == 1) {
      setCommand(ResultCode.HELP, 1);
      setCommand(ResultCode.OK, 3);
    }
    setSelectionListener(this);
    refreshView();
  }

  private void refreshView() {
    suspendRepaint();
    final String[] labels;
    labels = PlatformInfo.getInstance().getTextBuffer();
    list.clear();
    String label;
    // Entries are kept oldest-first and shown newest-first. Reading stops at the first null slot
    // from the end, so only the filled tail is listed.
    for (int i = labels.length - 1; i >= 0 && (label = labels[i]) != null; i--) {
      list.append(label);
    }
    // Selects the last row after every refill.
    setSelectedIndex(getItemCount() - 1, true);
    resumeRepaint();
  }

  public final void onResult(UiScreen screen, ResultCode result) {
    if (result == ResultCode.RETRY || result == ResultCode.OK) {
      // just close the dialog
    } else if (result == ResultCode.ABORT) {
      // collect selected items
      final StringBuffer s = new StringBuffer();
      final int n = list.size();
      for (int i = 0; i < n; i++) {
        if (list.isItemSelected(i)) {
          s.append(list.getItemText(i)).append('\n');
        }
      }
      String txt;
      // limit the input size if necessary
      final int pos, max, len;
      // The inserted text is cut so the box never passes its maximum. For example, max 100, 90
      // characters held and 15 selected gives the first 10.
      if ((len = (txt = s.toString()).length()) + textBox.size() > (max = textBox
          .getMaxSize())) {
        txt = txt.substring(0, max - textBox.size());
      }
      pos = textBox.getCaretPosition();
      // An insert the box refuses is ignored, and the dialog still closes.
      try {
        textBox.insert(txt, pos);
      } catch (Exception x) {
        // ignore
      }
    } else if (result == ResultCode.HELP) {
      // keep only the entries that are not selected, stored at the end of the list
      final String[] labels, kept;
      labels = PlatformInfo.getInstance().getTextBuffer();
      kept = new String[labels.length];
      final int currentSize = list.size();
      int startpos = kept.length;
      System.arraycopy(kept, 0, labels, 0, startpos);
      for (int i = 0; i < currentSize; i++) {
        if (!list.isItemSelected(i)) {
          startpos--;
          kept[startpos] = list.getItemText(i);
        }
      }
      System.arraycopy(kept, 0, labels, 0, kept.length);
      refreshView();
      PlatformInfo.getInstance().resetTextBufferIndex();
      return;
    } else {
      // Any other code leaves the dialog open.
      return;
    }
    DisplayManager.dismiss(this);
  }

  protected final void showTrayMenu(boolean pressed, int x, int y) {
  }

  protected final void openScreenSwitcher() {
  }

}
