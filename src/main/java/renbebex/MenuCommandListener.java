/*
 * Forwards taps and long presses from a list view to QuickMenu.executeCommand. It passes false for
 * a tap and true for a long press, so the command can pick its alternate behaviour; the index,
 * size and touch flag are dropped.
 */
package renbebex;

import unnamed.ItemListView;
import unnamed.ItemListener;
import unnamed.Widget;

final class MenuCommandListener
    implements ItemListener
{
    public final void onItemActivated(
        final ItemListView list,
        final Widget item,
        final int index,
        final int x, final int y,
        final int width, final int height,
        final boolean touched
    ) {
        QuickMenu.executeCommand(list, item, x, y, false);
    }

    public final void onItemLongPressed(
        final ItemListView list,
        final Widget item,
        final int index,
        final int x, final int y,
        final int width, final int height
    ) {
        QuickMenu.executeCommand(list, item, x, y, true);
    }
}
