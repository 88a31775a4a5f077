/*
 * Lays a flat array of widgets out as rows of a list view, with each row wrapped in an
 * ExpandableItem, and maps the selection between a flat index and the row that holds that widget.
 * arrange measures the widgets at the client width and then either builds a grid of equal columns
 * or fills rows by width. setItem and invalidate run arrange again on the stored copy and then
 * restore the selection, all under the inherited lock with repainting suspended.
 */
package unnamed;

public class ItemLayout extends ItemListView {
	
	private Widget[] cells;
	
	public ItemLayout() {
		super(true);
	}
	
	public ItemLayout(Widget[] items) {
		this();
		arrange(items);
	}
	
	public final void arrange(Widget[] items) {
		this.suspendRepaint();
		this.reset();
		synchronized (this.lock) {
			ItemLayout layout = this;
			int count = items.length;
			// setItem and invalidate pass the stored array itself, so no copy is made for them.
			if (items != layout.cells) {
				layout.cells = new Widget[count];
				System.arraycopy(items, 0, layout.cells, 0, count);
			}
			if (count != 0) {
				int maxWidth = 0;
				int rowHeight = 0;
				int last = count - 1;
				// The margin is 2 only when there are two or more widgets. Inner widgets are
				// padded on both sides and the first and last on one side, so rowHeight is the
				// tallest padded widget.
				int margin = last > 0 ? 2 : 0;
				int width = layout.getClientWidth();
				int height = layout.getContentHeight();
				int i = last;
				while (i >= 0) {
					items[i].setWidth(width);
					maxWidth = Math.max(items[i].getWidth(), maxWidth);
					int itemHeight = items[i].getHeight();
					if (i != 0 && i != last) {
						rowHeight = Math.max(itemHeight + margin * 2, rowHeight);
					} else {
						rowHeight = Math.max(itemHeight + margin, rowHeight);
					}
					i--;
				}
				// Columns that fit the widest widget, capped by the count and never below 1.
				// Example: width 240, widest 70 and 5 widgets give min(3, 5) = 3 columns.
				int columns = Math.max(1, Math.min(width / maxWidth, count));
				// The grid is used only when there is more than one column and all rows fit within
				// the content height; with 5 widgets in 3 columns there are (5 + 2) / 3 = 2 rows.
				if (rowHeight * ((count + columns - 1) / columns) < height && columns > 1) {
					int start = 0;
					while (start < count) {
						int length = Math.min(columns, count - start);
						layout.addRow(items, start, length, width);
						start+= columns;
					}
				} else {
					int room = width;
					int rowStart = 0;
					int next = 0;
					while (next < count) {
						// When a widget overflows the room left, the row closes before it; setting
						// next one before rowStart makes that widget start the next row after
						// next++.
						if ((room -= items[next].getWidth()) < 0) {
							layout.addRow(items, rowStart, Math.max(next - rowStart, 1), width);
							// a widget wider than the row on its own gets a row to itself
							rowStart = next == rowStart ? next + 1 : next;
							next = rowStart - 1;
							room = width;
						}
						next++;
					}
					// Widgets left after the loop form the last row.
					if (rowStart < count) {
						layout.addRow(items, rowStart, Math.max(count - rowStart, 1), width);
					}
				}
			}
		}
		this.resumeRepaint();
	}
	
	/**
	 * Clamps index into the cell range, finds the row that contains that cell, then selects that
	 * row and the cell's position within it.
	 */
	public final void setSelectedIndex(int index, boolean force) {
		synchronized (this.lock) {
			int count;
			if ((count = super.getItemCount()) > 0) {
				index = Math.max(0, Math.min(index, this.cells.length - 1));
				Widget item = this.cells[index];
				for (int j = count - 1; j >= 0; j--) {
					ExpandableItem row;
					int position;
					if ((position = (row = (ExpandableItem)super.getItem(j)).indexOf(item)) < 0) continue;
					super.setSelectedIndex(j, force);
					row.setIndex(position);
					break;
				}
			}
			return;
		}
	}
	
	/**
	 * Returns the flat index of the cell selected in the selected row, or 0 when there are no rows
	 * or no cell matches.
	 */
	public final int getSelectedIndex() {
		synchronized (this.lock) {
			if (this.getItemCount() > 0) {
				Widget selected = this.getSelectedItem().getSelectedCell();
				for (int i = this.cells.length - 1; i >= 0; i--) {
					if (this.cells[i] != selected) continue;
					return i;
				}
			}
			return 0;
		}
	}
	
	/**
	 * Replaces the cell at the current selection, rebuilds the rows and selects the same index
	 * again.
	 */
	public final void setItem(Widget item) {
		this.suspendRepaint();
		synchronized (this.lock) {
			int index = this.getSelectedIndex();
			this.cells[index] = item;
			this.arrange(this.cells);
			this.setSelectedIndex(index, true);
		}
		this.resumeRepaint();
	}
	
	private void addRow(Widget[] widgets, int start, int length, int width) {
		Widget[] row = new Widget[length];
		System.arraycopy(widgets, start, row, 0, row.length);
		this.addItem(new ExpandableItem(row, width));
	}

	public final void refresh() {
		this.invalidate();
	}

	public final void invalidate() {
		ItemLayout layout = this;
		layout.suspendRepaint();
		synchronized (layout.lock) {
			if (layout.getItemCount() != 0) {
				int index = layout.getSelectedIndex();
				layout.arrange(layout.cells);
				layout.setSelectedIndex(index, true);
			}
			// Runs even when the list is empty, so item widths follow the client width.
			super.setItemsWidth(layout.getClientWidth());
		}
		layout.resumeRepaint();
	}

}
