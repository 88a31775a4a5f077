/*
 * Wraps a Note as a list entry showing its title, date and comment count. showMenu offers up to
 * three entries, which MessageMenuListener handles. Reading goes through startLoad: it shows a
 * list with a placeholder and queues a NoteTextTask, which runs extractText and swaps in the plain
 * text. The read and edit paths both fetch the note body first if it is still null, then continue
 * in ReloadCallback or NoteEditorCallback.
 */
package unnamed;

import renbebex.Icons;
import renbebex.Renbebex;
import renbebex.Strings;

public final class MessageItem extends ContentSource implements ResultHandler, Selectable {
  
  private final Note source;
  
  public MessageItem(final Note note) {
    source = note;
  }

  public final Widget build(final int width, final ItemCallback callback, boolean synchronous) {
    final TextBlock textBlock = new TextBlock(width);
    textBlock.addText(source.getTitle(), 513, 2);
    textBlock.newLine();
    textBlock.addText(Clock.formatDate(source.getDate(), true));
    textBlock.newLine();
    // The comment count sits in a nested row, with a post icon beside the number.
    textBlock.addItem(new ElementGroup(
        new Widget[] {new Label(Icons.post.getTile(1)),
        new TextBlock(width).addText(String.valueOf(source.getCommentCount()), 513, 2)}, width));

    textBlock.setValue(this);
    return textBlock;
  }

  public final void showMenu(final int x, final int y) {
    Label item1 = new Label(Icons.main.getTile(6), Strings.getString(98), 0);
    Label item2 = new Label(Icons.misc.getTile(7), Strings.getString(32), 1);
    Label item3 = null;
    // Entry 2, the editor, is created only when the signed-in user id differs from the note owner.
    // Otherwise its slot in the array is null.
    if (Renbebex.getVK().getUserId() != source.getOwnerId())
      item3 = new Label(Icons.actions.getTile(3), Strings.getString(66), 2);
    Dialog.showItems(x, y, new Label[] {item1, item2, item3}, new MessageMenuListener(this));

  }

  public final void openEditor(final ResponseListener listener, final int mode) {

    // A null text means the body has not been fetched yet. loadNote runs first, and
    // NoteEditorCallback then stores the text and opens the screen.
    if (source.getText() == null) {
      Renbebex.getVK().loadNote(new NoteEditorCallback(this, mode, listener), source.getId(), source.getOwnerId());
    } else {
      DisplayManager.show(new NoteScreen(source, mode, listener));
    }

  }

  /**
   * Closes the screen only for IGNORE, the command that startLoad registers on the reading list,
   * which also has this item as its selection listener.
   */
  public final void onResult(final UiScreen screen, final ResultCode result) {
    if (ResultCode.IGNORE != result) {
      return;
    }
    DisplayManager.dismiss(screen);
  }

  public final Note getSource() {
    return source;
  }

  static Note getSource(MessageItem messageItem) {
    return messageItem.source;
  }

  static void startLoad(MessageItem messageItem) {

    // The list holds a single ExpandableItem placeholder until NoteTextTask replaces it with the
    // extracted text.
    ItemListView itemListView = new ItemListView(false);

    itemListView.addItem(new ExpandableItem(Styles.DEFAULT, itemListView.getClientWidth()));

    itemListView.setCommand(ResultCode.IGNORE, 3);

    itemListView.setSelectionListener(messageItem);
    NoteTextTask task = new NoteTextTask(messageItem, itemListView);

    itemListView.setKeyListener(new CancelListener(messageItem, itemListView));

    DisplayManager.show(itemListView);
    // The task is queued only after the list is on screen, so the placeholder shows while the text
    // is processed.
    Renbebex.getTaskThread().enqueuePriority(task);

  }

  /**
   * Requires the note text to be non-null; every caller stores it first. Characters outside tags
   * are copied, and each tag name is collected up to its first space. At each '>', a newline is
   * added for block tags: closing ones always, opening ones only when text exists. For example,
   * "<p>Hi</p><p>Yo</p>" gives "Hi\n\nYo\n" before entity decoding.
   */
  static String extractText(MessageItem messageItem) {

    int bodyLength;
    String html = messageItem.source.getText();
    StringBuffer tagName = new StringBuffer(8);

    bodyLength = html.length();

    int i;
    char ch;
    boolean closingTag;
    boolean inAttributes = false;

    StringBuffer text = new StringBuffer(bodyLength);


    int c = 0;     // 0: outside of tag | 1:tag content
    char ch1;    // current char
    String element;

    for (i = 0; i < bodyLength; i++) {
      ch = html.charAt(i);
      if ((ch1 = ch) == '<') {
        c = 1;
        continue;
      }
      if (ch1 == '>') {
        c = 0;
        inAttributes = false;
        closingTag = false;
        // c is 0 at this point, so index 0 is tested. A leading '/' marks a closing tag and is
        // removed from the name.
        if (tagName.length() > 0 && tagName.charAt(c) == '/') {
          closingTag = true;
          tagName.deleteCharAt(c);
        }
        element = tagName.toString().toLowerCase();
        tagName.setLength(c);
        // The h1 to h6 tags are matched by string comparison against "h1" and "h6".
        if ("p".equals(element) || "div".equals(element) || "hr".equals(element) || "blockquote".equals(element) || "pre".equals(element) || "h1".compareTo(element) <= 0 && "h6".compareTo(element) >= 0)
          if (closingTag || text.length() > 0)
            text.append('\n');
      } else if (c != 0) {
        // Inside a tag, the first space ends the name, and everything after it is skipped until
        // '>'.
        if (ch == ' ')
          inAttributes = true;
        else if (!inAttributes)
          tagName.append(ch);
      } else
        text.append(ch);

    }
    return HtmlDecoder.decode(text.toString());
  }

}
