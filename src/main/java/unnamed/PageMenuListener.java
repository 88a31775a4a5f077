/*
 * Menu listener that handles the shared back, refresh and go-to-page labels, matched by identity,
 * and passes every other event to the page itself.
 */
package unnamed;

import javax.microedition.lcdui.TextField;

final class PageMenuListener implements LayoutCallback {
    private final LayoutCallback delegate;
    private final PagedList page;

    PageMenuListener(PagedList page) {
        this.page = page;
        this.delegate = page;
    }

    public void onItemActivated(ItemListView listWidget, Widget item, int index, int x, int y, int width, int height, boolean touched) {
        if (item == PagedList.getBackLabel()) {
            // The menu is dismissed before each action so that the page screen is showing again
            // when it reloads.
            DisplayManager.dismiss(listWidget);
            page.goBack();
        } else if (item == PagedList.getRefreshLabel()) {
            DisplayManager.dismiss(listWidget);
            page.refresh();
        } else if (item == PagedList.getGoToPageLabel()) {
            DisplayManager.dismiss(listWidget);
            // The input length is the number of digits in the page count: 12 pages allow 2
            // characters. The entered text goes to PageNumberInput.
            TextBoxScreen.show(String.valueOf(PagedList.pageCountOf(page)).length(), TextField.NUMERIC, null, new PageNumberInput(this));
        } else {
            delegate.onItemActivated(listWidget, item, index, x, y, width, height, touched);
        }
    }

    public void onItemLongPressed(ItemListView listWidget, Widget item, int index, int x, int y, int width, int height) {
        delegate.onItemLongPressed(listWidget, item, index, x, y, width, height);
    }

    public void onListKey(ItemListView listWidget, int keyCode, int action, int direction) {
        delegate.onListKey(listWidget, keyCode, action, direction);
    }

    static PagedList pageOf(PageMenuListener listener) {
        return listener.page;
    }
}
