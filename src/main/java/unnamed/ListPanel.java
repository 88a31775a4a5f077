/*
 * Bottom-anchored strip that lays its widgets out in one ExpandableItem row and scrolls it
 * sideways when the row is wider than the client area. Labels with captions are wrapped in
 * CaptionedLabel, and the selected cell's caption is drawn above the row. scrollX is a
 * non-positive offset applied alike to painting, cursor and hit testing; moveWithinItem, onDrag
 * and updateScrollable keep it in range through the same clamp. Taps outside the strip, the
 * closing key action and any nonzero scroll request close the panel.
 */
package unnamed;

public class ListPanel extends ItemListView {
	private final CachedFont captionFont;
	private ExpandableItem row;
	private int scrollX;
	private boolean scrollable;
	private int captionHeight;

	public ListPanel(Widget[] children) {
		super(true);
		captionFont = FontRegistry.get(257);
		scrollX = 0;
		captionHeight = 0;

		// Wraps in place, so the caller's array changes; any captioned child reserves one caption
		// line.
		for (int idx = children.length - 1; idx >= 0; --idx) {
			Widget child = children[idx];
			if (child instanceof Label && !BoundedBuffer.isEmpty(((Label) child).getCaption())) {
				child = new CaptionedLabel((Label) child);
			}
			children[idx] = child;
			if (child instanceof CaptionedLabel) {
				captionHeight = captionFont.getHeight() + 2;
			}
		}

		row = new ExpandableItem(children, getClientWidth());
		updateScrollable();
		addItem(row);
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
		// Eight extra pixels hold the scrollbar when the row overflows.
		return row.getHeight() + (scrollable ? 8 : 0) + 1 + getChromeHeight() + captionHeight;
	}

	public final int getBodyTop() {
		return 1 + super.getBodyTop() + captionHeight;
	}

	protected final int getPadding() {
		return 0;
	}

	protected final void paintScrollbar(GraphicsWrapper g, int x, int y) {
		if (!scrollable) {
			return;
		}
		// The rail fills the middle half of the width, and the thumb is a square as tall as the
		// strip.
		int bottom = getBodyBottom() - 1 + y;
		int top = bottom - 8 + 2;
		int rail_left = getWidth() / 4 + x;
		int rail_right = 3 * getWidth() / 4 + x;
		int rail_w = rail_right - rail_left;
		int h = bottom - top;
		g.setColor(UiScreen.getPaletteColor(3));
		g.fillRect(rail_left, top + 2, rail_w, h - 4);
		// The denominator is negative and nonzero whenever scrollable is set; with width 200, a
		// rail of 100, h 6 and scrollX -75 of -150, the thumb starts at 50 + 47 = 97.
		g.fillRect(rail_left + scrollX * (rail_w - h) / (getClientWidth() - row.getTotalWidth()), top, h, h);
	}

	protected final void paintBackground(GraphicsWrapper g) {
		super.paintBackground(g);
		g.setColor(getPaletteColor(2));
		int left = getOriginX();
		int right = left + getWidth();
		int y = getOriginY();
		g.drawLine(left, y, right, y);
		Widget widget = row.getSelectedCell();
		if (widget instanceof CaptionedLabel) {
			String caption = CaptionedLabel.unwrap((CaptionedLabel) widget).getCaption();
			int textWidth = captionFont.stringWidth(caption);
			// The caption is centred over the cell but pinned to the left or right edge when half
			// its width would overflow: a cell centre of 20 with text width 60 pins it left.
			int cx = row.getOffsetX() + scrollX + left + widget.getWidth() / 2;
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

			g.setFont(captionFont);
			g.drawString(caption, cx, y + 2, alignment);
		}
	}

	protected final void paintCursor(GraphicsWrapper g, int x, int y, int width) {
		// Same scrollX shift as paintItem and selectItemAt, which keeps drawing and hit testing
		// aligned.
		super.paintCursor(g, x + scrollX, y, width);
	}

	protected final void paintItem(GraphicsWrapper g, Widget item, int x, int y, int w, int h, int index) {
		super.paintItem(g, item, x + scrollX, y, w, h, index);
	}

	protected final void selectItemAt(int idx, PointerEvent pe, int x, int y, boolean longPress) {
		super.selectItemAt(idx, pe, x + scrollX, y, longPress);
	}

	public final void setSelectedIndex(int idx, boolean force) {
		// The absolute index becomes a relative move without wrapping.
		moveWithinItem(idx - row.getIndex(), false);
	}

	protected final void scrollBy(int amount, boolean wrap) {
		// A zero request is ignored; any other closes the panel.
		if (amount == 0) {
			return;
		}

		close();
	}

	protected final void moveWithinItem(int dir, boolean wrapAround) {
		int next = row.getIndex() + dir;
		int count = row.getSize();
		// Out-of-range targets wrap to the other end or stop at the nearest end.
		if (next < 0) {
			next = wrapAround ? count - 1 : 0;
		} else if (next >= count) {
			next = wrapAround ? 0 : count - 1;
		}

		row.setIndex(next);
		int left = row.getOffsetX() + scrollX;
		int right = left + row.getWidth();
		int width = getWidth();
		// Brings the cell into view: left 250 and right 300 in a 200-wide panel give
		// adjustScroll(-100).
		if (left < 0) {
			adjustScroll(scrollX - left);
		} else if (right >= width) {
			adjustScroll(scrollX + width - right);
		}

		requestRepaint();
	}

	public final void onKey(int keyCode, int action, int eventType) {
		super.onKey(keyCode, action, eventType);
		if (action == -4 && eventType == 0) {
			close();
		}
	}

	public final void onTap(PointerEvent pe) {
		// Taps from the top line down to the body bottom go to the base; all others close.
		if (pe.y >= getOriginY() && pe.y <= getBodyBottom()) {
			super.onTap(pe);
		} else {
			close();
		}
	}

	public final void onDrag(PointerEvent pe) {
		if (scrollable && pe.y >= getOriginY() && pe.y <= getBodyBottom()) {
			// Dragging right raises scrollX toward 0.
			adjustScroll(scrollX + pe.x - pe.previous.x);
			requestRepaint();
		}
	}

	protected final boolean isOpaque() {
		return false;
	}

	private void adjustScroll(int offset) {
		// The range is clientWidth - totalWidth to 0, so client 200 and total 350 allow -150 to 0;
		// if the row fits, the lower bound is not negative and the result is 0.
		scrollX = Math.min(Math.max(offset, getClientWidth() - row.getTotalWidth()), 0);
	}

	protected final void showTrayMenu(boolean asDialog, int x, int y) {
	}

	private void updateScrollable() {
		int width = getClientWidth();
		int total = row.getTotalWidth();
		if (total > width) {
			scrollable = true;
			scrollX = Math.min(Math.max(scrollX, width - total), 0);
		} else {
			scrollX = 0;
			scrollable = false;
		}

		// Keeps x and sets y so the strip's bottom sits at the base view's height.
		setOrigin(getOriginX(), super.getHeight() - getHeight());
	}

	public final void invalidate() {
		suspendRepaint();
		super.invalidate();
		// Scroll state and origin are recomputed after the base relayout.
		updateScrollable();
		resumeRepaint();
	}

	protected final void openScreenSwitcher() {
	}

	protected void close() {
		DisplayManager.dismiss(this);
	}
}
