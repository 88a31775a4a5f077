package unnamed;

/**
 * A row of cells in a list, one of which is selected: the cursor, the key moves left and right and
 * the activation go to that cell. The width left over is shared out evenly between the cells.
 */
public final class ExpandableItem extends Widget {

    private final Widget[] cells;
    private int rowWidth;
    private int index;

    public ExpandableItem(Widget cell, int width) {
        this(new Widget[]{cell}, width);
    }

    /**
     * There must be at least one cell. The selected cell is read by index, and the free width is
     * divided by the cell count. index starts at 0, so the first cell is selected.
     */
    public ExpandableItem(Widget[] cells, int width) {
        this.cells = cells;
        this.rowWidth = width;
        for (int i = cells.length - 1; i >= 0; i--) {
            cells[i].setParent(this);
        }
    }

    protected void setContentWidth(int width) {
        rowWidth = width;
    }

    private int cellsWidth() {
        int sum = 0;
        for (int i = cells.length - 1; i >= 0; i--) {
            sum += cells[i].getWidth();
        }
        return sum;
    }

    /** Extra space each cell's slot gets beyond the cell's own width. */
    private int share() {
        // For example, a row of 100 with cells of 20 and 30 leaves 50, so each slot gets 25 extra.
        // Integer division drops any remainder, and a row narrower than its cells gives 0.
        int free = rowWidth - cellsWidth();
        return free > 0 ? free / cells.length : 0;
    }

    /** Left edge of a cell's slot. */
    private int slotLeft(int i, int share) {
        int x = 0;
        for (int j = 0; j < i; j++) {
            x += cells[j].getWidth() + share;
        }
        return x;
    }

    /** The selected cell. */
    public Widget getSelectedCell() {
        return cells[index];
    }

    /** Horizontal offset of the selected cell within the row. */
    public int getOffsetX() {
        int share = share();
        // The cell sits half a share into its slot. With cells of 20 and 30 and a share of 25,
        // cell 1's slot starts at 45 and the cell at 57.
        return slotLeft(index, share) + share / 2;
    }

    /** Width of the selected cell. */
    public int getWidth() {
        return cells[index].getWidth();
    }

    public int getHeight() {
        int height = 0;
        for (int i = cells.length - 1; i >= 0; i--) {
            height = Math.max(height, cells[i].getHeight());
        }
        return height;
    }

    /** Width of the whole row, at least the width it was given. */
    public int getTotalWidth() {
        return Math.max(rowWidth, cellsWidth());
    }

    protected void drawContent(GraphicsWrapper g, int x, int y, int bottom) {
        int share = share();
        int height = getHeight();
        for (int i = 0; i < cells.length; i++) {
            Widget cell = cells[i];
            // This uses the same offset as getOffsetX, so the cursor lines up with the drawn cell.
            cell.paint(g, x + slotLeft(i, share) + share / 2, y + (height - cell.getHeight()) / 2, bottom, 0, 0);
        }
    }

    /**
     * Selects the cell whose slot holds x. Returns -1 if none does, 0 if another cell became selected,
     * 1 if the selected cell was hit again.
     */
    public int hitTest(int x) {
        int share = share();
        for (int i = 0; i < cells.length; i++) {
            int left = slotLeft(i, share);
            // Slots cover the cell width plus the full share and lie edge to edge from 0. An x in
            // the remainder left by the division, or past the last slot, matches nothing.
            if (x >= left && x < left + cells[i].getWidth() + share) {
                if (i == index) {
                    return 1;
                }
                index = i;
                return 0;
            }
        }
        return -1;
    }

    public int getIndex() {
        return index;
    }

    /**
     * The index is not checked here, so callers keep it within 0..getSize()-1.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public int getSize() {
        return cells.length;
    }

    public int indexOf(Widget cell) {
        for (int i = cells.length - 1; i >= 0; i--) {
            // Cells are matched by identity, not equals.
            if (cells[i] == cell) {
                return i;
            }
        }
        return -1;
    }

    /** Entering the row from below or from the left selects its last cell, otherwise its first. */
    public void setState(int mode) {
        index = mode > 0 ? cells.length - 1 : 0;
    }

    /** Keeps the column when the cursor moves here from another row. */
    public void copyFrom(ExpandableItem other) {
        // The column is clamped to this row's last cell. Coming from index 3 into a row of 2 cells
        // selects index 1.
        index = Math.min(other.index, cells.length - 1);
    }

    protected String getTitle() {
        return cells[index].getText();
    }
}
