/*
 * Popup list view that sizes itself to its items, draws a one-pixel border with corner brackets
 * while active, and closes on outside taps, list movement or one key action. The static show
 * methods build a dialog at a point or centred, add the non-null items and pass it to
 * DisplayManager. Each addItem runs recomputeSize, which measures the items; clampPosition then
 * caps the content height and pulls the origin back inside the base view, and the recenter flag
 * may then override that position. The flags bits switch each behaviour.
 */
package unnamed;

import java.util.Vector;

public final class Dialog extends ItemListView {

	// Bits: 1 recenter on resize, 2 modal, 4 not dismissable, 8 full width, 16 scrollbar, 32 cursor
	private final int flags;
	/**
	 * Requested origin; clampPosition always restarts from these, so repeated clamps do not drift.
	 */
	private int savedX, savedY;
	/**
	 * Visible item height, equal to totalHeight unless clampPosition capped it.
	 */
	private int contentHeight;
	private int contentWidth;
	/**
	 * Full stacked item height including margins, set by recomputeSize.
	 */
	private int totalHeight;
	/**
	 * Set when content was capped; together with flag 16 it turns on the scrollbar width.
	 */
	private boolean positionClamped;

	public static Dialog createDefault() {
		// Flags 7 mean recenter, modal and not dismissable.
		return new Dialog(Styles.DEFAULT, 7);
	}

	public static int maxWidth() {
		// Integer 80 percent, so a 240-pixel screen gives 192.
		return ScreenCanvas.getScreenWidth() * 80 / 100;
	}

	public static void showVector(int x, int y, Vector items, PickListener listener) {
		Label[] labels = new Label[items.size()];
		// copyInto throws ArrayStoreException if any element is not a Label.
		items.copyInto(labels);
		showItems(x, y, labels, listener);
	}

	public static void showItems(int x, int y, Label[] items, PickListener listener) {
		showChildren(x, y, items, new ClickAdapter(listener));
	}

	public static void showChildren(int x, int y, Widget[] children, ItemListener listener) {
		// The two-argument constructor fixes flags to 48: scrollbar and cursor, but no
		// recentering.
		Dialog dialog = new Dialog(x, y);
		int count = children.length;
		for (int idx = 0; idx < count; ++idx) {
			if (children[idx] != null) {
				dialog.addItem(children[idx]);
			}
		}

		dialog.setListener(listener);
		DisplayManager.show(dialog);
	}

	public static void showMessage(String text, OkCancelListener listener) {
		DisplayManager.show(new Dialog(text, new ConfirmListener(listener)));
	}

	private Dialog(String text, ResultHandler handler) {
		// Flags 31 set every bit but the cursor, and the text is wrapped to maxWidth; the clamp
		// and centering run after both commands are set.
		this(text, 31);
		setCommand(ResultCode.YES, 1);
		setCommand(ResultCode.NO, 3);
		clampPosition();
		centerOnScreen();
		setSelectionListener(handler);
	}

	public Dialog(int flags) {
		super((flags & 32) != 0);
		this.flags = flags;
	}

	public Dialog(String text, int flags) {
		this(text, flags, 1);
	}

	public Dialog(Widget content, int flags) {
		this(flags);
		addItem(content);
		centerOnScreen();
	}

	public Dialog(int x, int y) {
		this(x, y, 48);
	}

	private Dialog(int x, int y, int flags) {
		this(48);
		savedX = x;
		savedY = y;
		// Sizes start at zero so the dialog grows only as items are added.
		totalHeight = 0;
		contentHeight = 0;
		contentWidth = 0;
		setOrigin(x, y);
	}

	private Dialog(String text, int flags, int unused) {
		this(new TextBlock(text, maxWidth(), 1), flags);
	}

	private void centerOnScreen() {
		// A 240x320 screen and a 110x60 dialog give the origin (65, 130).
		setOrigin((ScreenCanvas.getScreenWidth() - getWidth()) / 2, (ScreenCanvas.getScreenHeight() - getHeight()) / 2);
	}

