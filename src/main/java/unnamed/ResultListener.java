package unnamed;

/**
 * Emoji picker: an activated emoji is inserted into the text field and the picker closes; the
 * picker opens next time at the same emoji.
 */
final class ResultListener implements ItemListener {

  private final ItemLayout screen;
  private final TextReceiver field;

  ResultListener(ItemLayout screen, TextReceiver field) {
    this.screen = screen;
    this.field = field;
  }

  public final void onItemActivated(ItemListView list, Widget item, int index, int x, int y,
      int width, int height, boolean touched) {
    final Payload p = (Payload) item.getValue();
    // The index is saved before closing so the picker reopens at this emoji.
    EmojiTable.setNextIndex(Payload.getIndex(p));
    // The picker closes before the text goes into the field.
    DisplayManager.dismiss(screen);
    field.onText(Payload.getWord(p));
  }

  public final void onItemLongPressed(ItemListView list, Widget item, int index, int x, int y,
      int width, int height) {
    // a long press on an emoji does not choose it
  }
}
