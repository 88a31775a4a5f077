/*
 * Task that replaces a reading list's placeholder with a TextBlock holding the note's tag-stripped
 * text.
 */
package unnamed;

final class NoteTextTask implements Task {

  private final ItemListView list;
  private final MessageItem owner;

  NoteTextTask(MessageItem item, ItemListView listView) {
    owner = item;
    list = listView;
  }

  @Override
  public final void run() {
    TextBlock itemCompact = new TextBlock(MessageItem.extractText(owner), list.getClientWidth());
    // Repainting is suspended so the list is not drawn empty between reset and addItem.
    list.suspendRepaint();
    list.reset();
    list.addItem(itemCompact);
    list.resumeRepaint();
  }

}
