/*
 * Bridges list events to a PickListener: an activation passes the list as a Dialog and the item's
 * Label action id with x and y, while long presses are ignored.
 */
package unnamed;

final class ClickAdapter implements ItemListener {
	private final PickListener target;

	ClickAdapter(PickListener target) {
		this.target = target;
	}

	public final void onItemLongPressed(ItemListView list, Widget item, int index, int x, int y, int xOrigin, int yOrigin) {
	}

	public final void onItemActivated(ItemListView list, Widget item, int index, int x, int y, int xOrigin, int yOrigin, boolean touched) {
		target.onPick((Dialog) list, ((Label) item).getActionId(), x, y);
	}
}
