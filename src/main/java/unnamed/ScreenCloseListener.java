package unnamed;

final class ScreenCloseListener implements ItemListener {
    private ScreenHolder[] items;
    private final ScreenHolder[] stack;

    ScreenCloseListener(ScreenHolder[] stack) {
        this.stack = stack;
        this.items = this.stack;
    }

    public final void onItemActivated(ItemListView list, Widget selection, int i, int action, int x, int y, int clickCount, boolean absoluteChange) {
        int length = this.items.length;
        int trim = 1;
        for (int i2 = 0; i2 < length; i2++) {
            if (trim != 0) {
                if (this.items[i2] == selection) {
                    trim = 0;
                }
            } else {
                DisplayManager.dismiss(this.items[i2].getScreen());
            }
        }
        DisplayManager.dismiss(list);
    }

    public final void onItemDisplayed(ItemListView list, Widget widget, int i, int action, int x, int y, int clickCount) {
    }
}
