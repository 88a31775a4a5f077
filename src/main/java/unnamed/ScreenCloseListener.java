/*
 * Closes screens picked from the screen switcher, whose holders are ordered bottom first.
 * Activating an item dismisses every screen listed after it, which are the screens above it, and
 * then dismisses the switcher list. With holders [C, B, A], picking B dismisses A. Long presses do
 * nothing.
 */
package unnamed;

final class ScreenCloseListener implements ItemListener {
    private ScreenHolder[] items;
    private final ScreenHolder[] stack;

    ScreenCloseListener(ScreenHolder[] stack) {
        this.stack = stack;
        this.items = this.stack;
    }

    public final void onItemActivated(ItemListView list, Widget selection, int index, int x, int y, int xOrigin, int yOrigin, boolean touched) {
        int length = this.items.length;
        int searching = 1;
        for (int i = 0; i < length; i++) {
            if (searching != 0) {
                if (this.items[i] == selection) {
                    searching = 0;
                }
            } else {
                DisplayManager.dismiss(this.items[i].getScreen());
            }
        }
        DisplayManager.dismiss(list);
    }

    public final void onItemLongPressed(ItemListView list, Widget widget, int index, int x, int y, int xOrigin, int yOrigin) {
    }
}
