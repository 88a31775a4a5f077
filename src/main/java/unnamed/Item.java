/*
 * Base for form items: keeps the label, layout mode and change listener, plus a contents vector
 * that subclasses fill with the widgets returned by getElements.
 */
package unnamed;

import java.util.Vector;

public abstract class Item extends ValueHolder {

    private String label;
    private ItemChangeListener listener;
    private int layoutMode;
    protected final Vector contents;

    public Item(String label) {
        this.contents = new Vector();
        this.label = label;
        // Runs any subclass override before the subclass fields are set; no listener is registered
        // yet, so no listener is called here.
        notifyChanged(true);
    }

    public abstract Widget[] getElements();

    public abstract void handleInput(Widget element, int x, boolean touched, int originX, int originY);

    public final void setLayoutMode(final int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public final int getLayoutMode() {
        return this.layoutMode;
    }

    public final String getLabel() {
        return this.label;
    }

    public void notifyChanged(final boolean destructive) {
        if (this.listener != null) {
            this.listener.onItemChanged(this, destructive);
        }
    }

    public final void setListener(ItemChangeListener listener) {
        this.listener = listener;
    }

    public String getItemLabel(final Widget element) {
        return element.getText();
    }
}
