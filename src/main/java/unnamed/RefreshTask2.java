package unnamed;

final class RefreshTask2 implements Task {

  private final ItemListView list;
  private final MessageItem owner;

  RefreshTask2(MessageItem item, ItemListView messageItemView) {
    owner = item;
    list = messageItemView;
  }

  @Override
  public final void run() {
    TextBlock itemCompact = new TextBlock(MessageItem.extractText(owner), list.getClientWidth());
    list.suspendRepaint();
    list.reset();
    list.addItem(itemCompact);
    list.resumeRepaint();
  }

}
