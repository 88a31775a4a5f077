/*
 * Result handler that dismisses one fixed item list view whenever any result arrives, no matter
 * which screen sent it or which result it was.
 */
package renbebex;

import unnamed.DisplayManager;
import unnamed.ItemListView;
import unnamed.ResultCode;
import unnamed.ResultHandler;
import unnamed.UiScreen;

final class CloseOnActionListener
    implements ResultHandler
{
    private final ItemListView screen;

    /**
     * The midlet argument is accepted but not stored.
     */
    CloseOnActionListener(final Renbebex midlet, final ItemListView screen) {
        this.screen = screen;
    }

    public final void onResult(final UiScreen source, final ResultCode result) {
        DisplayManager.dismiss(screen);
    }
}
