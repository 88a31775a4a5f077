package unnamed;

public class ItemLayout extends ItemListView {
	
	private Widget[] items2;
	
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
			ItemLayout widget2 = this;
			int n10 = items.length;
			if (items != widget2.items2) {
				widget2.items2 = new Widget[n10];
				System.arraycopy(items, 0, widget2.items2, 0, n10);
			}
			if (n10 != 0) {
				int n11 = 0;
				int n12 = 0;
				int n2 = n10 - 1;
				int n3 = n2 > 0 ? 2 : 0;
				int n4 = widget2.getClientWidth();
				int n13 = widget2.getContentHeight();
				int n8 = n2;
				while (n8 >= 0) {
					items[n8].setWidth(n4);
					n11 = Math.max(items[n8].getWidth(), n11);
					int n9 = items[n8].getHeight();
					if (n8 != 0 && n8 != n2) {
						n12 = Math.max(n9 + n3 * 2, n12);
					} else {
						n12 = Math.max(n9 + n3, n12);
					}
					n8--;
				}
				int n14 = Math.max(1, Math.min(n4 / n11, n10));
				if (n12 * ((n10 + n14 - 1) / n14) < n13 && n14 > 1) {
					int n201 = 0;
					while (n201 < n10) {
						int n16 = Math.min(n14, n10 - n201);
						widget2.addRow(items, n201, n16, n4);
						n201+= n14;
					}
				} else {
					int n18 = n4;
					int n19 = 0;
					int n20 = 0;
					while (n20 < n10) {
						if ((n18 -= items[n20].getWidth()) < 0) {
							widget2.addRow(items, n19, Math.max(n20 - n19, 1), n4);
							// a widget wider than the row on its own gets a row to itself
							n19 = n20 == n19 ? n20 + 1 : n20;
							n20 = n19 - 1;
							n18 = n4;
						}
						n20++;
					}
					if (n19 < n10) {
						widget2.addRow(items, n19, Math.max(n10 - n19, 1), n4);
					}
				}
			}
		}
		this.resumeRepaint();
	}
	
	public final void setSelectedIndex(int n, boolean bl) {
		synchronized (this.lock) {
			int n6;
			if ((n6 = super.getItemCount()) > 0) {
				n = Math.max(0, Math.min(n, this.items2.length - 1));
				Widget item = this.items2[n];
				for (int j = n6 - 1; j >= 0; j--) {
					ExpandableItem expandableItem;
					int n3;
					if ((n3 = (expandableItem = (ExpandableItem)super.getItem(j)).indexOf(item)) < 0) continue;
					super.setSelectedIndex(j, bl);
					expandableItem.setIndex(n3);
					break;
				}
			}
			return;
		}
	}
	
	public final int getTextRowHeight() {
		synchronized (this.lock) {
			if (this.getItemCount() > 0) {
				Widget widget = this.getSelectedItem().getSelectedCell();
				for (int i = this.items2.length - 1; i >= 0; i--) {
					if (this.items2[i] != widget) continue;
					return i;
				}
			}
			return 0;
		}
	}
	
	public final void setItem(Widget item) {
		this.suspendRepaint();
		synchronized (this.lock) {
			int n3 = this.getTextRowHeight();
			this.items2[n3] = item;
			this.arrange(this.items2);
			this.setSelectedIndex(n3, true);
		}
		this.resumeRepaint();
	}
	
	private void addRow(Widget[] itemsa, int n, int n2, int n3) {
		Widget[] itemArray = new Widget[n2];
		System.arraycopy(itemsa, n, itemArray, 0, itemArray.length);
		this.addItem(new ExpandableItem(itemArray, n3));
	}

	public final void refreshDeviceStatus() {
		this.invalidate();
	}

	public final void invalidate() {
		ItemLayout layout = this;
		layout.suspendRepaint();
		synchronized (layout.lock) {
			if (layout.getItemCount() != 0) {
				int n = layout.getTextRowHeight();
				layout.arrange(layout.items2);
				layout.setSelectedIndex(n, true);
			}
			super.setItemsHeight(layout.getClientWidth());
		}
		layout.resumeRepaint();
	}

}
