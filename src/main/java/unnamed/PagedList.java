/*
 * Shows a Request's results one page at a time on a screen. open loads offset 0 and shows the
 * screen. The request calls back onResult(ResultPage), and handleResult then fills the list,
 * corrects the totals, sets the title and rebuilds the commands. Commands move between pages
 * through loadPage, and the cancel command opens a menu built partly by the subclass.
 * currentOffset, totalItems and the saved selection and scroll position form the shared state.
 */
package unnamed;

import java.util.Vector;

import renbebex.Commands;
import renbebex.Icons;
import renbebex.Strings;

public abstract class PagedList implements LayoutCallback, ResultHandler, PageListener, ResponseListener {
    /**
     * Shared by all pages and compared by identity in PageMenuListener, so they must not be
     * rebuilt per page.
     */
    private static final Label backLabel = new Label(Icons.actions.getTile(1), Strings.getString(3));
    private static final Label refreshLabel = new Label(Icons.actions.getTile(2), Strings.getString(13));
    private static final Label goToPageLabel = new Label(Icons.actions.getTile(8), Strings.getString(204));
    private int currentOffset;
    private int totalItems;
    private int selectedIndex;
    private int scrollPosition;
    private final Request request;
    private final UiScreen screen;

    public PagedList(Request request, UiScreen screen) {
        this.request = request;
        this.screen = screen;
        this.scrollPosition = 0;
        this.selectedIndex = 0;
        this.totalItems = 0;
        this.currentOffset = 0;
        // The page receives results and screen commands from this point on. The cancel command is
        // set early so the menu is available before the first page arrives.
        request.setResultListener(this);
        screen.setCommand(Commands.cancelCommand, 2);
        screen.setSelectionListener(this);
    }

    protected abstract void buildMenu(Vector menu, boolean empty);

    protected abstract void deleteSelected();

    protected abstract int pageSize();

    /**
     * Only ItemListView screens are supported; any other screen type throws. Items must be a
     * DataItem[], and each item is wrapped and built into a widget.
     */
    protected void showPage(Object[] items) {
        if (screen instanceof ItemListView) {
            ItemListView listView = (ItemListView) screen;
            listView.reset();
            if (items != null) {
                DataItem[] typedItems = (DataItem[]) items;
                for (int i = 0; i < typedItems.length; i++) {
                    listView.addItem(buildSource(GraphicsWrapper.wrap(typedItems[i])));
                }
            }
        } else {
            throw new RuntimeException();
        }
    }

    protected final Widget buildSource(ContentSource source) {
        // Subclasses that implement ItemCallback receive events from each item widget. Widgets are
        // laid out to the screen's client width.
        if (this instanceof ItemCallback) {
            return source.build(screen.getClientWidth(), (ItemCallback) this, isCollapsible());
        }
        return source.build(screen.getClientWidth(), null, isCollapsible());
    }

    protected boolean isCollapsible() {
        return false;
    }

    public final void open() {
        loadPage(0);
        DisplayManager.show(screen);
    }

    protected final String getName() {
        return request.getName();
    }

    public final int getId() {
        return request.getId();
    }

    protected boolean isCurrent() {
        return request.isCurrent();
    }

    protected final void applyFilter(String filter) {
        request.setFilter(filter);
    }

    private void saveScroll() {
        if (screen instanceof ItemListView) {
            ItemListView listView = (ItemListView) screen;
            selectedIndex = listView.getSelectedIndex();
            scrollPosition = listView.getFirstVisible();
        }
    }

    /**
     * Loading a different offset starts at the top. Reloading the same offset saves the current
     * selection and scroll position, so handleResult can restore them.
     */
    protected final void loadPage(int offset) {
        if (currentOffset != offset) {
            currentOffset = offset;
            scrollPosition = 0;
            selectedIndex = 0;
        } else {
            saveScroll();
        }
        request.fetchRange(offset, pageSize());
    }

    protected Object transform(Object data) {
        return data;
    }

