package unnamed;

final class ClickAdapter implements ItemListener {
	private final PickListener target;

	ClickAdapter(PickListener target) {
		this.target = target;
	}

	public final void onItemDisplayed(ItemListView widget, Widget draw, int idx, int jdx, int x, int y, int width) {
	}

	public final void onItemActivated(ItemListView widget, Widget draw, int idx, int x, int y, int width, int height, boolean fromTouch) {
		target.onPick((Dialog) widget, ((Label) draw).getActionId(), x, y);
	}
}
