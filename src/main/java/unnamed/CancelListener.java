/*
 * Dismisses the list view it was built with when a key event arrives with direction 0 and key code
 * -4. Item activation and long presses do nothing.
 */
package unnamed;

final class CancelListener implements LayoutCallback {


  private final ItemListView list;

  CancelListener(MessageItem messageItem, ItemListView listView) {
    list = listView;
  }

@Override
  public final void onListKey(ItemListView listView, int select, int keyCode, int direction) {

    // The list stored by the constructor is dismissed, not the listView argument of this call.
    if (direction == 0) {
      if (keyCode == -4)
        DisplayManager.dismiss(list);
    }

  }

  public final void onItemActivated(ItemListView view, Widget widget, int index, int x, int y, int width, int height, boolean pressed) {}

  public final void onItemLongPressed(ItemListView view, Widget widget, int index, int x, int y, int width, int height) {}

}
