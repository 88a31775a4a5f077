package renbebex;

import unnamed.ItemListView;
import unnamed.ItemListener;
import unnamed.Widget;

final class MenuCommandListener
    implements ItemListener
{
    public final void onItemActivated(
        final ItemListView command,
        final Widget item,
        final int parent,
        final int x, final int y,
        final int width, final int height,
        final boolean activate
    ) {
        QuickMenu.executeCommand(command, item, x, y, false);
    }

    public final void onItemLongPressed(
        final ItemListView command,
        final Widget item,
        final int child,
        final int x, final int y,
        final int width, final int height
    ) {
        QuickMenu.executeCommand(command, item, x, y, true);
    }
}
