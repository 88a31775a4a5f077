/*
 * Collects every message ApiLog passes into one growing buffer; onFinish ends an entry with a
 * newline. show puts a snapshot of the buffer as one text block into a list view, and the view's
 * result closes it. init must run before show or any logging, since both go through the instance
 * it creates and registers.
 */
package unnamed;

/**
 * The API log: keeps what {@link ApiLog} writes and shows it (tray command 13).
 */
public final class LogViewer implements ApiLogListener, ResultHandler {

    private static LogViewer instance;

    private final StringBuffer log = new StringBuffer();

    private LogViewer() {
    }

    public static void init() {
        instance = new LogViewer();
        ApiLog.setListener(instance);
    }

    public static void show() {
        final ItemListView view = new ItemListView(0);
        // Holding the lock during the copy means no append from another thread is seen half done.
        synchronized (instance.log) {
            view.addItem(new TextBlock(instance.log.toString(), view.getClientWidth()));
        }
        view.setCommand(ResultCode.OK, 3);
        view.setSelectionListener(instance);
        DisplayManager.show(view);
    }

    public final void onLog(final String message) {
        synchronized (log) {
            log.append(message);
        }
    }

    public final void onFinish() {
        synchronized (log) {
            log.append('\n');
        }
    }

    public final void onResult(final UiScreen screen, final ResultCode code) {
        DisplayManager.dismiss(screen);
    }
}
