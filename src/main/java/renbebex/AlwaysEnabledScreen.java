/*
 * An empty item list view that always reports itself as transparent.
 */
package renbebex;

import unnamed.ItemListView;

final class AlwaysEnabledScreen extends ItemListView {
    AlwaysEnabledScreen(Renbebex midlet, int i) {
        super(0);
    }

    public final boolean isTransparent() {
        return true;
    }
}