    private synchronized void handleResult(ResultPage response) {
        screen.suspendRepaint();
        if (response != null) {
            // If the offset lies past the new total, the page steps back by pageSize until it is
            // in range or at 0. For example, offset 60, page size 20 and total 45 step back to 40,
            // and refresh then reloads 40.
            totalItems = response.count;
            // the offset lies past the end: step back and load again
            if (currentOffset != 0 && currentOffset >= totalItems) {
                do {
                    currentOffset = Math.max(0, currentOffset - pageSize());
                } while (currentOffset != 0 && currentOffset >= totalItems);
                // Repaint is resumed on this early return as well, so every suspendRepaint is
                // matched.
                refresh();
                screen.resumeRepaint();
                return;
            }
            // A short page lowers the total so that no next-page command appears. For example,
            // offset 40, page size 20, 15 items and total 100 give a total of 55. transform lets
            // subclasses adapt the items before they are counted.
            int itemCount = BoundedBuffer.lengthOf(transform(response.items));
            if (itemCount < pageSize() && currentOffset + itemCount < totalItems) {
                totalItems = currentOffset + itemCount;
            }
            showPage(response.items);
        }
        // A null response skips the list update but still rebuilds the title and commands from the
        // old totals.
        updateTitle(currentOffset);
        screen.clearCommands();
        // Slot 1 goes to the previous page once past the first page; on the first page it closes
        // the list. Next is added only when more than a full page remains: total 55, offset 40 and
        // page size 20 leave 15, so Next is not added.
        screen.setCommand(currentOffset > 0 ? Commands.exitCommand : ResultCode.OK, 1);
        screen.setCommand(Commands.cancelCommand, 2);
        if (totalItems - currentOffset > pageSize()) {
            screen.setCommand(Commands.okCommand, 3);
        }
        screen.setSelectionListener(this);
        if (screen instanceof ItemListView) {
            ItemListView listView = (ItemListView) screen;
            listView.setFirstVisible(scrollPosition);
            listView.setSelectedIndex(selectedIndex, false);
        }
        screen.resumeRepaint();
    }

    /**
     * The title reads as page, first to last item, then the total. Offset 40, page size 20 and
     * total 55 give "3: 41-55 … 55". A negative total, such as CountRequest's -1, leaves the title
     * unchanged. The Math.max guards against division by zero.
     */
    protected void updateTitle(int offset) {
        if (totalItems >= 0) {
            int pageSize = Math.max(1, pageSize());
            StringBuffer title = new StringBuffer().append(offset / pageSize + 1).append(':').append(' ');
            title.append(Math.min(offset + 1, totalItems)).append('-');
            title.append(Math.min(offset + pageSize, totalItems)).append(' ').append(Strings.getString(55)).append(' ');
            title.append(totalItems);
            screen.setTitle(title.toString());
        }
    }

    /**
     * Cancelling first makes a BufferedRequest drop its cached id list, so the reload fetches
     * fresh ids.
     */
    public final void refresh() {
        saveScroll();
        request.cancel();
        loadPage(currentOffset);
    }

    /**
     * Rounds up: 45 items with a page size of 20 make 3 pages, and 0 items make 0 pages.
     */
    private int countPages() {
        int size = Math.max(1, pageSize());
        return (totalItems + size - 1) / size;
    }

    protected void goBack() {
        DisplayManager.dismiss(screen);
    }

    public final void onResult(UiScreen source, ResultCode resultCode) {
        if (resultCode == ResultCode.OK) {
            goBack();
        } else if (resultCode == Commands.okCommand) {
            if (totalItems - currentOffset > pageSize()) {
                loadPage(currentOffset + pageSize());
            }
        } else if (resultCode == Commands.exitCommand) {
            if (currentOffset > 0) {
                loadPage(Math.max(0, currentOffset - pageSize()));
            }
        } else if (resultCode == Commands.cancelCommand) {
            // The menu lists back and refresh, adds go-to-page only when there is more than one
            // page, and then appends the subclass items.
            boolean empty = totalItems == 0;
            Vector menu = new Vector();
            menu.addElement(backLabel);
            menu.addElement(refreshLabel);
            if (countPages() > 1) {
                menu.addElement(goToPageLabel);
            }
            buildMenu(menu, empty);
            Widget[] menuWidgets = new Widget[menu.size()];
            menu.copyInto(menuWidgets);
            ListPanel panel = new ListPanel(menuWidgets);
            panel.setItemListener(new PageMenuListener(this));
            DisplayManager.show(panel);
        }
    }

    public void onListKey(ItemListView listView, int keyCode, int action, int direction) {
        // This key action on the list screen with no direction closes the page.
        if (listView == screen && direction == 0 && action == -4) {
            goBack();
        }
    }

    /**
     * Replies from actions such as a delete reload the current page.
     */
    public final void onResult(ApiRequest response, Object payload) {
        refresh();
    }

    public void onResult(ResultPage response) {
        handleResult(response);
    }

    /**
     * The dialog's OK goes through RetryAction to deleteSelected.
     */
    protected final void confirmDelete() {
        Dialog.showMessage(Strings.getString(64, '?'), new RetryAction(this));
    }

    public void onItemLongPressed(ItemListView listView, Widget item, int index, int x, int y, int width, int height) {
    }

    static Label getBackLabel() {
        return backLabel;
    }

    static Label getRefreshLabel() {
        return refreshLabel;
    }

    static Label getGoToPageLabel() {
        return goToPageLabel;
    }

    static int pageCountOf(PagedList page) {
        return page.countPages();
    }
}