	public final void addItem(Widget item) {
		suspendRepaint();
		// Every add remeasures all items, with suspendRepaint and resumeRepaint around the whole
		// update.
		super.addItem(item);
		recomputeSize();
		resumeRepaint();
	}

	public final void addButton(Tile icon, String caption, int value) {
		addItem(new Label(icon, caption, value));
	}

	public final int getBodyTop() {
		// The one-pixel insets keep the body inside the outline that paintBackground draws at the
		// origin.
		return 1 + super.getBodyTop();
	}

	public final int getBodyBottom() {
		return super.getBodyBottom() - 1;
	}

	public final int getScrollbarWidth() {
		if ((flags & 16) != 0 && positionClamped) {
			return super.getScrollbarWidth();
		}

		return 0;
	}

	public final int getWidth() {
		// Two border pixels, padding on both sides and the optional scrollbar: contentWidth 100
		// with padding 4 gives 110.
		return 2 + contentWidth + 2 * getPadding() + getScrollbarWidth();
	}

	public final int getTitleHeight() {
		return 0;
	}

	public final int getHeight() {
		// Two border pixels plus the possibly capped content height and the base chrome height.
		return 2 + contentHeight + getChromeHeight();
	}

	public final int getClientWidth() {
		return contentWidth;
	}

	public final int getContentHeight() {
		return contentHeight;
	}

	protected final void drawContent(GraphicsWrapper g, int x, int y, int width) {
		// Shifts content one pixel right, past the left border line.
		super.drawContent(g, x + 1, y, width);
	}

	protected final void paintItem(GraphicsWrapper g, Widget item, int x, int y, int w, int h, int index) {
		// Centres each item within contentWidth: a 60-wide item in 100 is offset by 20.
		super.paintItem(g, item, x + (contentWidth - item.getWidth()) / 2, y, w, h, index);
	}

	protected final void paintBackground(GraphicsWrapper g) {
		int originX = getOriginX();
		int originY = getOriginY();
		int width = getWidth();
		int height = getHeight();
		super.paintBackground(g);
		g.setColor(getPaletteColor(2));
		g.drawRect(originX, originY, width - 1, height - 1);
		if (isActive()) {
			// Corner brackets around the active dialog
			int x = getOriginX();
			int y = getOriginY();
			// For a 110x60 dialog the arms are 24 and 44 and the thickness is min(4, 24/3) = 4, so
			// the vertical bars are 24 tall and the horizontal bars 40 long, drawn just outside
			// each corner.
			int horizontalLen = height * 2 / 5;
			int verticalLen = width * 2 / 5;
			// Thickness is capped at 4 and shrinks for small dialogs; the max calls keep every arm
			// at least twice the thickness.
			int thick = Math.min(4, Math.min(horizontalLen, verticalLen) / 3);
			int lineLen = Math.max(thick * 2, horizontalLen);
			int vertLine = Math.max(thick * 2, verticalLen);
			int vertSpan = vertLine - thick;
			int startTop = y - thick;
			int startBottom = y + height;
			int startLeft = x - thick;
			int startRight = x + width;
			int farLeft = startRight - vertSpan;
			int farBottom = startBottom - lineLen + thick;
			g.fillRect(startLeft, startTop, thick, lineLen);
			g.fillRect(x, startTop, vertSpan, thick);
			g.fillRect(startRight, startTop, thick, lineLen);
			g.fillRect(farLeft, startTop, vertSpan, thick);
			g.fillRect(startLeft, farBottom, thick, lineLen);
			g.fillRect(x, startBottom, vertSpan, thick);
			g.fillRect(startRight, farBottom, thick, lineLen);
			g.fillRect(farLeft, startBottom, vertSpan, thick);
		}
	}

