package unnamed;

import javax.microedition.lcdui.TextField;

final class ForwardingListener2 implements LayoutCallback {
    private final LayoutCallback delegate;
    private final PagedList page;

    ForwardingListener2(PagedList page) {
        this.page = page;
        this.delegate = page;
    }

    public void onItemActivated(ItemListView listWidget, Widget item, int x, int y, int w, int h, int paramA, boolean paramC) {
        if (item == PagedList.getBackLabel()) {
            DisplayManager.dismiss(listWidget);
            page.goBack();
        } else if (item == PagedList.getRefreshLabel()) {
            DisplayManager.dismiss(listWidget);
            page.refresh();
        } else if (item == PagedList.getGoToPageLabel()) {
            DisplayManager.dismiss(listWidget);
            TextBoxScreen.show(String.valueOf(PagedList.pageCountOf(page)).length(), TextField.NUMERIC, null, new PageNumberInput(this));
        } else {
            delegate.onItemActivated(listWidget, item, x, y, w, h, paramA, paramC);
        }
    }

    public void onItemDisplayed(ItemListView listWidget, Widget item, int x, int y, int w, int h, int paramA) {
        delegate.onItemDisplayed(listWidget, item, x, y, w, h, paramA);
    }

    public void onLayout(ItemListView listWidget, int paramA, int paramB, int paramC) {
        delegate.onLayout(listWidget, paramA, paramB, paramC);
    }

    static PagedList pageOf(ForwardingListener2 listener) {
        return listener.page;
    }
}
