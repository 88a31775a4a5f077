package unnamed;

public class ListPanel extends ItemListView {
	private final CachedFont glyphWidths;
	private ExpandableItem selection;
	private int scrollOffset2;
	private boolean scrollable;
	private int extraWidth;

	public ListPanel(Widget[] children) {
		super(true);
		glyphWidths = FontRegistry.get(257);
		scrollOffset2 = 0;
		extraWidth = 0;

		for (int idx = children.length - 1; idx >= 0; --idx) {
			Widget child = children[idx];
			if (child instanceof Label && !BoundedBuffer.isEmpty(((Label) child).getCaption())) {
				child = new CaptionedLabel((Label) child);
			}
			children[idx] = child;
			if (child instanceof CaptionedLabel) {
				extraWidth = glyphWidths.getHeight() + 2;
			}
		}

		selection = new ExpandableItem(children, getClientWidth());
		updateScrollable();
		addItem(selection);
	}

	public final void setCommand(ResultCode tag, int unused) {
	}

	protected final int getScrollbarWidth() {
		return 0;
	}

	public final int getTitleHeight() {
		return 0;
	}

	public final int getHeight() {
		return selection.getHeight() + (scrollable ? 8 : 0) + 1 + getChromeHeight() + extraWidth;
	}

	public final int getBodyTop() {
		return 1 + super.getBodyTop() + extraWidth;
	}

	protected final int getPadding() {
		return 0;
	}

	protected final void paintScrollbar(GraphicsWrapper g, int x, int y) {
		if (!scrollable) {
			return;
		}
		int bottom = getBodyBottom() - 1 + y;
		int top = bottom - 8 + 2;
		int rail_left = getWidth() / 4 + x;
		int rail_right = 3 * getWidth() / 4 + x;
		int rail_w = rail_right - rail_left;
		int h = bottom - top;
		g.setColor(UiScreen.getPaletteColor(3));
		g.fillRect(rail_left, top + 2, rail_w, h - 4);
		g.fillRect(rail_left + scrollOffset2 * (rail_w - h) / (getClientWidth() - selection.getTotalWidth()), top, h, h);
	}

	protected final void paintBackground(GraphicsWrapper g) {
		super.paintBackground(g);
		g.setColor(getPaletteColor(2));
		int left = getOriginX();
		int right = left + getWidth();
		int y = getOriginY();
		g.drawLine(left, y, right, y);
		Widget widget = selection.getSelectedCell();
		if (widget instanceof CaptionedLabel) {
			String caption = CaptionedLabel.unwrap((CaptionedLabel) widget).getCaption();
			int textWidth = glyphWidths.stringWidth(caption);
			int cx = selection.getOffsetX() + scrollOffset2 + left + widget.getWidth() / 2;
			int alignment;
			if (cx - left < textWidth / 2) {
				cx = left;
				alignment = 20;
			} else if (right - cx < textWidth / 2) {
				cx = right;
				alignment = 24;
			} else {
				alignment = 17;
			}

			g.setFont(glyphWidths);
			g.drawString(caption, cx, y + 2, alignment);
		}
	}

	protected final void paintCursor(GraphicsWrapper g, int x, int y, int width) {
		super.paintCursor(g, x + scrollOffset2, y, width);
	}

	protected final void paintItem(GraphicsWrapper g, Widget item, int x, int y, int w, int h, int index) {
		super.paintItem(g, item, x + scrollOffset2, y, w, h, index);
	}

	protected final void selectItemAt(int idx, PointerEvent pe, int x, int y, boolean fromTouch) {
		super.selectItemAt(idx, pe, x + scrollOffset2, y, fromTouch);
	}

	public final void setSelectedIndex(int idx, boolean fromTouch) {
		moveWithinItem(idx - selection.getIndex(), false);
	}

	protected final void scrollBy(int amount, boolean animate) {
		if (amount == 0) {
			return;
		}

		refreshView();
	}

	protected final void moveWithinItem(int dir, boolean wrapAround) {
		int next = selection.getIndex() + dir;
		int count = selection.getSize();
		if (next < 0) {
			next = wrapAround ? count - 1 : 0;
		} else if (next >= count) {
			next = wrapAround ? 0 : count - 1;
		}

		selection.setIndex(next);
		int left = selection.getOffsetX() + scrollOffset2;
		int right = left + selection.getWidth();
		int width = getWidth();
		if (left < 0) {
			adjustScroll(scrollOffset2 - left);
		} else if (right >= width) {
			adjustScroll(scrollOffset2 + width - right);
		}

		requestRepaint();
	}

	public final void onKey(int key, int scanCode, int eventType) {
		super.onKey(key, scanCode, eventType);
		if (scanCode == -4 && eventType == 0) {
			refreshView();
		}
	}

	public final void onPointerPressed(PointerEvent pe) {
		if (pe.y >= getOriginY() && pe.y <= getBodyBottom()) {
			super.onPointerPressed(pe);
		} else {
			refreshView();
		}
	}

	public final void onPointerReleased(PointerEvent pe) {
		if (scrollable && pe.y >= getOriginY() && pe.y <= getBodyBottom()) {
			adjustScroll(scrollOffset2 + pe.x - pe.previous.x);
			requestRepaint();
		}
	}

	protected final boolean allowsBackKey() {
		return false;
	}

	private void adjustScroll(int delta) {
		scrollOffset2 = Math.min(Math.max(delta, getClientWidth() - selection.getTotalWidth()), 0);
	}

	protected final void notifyPointer(boolean keyOrScreen, int action, int data) {
	}

	private void updateScrollable() {
		int width = getClientWidth();
		int total = selection.getTotalWidth();
		if (total > width) {
			scrollable = true;
			scrollOffset2 = Math.min(Math.max(scrollOffset2, width - total), 0);
		} else {
			scrollOffset2 = 0;
			scrollable = false;
		}

		setOrigin(getOriginX(), super.getHeight() - getHeight());
	}

	public final void invalidate() {
		suspendRepaint();
		super.invalidate();
		updateScrollable();
		resumeRepaint();
	}

	protected final void goBack() {
	}

	protected void refreshView() {
		DisplayManager.dismiss(this);
	}
}