	protected final void paintScrollbar(GraphicsWrapper g, int x, int y) {
		super.paintScrollbar(g, x - 1, y);
	}

	protected final void paintCursor(GraphicsWrapper g, int x, int y, int width) {
		if ((flags & 32) == 0) {
			return;
		}
		// The cursor spans contentWidth whatever width the base passes.
		super.paintCursor(g, x, y, contentWidth);
	}

	protected final boolean isOpaque() {
		return false;
	}

	protected final boolean isModal() {
		if ((flags & 2) != 0) {
			return true;
		}
		return false;
	}

	protected final void showTrayMenu(boolean asDialog, int x, int y) {
	}

	protected final void openScreenSwitcher() {
	}

	protected final void moveWithinItem(int dir, boolean wrapAround) {
		// Any movement within the list closes the dialog unless flag 4 blocks it.
		dismiss();
	}

	private void clampPosition() {
		// Room left for items inside the base view after the chrome and the two border pixels.
		int maxContentHeight = super.getHeight() - getChromeHeight() - 2;
		positionClamped = false;
		contentHeight = totalHeight;
		int x = savedX;
		int y = savedY;
		if (contentHeight > maxContentHeight) {
			positionClamped = true;
			contentHeight = maxContentHeight;
		}

		int dialogHeight = getHeight();
		int maxY = super.getHeight() - 1;
		// Base height 320, saved y 300 and dialog height 60 give maxY 319, so y becomes 259; y
		// never goes below 0.
		if (y + dialogHeight > maxY) {
			y = Math.max(0, maxY - dialogHeight);
		}

		int dialogWidth = getWidth();
		int maxX = super.getWidth();
		// Same rule horizontally, against the full base width.
		if (x + dialogWidth > maxX) {
			x = Math.max(0, maxX - dialogWidth);
		}

		setOrigin(x, y);
	}

	private void recomputeSize() {
		suspendRepaint();
		int width = 0;
		int height = 0;
		int lastIdx = getItemCount() - 1;
		// The margin applies only when there is more than one item.
		int margin = (lastIdx > 0) ? 2 : 0;

		for (int idx = lastIdx; idx >= 0; --idx) {
			Widget item = super.getItem(idx);
			width = Math.max(width, item.getWidth());
			// First and last items add the margin once and middle items twice, so three 10-high
			// items give 12 + 14 + 12 = 38; with no items the loop is skipped and both sizes stay
			// 0.
			height += item.getHeight() + ((idx != 0 && idx != lastIdx) ? margin * 2 : margin);
		}

		contentWidth = width;
		totalHeight = height;
		clampPosition();
		// Recentering after the clamp replaces the clamped origin.
		if ((flags & 1) != 0) {
			centerOnScreen();
		}

		resumeRepaint();
	}

	public final void invalidate() {
		suspendRepaint();
		if ((flags & 8) != 0) {
			// Full-width dialogs lay items out at maxWidth; recomputeSize then resets contentWidth
			// from the widest item.
			contentWidth = maxWidth();
		}

		setItemsWidth(contentWidth);
		recomputeSize();
		super.refresh();
		resumeRepaint();
	}

	public final void onKey(int keyCode, int action, int eventType) {
		super.onKey(keyCode, action, eventType);
		// The base handles the key first; this action with event type 0 also closes the dialog.
		if (action == -4 && eventType == 0) {
			dismiss();
		}
	}

	public final void onTap(PointerEvent pe) {
		int x = getOriginX();
		int y = getOriginY();
		// Only taps strictly outside the box dismiss; the edges count as inside.
		if (pe.y < y || pe.x < x || pe.y > y + getHeight() || pe.x > x + getWidth()) {
			dismiss();
		} else {
			super.onTap(pe);
		}
	}

	private void dismiss() {
		// Flag 4 makes the dialog ignore every dismissal path here.
		if ((flags & 4) == 0) {
			DisplayManager.dismiss(this);
		}
	}
}
