/*
 * Base for list items that can be nested by level. Subclasses supply the title, size and content
 * drawing; paint shifts the content 16 pixels right per level and draws a vertical bar for nested
 * items. notifyListeners tells registered listeners of changes, a stack saves and restores clip
 * rectangles, and the text comes from the owner when one is set, otherwise from the title.
 */
package unnamed;

import java.util.Vector;

public abstract class Widget extends ValueHolder implements TextSource {

    /**
     * Guards the listener vector during notification and removal.
     */
    private final Object lock = new Object();

    private final Vector clipStack = new Vector();
    private final Vector listeners = new Vector();

    private TextSource owner;
    private Widget parent;
    private int level = 0;

    protected abstract String getTitle();

    public abstract int getWidth();

    public abstract int getHeight();

    protected abstract void drawContent(GraphicsWrapper g, int x, int y, int bottom);

    /**
     * The indent is 16 pixels per level, so level 2 gives 32.
     */
    public final int getIndent() {
        return level << 4;
    }

    /**
     * For nested items, a 3-pixel bar sits 6 pixels left of the content, stretched by spaceAbove
     * and spaceBelow so that the bars of neighbouring items can join.
     */
    public final void paint(GraphicsWrapper g, int x, int y, int bottom, int spaceAbove, int spaceBelow) {
        x += level << 4;
        drawContent(g, x, y, bottom);
        if (level > 0) {
            g.setColor(UiScreen.getPaletteColor(2));
            y -= spaceAbove;
            g.fillRect(x - 6, y, 3, getHeight() + spaceAbove + spaceBelow);
        }
    }

    public final int getLevel() {
        return level;
    }

    /**
     * The width passed on shrinks by 16 for each level gained and grows by 16 for each level lost:
     * going from 0 to 2 passes the current width less 32.
     */
    public void setLevel(int value) {
        int levelDelta = value - level;
        level = value;
        setContentWidth(getWidth() - (levelDelta << 4));
    }

    protected void setContentWidth(int width) {
    }

    public final void setWidth(int width) {
        setContentWidth(width - (level << 4));
    }

    public int getOffsetX() {
        return 0;
    }

    public Widget getSelectedCell() {
        return this;
    }

    public final void addListener(ItemCallback listener) {
        if (listener != null && !listeners.contains(listener))
            listeners.addElement(listener);
    }

    public final void removeListener(ItemCallback listener) {
        synchronized (lock) {
            listeners.removeElement(listener);
        }
    }

    /**
     * Iterating backwards lets a listener remove itself during accept on the same thread without
     * any other listener being skipped, because the lock is reentrant.
     */
    protected final void notifyListeners() {
        synchronized (lock) {
            for (int i = listeners.size() - 1; i >= 0; i--)
                ((ItemCallback) listeners.elementAt(i)).accept(this);
        }
    }

    public final void setParent(Widget parent) {
        this.parent = parent;
    }

    public final Widget getParent() {
        return parent;
    }

    public final void saveClip(GraphicsWrapper g) {
        clipStack.addElement(new int[]{
                g.getClipX(),
                g.getClipY(),
                g.getClipWidth(),
                g.getClipHeight()
        });
    }

    /**
     * The most recently saved area is restored first; with nothing saved, the clip is left alone.
     */
    public final void restoreClip(GraphicsWrapper g) {
        if (clipStack.isEmpty())
            return;
        int[] area = (int[]) clipStack.lastElement();
        clipStack.removeElement(area);
        g.setClip(area[0], area[1], area[2], area[3]);
    }

    public final void setOwner(TextSource owner) {
        this.owner = owner;
    }

    public final TextSource getOwner() { return owner; }

    public final String getText() {
        if (owner != null)
            return owner.getText();
        return getTitle();
    }

}
