/*
 * A scrolling vertical list of Widget rows with one selected row, a cursor, an optional scrollbar
 * and click or long-press activation. The view state is firstVisible, the index of the top row,
 * plus scrollOffset, the pixel shift of that row. Key moves go through scrollBy and seekItemFrom,
 * which move the selection and scroll it into view. Drags go through adjustScroll, which clamps
 * the view to the content. Taps are hit-tested in selectItemUnder and passed to activateItem,
 * which opens or closes ItemGroup rows or else notifies the listener and starts the blink timer.
 * Every layout sum uses getItemSpan, so painting, hit-testing and scrolling agree on row
 * positions.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ItemListView extends UiScreen {
	/**
	 * Monitor held while rows are added, inserted, removed, replaced, cleared, painted, hit-tested
	 * or resized.
	 */
	protected final Object lock;
	protected final Vector items;
	private int firstVisible;
	private int selectedIndex;
	/**
	 * Pixel shift of the top row against the body top; a negative value hides that much of the row
	 * above the view.
	 */
	private int scrollOffset;
	private ItemListener listener;
	/**
	 * Receives every key after the list has handled it, including keys the list ignores.
	 */
	private LayoutCallback keyListener;
	/**
	 * Style 0 turns off cursor painting and also turns off wrap-around in seekItemFrom and the
	 * early return for the first row.
	 */
	private int cursorStyle;
	private boolean drawCursorFrame;
	/**
	 * Wrapping from the last row to the first and back happens only when this is set, a cursor
	 * style is set and the key event allows it.
	 */
	private final boolean wrapAround;
	private final TimedTask blinkTimer;
	
	public ItemListView() {
		this(false);
	}
	
	/**
	 * The boolean and no-argument constructors default to cursor style 1.
	 */
	public ItemListView(boolean wrapAround) {
		this(1, wrapAround);
	}
	
	public ItemListView(int style) {
		this(style, false);
	}
	
	private ItemListView(int style, boolean wrapAround) {
		this.lock = new Object();
		this.items = new Vector();
		this.drawCursorFrame = true;
		this.blinkTimer = new BlinkTimer(this, 100);
		this.reset();
		this.cursorStyle = style;
		this.wrapAround = wrapAround;
	}
	
	public ItemListView(String title) {
		this(title, false);
	}
	
	public ItemListView(String title, boolean wrapAround) {
		this(wrapAround);
		this.setTitle(title);
	}
	
	public final void setCursorStyle(int style) {
		this.cursorStyle = style;
	}
	
	/**
	 * The same object fills both roles; the assignment to listener compiles, so LayoutCallback is
	 * also an ItemListener.
	 */
	public void setItemListener(LayoutCallback listener) {
		this.keyListener = listener;
		this.listener = listener;
	}
	
	public void setListener(ItemListener listener) {
		this.listener = listener;
	}
	
	public void setKeyListener(LayoutCallback listener) {
		this.keyListener = listener;
	}
	
	/**
	 * Clears the list and leaves one text row that fills the client width, so the message is also
	 * what getTitle returns.
	 */
	public final void setEmptyText(String text) {
		this.reset();
		this.addItem(new TextBlock(text, this.getClientWidth()));
	}
	
	
	public void addItem(Widget item) {
		synchronized (this.lock) {
			this.items.addElement(item);
		}
		this.requestRepaint();
	}
	
	public final void insertItem(Widget item, int index) {
		synchronized (this.lock) {
			this.items.insertElementAt(item, index);
			this.refreshView();
		}
		this.requestRepaint();
	}

	public final void removeItemAt(int index) {
		this.suspendRepaint();
		synchronized (this.lock) {
			// Clamping to size - 2, the last index once a row is gone, keeps the selection valid.
			// For example, 5 rows with row 4 selected leaves row 3 selected. With one row it gives
			// -1, which seekItemFrom resets to 0 on the empty list.
			this.selectedIndex = Math.min(this.items.size() - 2, this.selectedIndex);
			this.items.removeElementAt(index);
		}
		this.refreshView();
		this.resumeRepaint();
	}
	

	public final void removeItem(Widget item) {
		this.suspendRepaint();
		synchronized 
			(this.lock) 
		{
			if (this.items.contains(item)) {
				// The selection is clamped only when the row is really present, so removing an
				// absent widget leaves the state unchanged.
				this.selectedIndex = Math.min(this.items.size() - 2, this.selectedIndex);
				this.items.removeElement(item);
			}
		}
		this.refreshView();
		this.resumeRepaint();
	}
	
	public void setItem(Widget item) {
		this.suspendRepaint();
		synchronized(this.lock) {
			// Replaces the row under the cursor, not a row given by index.
			this.items.setElementAt(item, this.selectedIndex);
		}
		this.refreshView();
		this.resumeRepaint();
	}
	
	/**
	 * First clamps the view to the current content, then runs a non-forced seek so the selection
	 * is moved back into view where needed.
	 */
	private void refreshView() {
		this.adjustScroll(0);
		this.scrollBy(0, false);
	}

	public final void paint(final GraphicsWrapper g) {
		final int origin_x = this.getPadding() + this.getOriginX();
		final int top = this.getBodyTop();
		final int bottom = this.getBodyBottom() + 1;
		this.paint(g, origin_x, top, bottom, 0, 0);
		this.paintScrollbar(g, 0, 0);
	}
	
	protected void drawContent(GraphicsWrapper g, final int x, final int top, final int bottom) {
		synchronized (this.lock) {
			final int size;
			if ((size = this.items.size()) == 0) {
				return;
			}
			// items are separated by a gap only when there is more than one
			final int underlayWidth = size > 1 ? 2 : 0;
			int y = top + this.scrollOffset;
			super.saveClip(g);
			final int width = this.getClientWidth();
			g.clipRect(x, top, width, this.getContentHeight());
			final int right = width + x;
			int previousSpacing = 0;
			// A row that is not the first is preceded by a gap, so one gap of space is kept above
			// it.
			if (this.firstVisible != 0) {
				y += underlayWidth;
				previousSpacing = underlayWidth;
			}
			Object lastGroup = null;
			int lastLevel = 0;
			for (int i = this.firstVisible; i < size; ++i) {
				final Widget item = this.getItem(i);
				final Object group = item.getParent();
				final int level = item.getLevel();
				// A double separator line in palette color 10 is drawn above a row whose parent
				// differs from the previous row's at the same level. lastGroup starts as null, so
				// the first drawn row gets a line when its parent is not null and its level is 0.
				if (group != lastGroup && underlayWidth != 0 && level == lastLevel) {
					final int indent = item.getIndent();
					g.setColor(UiScreen.getPaletteColor(10));
					g.drawLine(x + indent, y - underlayWidth, right, y - underlayWidth);
					g.drawLine(x + indent, y - underlayWidth - 1, right, y - underlayWidth - 1);
				}
				// The test follows the separator, so a line can still be drawn at the bottom edge
				// for a row that is itself cut off.
				if (y > bottom) {
					break;
				}
				// The cursor is filled before the row is painted, so the row's content lies on top
				// of the highlight.
				if (i == this.selectedIndex) {
					this.paintCursor(g, x, y, -1);
				}
				this.paintItem(g, item, x, y, bottom, previousSpacing, underlayWidth);
				y += item.getHeight() + underlayWidth * 2;
				previousSpacing = underlayWidth;
				lastGroup = group;
				lastLevel = level;
			}
			super.restoreClip(g);
		}
	}
	
	protected void paintItem(final GraphicsWrapper g, final Widget item, final int clipX, final int clipY, final int clipHeight, final int spacing, final int underlayWidth) {
		item.paint(g, clipX, clipY, clipHeight, spacing, underlayWidth);
	}
	
	/**
	 * Draws a track line at the right edge, then a thumb sized by the share of content in the
	 * view. Nothing more is drawn when the list is empty or all rows fit inside the content
	 * height.
	 */
	protected void paintScrollbar(final GraphicsWrapper g, final int clipX, final int clipY) {
		final int scrollbarWidth;
		if ((scrollbarWidth = this.getScrollbarWidth()) == 0) {
			return;
		}
		g.setColor(this.getPaletteColor(3));
		final int right = this.getWidth() + this.getOriginX() + clipX;
		final int top = this.getBodyTop() + clipY;
		final int bottom = this.getBodyBottom() + clipY;
		final int clipHeight = this.getContentHeight();
		final int lineX = right - scrollbarWidth;
		g.drawLine(lineX, top, lineX, bottom);
		final int size;
		final int last = (size = this.items.size()) - 1;
		if (size == 0) {
			return;
		}
		final int padding = last > 0 ? 2 : 0;
		// Starting at minus two gaps and adding height plus two gaps for each row gives the same
		// total as summing getItemSpan, where the first and last rows carry only one gap each.
		int totalHeight = padding * -2;
		int visibleHeight = 0;
		for (int i = last; i >= 0; --i) {
			final int itemHeight = this.getItem(i).getHeight() + (padding << 1);
			totalHeight += itemHeight;
			if (i >= this.firstVisible) {
				visibleHeight += itemHeight;
				if (i == 0 || i == last) {
					visibleHeight -= padding;
				}
			}
		}
		if (totalHeight <= clipHeight) {
			return;
		}
		// Pixels scrolled past so far: everything above the top row, plus the hidden part of the
		// top row, since scrollOffset is negative.
		final int yOffset = totalHeight - visibleHeight - this.scrollOffset;
		final int cy1 = top + yOffset * clipHeight / totalHeight;
		// For example, a total of 300, a view of 100 and yOffset 150 give a thumb from top + 50 to
		// top + 83.
		final int cy2 = Math.min(bottom, top + (yOffset + clipHeight) * clipHeight / totalHeight);
		final int thumbLeft = lineX + 2;
		final int thumbRight = right - 1;
		g.drawLine(thumbLeft + 1, cy1, thumbRight - 2, cy1);
		g.fillRect(thumbLeft, cy1 + 1, thumbRight - thumbLeft, cy2 - cy1 - 1);
		g.drawLine(thumbLeft + 1, cy2, thumbRight - 2, cy2);
	}
	
	public int getClientWidth() {
		// With the default padding of 2 and scrollbar width of 8, a 240-pixel screen leaves 228
		// pixels for rows.
		return this.getWidth() - 2 * this.getPadding() - this.getScrollbarWidth();
	}
	
	/**
	 * Fills a rounded rectangle in palette color 1 over the selected row, using the row's own
	 * offset, indent and size. While the blink flag is set it adds a dotted frame in palette color
	 * 2.
	 */
	protected void paintCursor(final GraphicsWrapper g, int clipX, final int clipY, final int rowWidth) {
		if (this.cursorStyle == 0) {
			return;
		}
		final Widget sel = this.getSelectedItem();
		clipX += sel.getOffsetX() + sel.getIndent();
		final int width = sel.getWidth();
		final int height = sel.getHeight();
		if (rowWidth >= 0) {
			// A row width of 0 or more centers the cursor inside it; drawContent passes -1, so
			// there the cursor stays at the row's offset.
			clipX += (rowWidth - width) / 2;
		}
		g.setColor(this.getPaletteColor(1));
		g.fillRoundRect(clipX, clipY, width, height, 4, 4);
		if (this.drawCursorFrame) {
			g.setColor(this.getPaletteColor(2));
			g.setStrokeStyle(Graphics.DOTTED);
			final int fx = clipX + width - 1;
			final int fy = clipY + height - 1;
			// Each frame edge stops 4 pixels short of the corners to follow the 4-pixel rounding,
			// and the stroke is set back to solid afterwards.
			g.drawLine(clipX + 4, clipY, fx - 4, clipY);
			g.drawLine(clipX + 4, fy, fx - 4, fy);
			g.drawLine(clipX, clipY + 4, clipX, fy - 4);
			g.drawLine(fx, clipY + 4, fx, fy - 4);
			g.setStrokeStyle(Graphics.SOLID);
		}
	}
	
	protected final Widget getItem(final int index) {
		return (Widget) this.items.elementAt(index);
	}
	
	/**
	 * Vertical space taken by a row: its height plus one gap for the first or last row and two
	 * gaps otherwise. For example, height 20 with gap 2 gives 22 at the ends and 24 between them.
	 */
	private int getItemSpan(final int index, final int last, final int gap) {
		final int itemHeight = this.getItem(index).getHeight();
		int spacing = 0;
		if (index == 0 || index == last) {
			spacing = gap;
		} else {
			spacing = gap << 1;
		}
		return itemHeight + spacing;
	}
	
	public final Widget getSelectedItem() {
		// Vector.elementAt throws for an index outside the list, so an empty list or a stale index
		// yields null here.
		try {
			return this.getItem(this.selectedIndex);
		} catch (ArrayIndexOutOfBoundsException aioob) {
			return null;
		}
	}
	
	public int getSelectedIndex() {
		return this.selectedIndex;
	}
	
	public final void selectItem(final Widget item) {
		// A widget not in the list gives index -1, which updateSelection clamps to 0.
		this.setSelectedIndex(this.items.indexOf(item), true);
	}
	
	public final void selectIndex(final int index) {
		this.setSelectedIndex(index, true);
	}
	
	public void setSelectedIndex(final int index, final boolean force) {
		this.updateSelection(index, force);
	}
	
	private void updateSelection(int index, final boolean force) {
		// Clamps to the range 0 to size - 1; on an empty list the min gives -1 and the max then
		// gives 0, before a seek scrolls the row into view.
		index = Math.min(index, this.items.size() - 1);
		this.selectedIndex = Math.max(0, index);
		this.seekItem(0, false, force);
	}
	
	public final int getFirstVisible() {
		return this.firstVisible;
	}
	
	public final void setFirstVisible(int index) {
		index = Math.min(index, this.items.size() - 1);
		this.firstVisible = Math.max(0, index);
		this.adjustScroll(0);
	}
	
	public void onKey(final int keyCode, final int action, final int eventType) {
		// Only event type 0 lets the list wrap at its ends and lets FIRE activate a row.
		final boolean isWrapping = eventType == 0;
		if (action == Canvas.DOWN) {
			this.scrollBy(1, isWrapping);
		} else if (action == Canvas.UP) {
			this.scrollBy(-1, isWrapping);
		} else if (action == Canvas.LEFT) {
			this.moveFocus(-1, isWrapping);
		} else if (action == Canvas.RIGHT) {
			this.moveFocus(1, isWrapping);
		} else if (action == Canvas.FIRE && isWrapping) {
			synchronized (this.lock) {
				final int size;
				final int last = (size = this.items.size()) - 1;
				if (size != 0) {
					final Widget item = this.getSelectedItem();
					final int padding = last > 0 ? 2 : 0;
					final int bodyTop = this.getBodyTop();
					int y = bodyTop + this.scrollOffset;
					final int left = this.getPadding() + this.getOriginX();
					// Adds the spans of the visible rows above the selection to the top of the top
					// row.
					for (int i = this.firstVisible; i < this.selectedIndex; ++i) {
						y += this.getItemSpan(i, last, padding);
					}
					final int x = left + item.getOffsetX();
					y = Math.max(y, bodyTop);
					this.activateItem(item.getSelectedCell(), this.selectedIndex, x + item.getWidth() / 2, y, false, false, x, y);
				}
			}
		} else if (keyCode == Canvas.KEY_NUM1 || keyCode == Canvas.KEY_NUM7) {
			final int lastIndex = this.items.size() - 1;
			if (this.selectedIndex == lastIndex && keyCode == Canvas.KEY_NUM7) {
				// On the last row, key 7 scrolls the top row up by its own span and lets the seek
				// re-clamp the view. Otherwise key 1 jumps to the first row with the scroll reset,
				// and key 7 jumps to the last row.
				this.scrollOffset = -this.getItemSpan(this.firstVisible, this.selectedIndex, 2);
				this.scrollBy(0, false);
			} else {
				if (keyCode == Canvas.KEY_NUM1) {
					this.scrollOffset = 0;
					this.firstVisible = 0;
				}
				final int target = (keyCode == Canvas.KEY_NUM1) ? 0 : lastIndex;
				this.updateSelection(target, true);
			}
		} else if (keyCode == Canvas.KEY_NUM3 || keyCode == Canvas.KEY_NUM9) {
			// A positive shift in adjustScroll reveals earlier rows, so key 3 pages toward the
			// start and key 9 toward the end, each by one content height plus one pixel. If the
			// top row changed, it becomes the selection, aligned flush at the top.
			final int dir = (Canvas.KEY_NUM3 == keyCode) ? 1 : -1;
			final int prevFirst = this.firstVisible;
			this.adjustScroll(dir * (this.getContentHeight() + 1));
			if (this.firstVisible != prevFirst) {
				this.selectedIndex = this.firstVisible;
				this.scrollOffset = 0;
			}
			this.scrollBy(0, false);
		}
		if (this.keyListener != null) {
			this.keyListener.onListKey(this, keyCode, action, eventType);
		}
	}
	
	public void onTap(final PointerEvent event) {
		this.selectItemUnder(event, false);
	}
	
	public final void onLongPress(final PointerEvent event) {
		this.selectItemUnder(event, true);
	}
	
	/**
	 * Walks the visible rows from the scrolled top, giving each the same vertical band that
	 * getItemSpan gives it, until one contains the pointer or the body bottom is passed.
	 */
	private void selectItemUnder(final PointerEvent event, final boolean longPress) {
		synchronized (this.lock) {
			final int size;
			final int last = (size = this.items.size()) - 1;
			if (size == 0) {
				return;
			}
			final int padding = last > 0 ? 2 : 0;
			final int bottom = this.getBodyBottom();
			int top = this.getBodyTop() + this.scrollOffset;
			final int x_origin = this.getPadding() + this.getOriginX();
			int topSpan;
			for (int i = this.firstVisible; i < size && top < bottom; ++i, top = topSpan) {
				final Widget item;
				if ((item = this.getItem(i)) == null) {
					return;
				}
				topSpan = top + item.getHeight() + (padding << 1);
				if (i == 0 || i == last) {
					topSpan -= padding;
				}
				// Both ends of a band are inclusive, so a pointer on a shared edge hits the upper
				// row first.
				if (event.y >= top && event.y <= topSpan) {
					this.selectItemAt(i, event, x_origin, top, longPress);
					break;
				}
			}
		}
	}
	
	public void onDrag(final PointerEvent event) {
		if (this.items.size() == 0) {
			return;
		}
		// The pointer's vertical movement becomes a scroll shift: dragging down gives a positive
		// delta and brings earlier rows into view, clamped by adjustScroll.
		this.adjustScroll(event.y - event.previous.y);
		this.requestRepaint();
	}
	
	protected void selectItemAt(final int index, final PointerEvent event, int left, final int top, final boolean longPress) {
		// A tap on a row that is already selected activates it; the first tap only selects.
		boolean activate = this.selectedIndex == index;
		Widget item = this.getItem(index);
		if (item instanceof ExpandableItem) {
			final ExpandableItem row = (ExpandableItem)item;
			final int zoneIndex = row.hitTest(event.x - left);
			// For an ExpandableItem, a tap whose hit test returns a negative zone is dropped, even
			// for selection. Zone 0 selects without activating, and any other zone lets the row's
			// selected cell be the widget that gets activated.
			if (zoneIndex < 0) {
				return;
			}
			activate &= zoneIndex != 0;
			item = row.getSelectedCell();
			left += row.getOffsetX();
		}
		final int itemX = left + item.getOffsetX();
		this.selectedIndex = index;
		// A long press activates at once, whether or not the row was selected.
		if (activate || longPress) {
			this.activateItem(item, index, event.x, event.y, true, longPress, itemX, top);
		}
		this.requestRepaint();
	}
	
	protected void scrollBy(final int direction, final boolean wrap) {
		this.seekItem(direction, wrap, false);
	}
	
	private void seekItem(final int direction, final boolean wrap, final boolean force) {
		this.seekItemFrom(direction, 0, wrap, force);
	}
	
	/**
	 * Moves the selection by direction -1, 0 or +1 and scrolls it into view. expandMode is applied
	 * to a newly selected ExpandableItem, and force makes a zero move bring the selection into
	 * view. It handles stepping inside a tall row, moving to the target row, choosing the new top
	 * row and offset, filling empty space for zero moves, and then stores the three view fields
	 * together.
	 */
	private void seekItemFrom(final int direction, final int expandMode, final boolean wrap, final boolean force) {
		final int size;
		final int last = (size = this.items.size()) - 1;
		// An empty list just resets the selection and scroll to zero.
		if (size == 0) {
			this.selectedIndex = 0;
			this.firstVisible = 0;
			this.scrollOffset = 0;
			this.requestRepaint();
			return;
		}
		final int padding = last > 0 ? 2 : 0;
		final int contentHeight = this.getContentHeight();
		// Height from the top of the top row down to the view bottom; scrollOffset is negative
		// while the row is partly hidden.
		int heightSum = contentHeight - this.scrollOffset;
		int offset = this.scrollOffset;
		int topIndex = this.firstVisible;
		final int targetHeight = this.getItemSpan(this.selectedIndex, last, padding);
		// a selected item taller than the view is scrolled through in steps of 20
		if ((direction == 1 && targetHeight > heightSum) || (direction == -1 && targetHeight >= heightSum)) {
			// For example, with a view of 100 and a row of 200, each down step lowers the offset
			// by 20 until it reaches -100. Then heightSum equals 200, the test above fails and the
			// selection moves on.
			final int heightDiff = offset - direction * 20;
			// Moving up inside the first row with no wrap allowed, once the step would pass its
			// top, the row is aligned flush at the top.
			if (wrap && (!this.wrapAround || this.cursorStyle == 0) && heightDiff > 0 && this.selectedIndex == 0) {
				this.scrollOffset = 0;
				this.requestRepaint();
				return;
			}
			// While the row is still being stepped through, or when the first or last row is held
			// without wrap, the offset stays between 0 and the value that shows the row's bottom.
			if (heightDiff < 20 || (!wrap && (this.selectedIndex == 0 || this.selectedIndex == last))) {
				this.scrollOffset = Math.max(contentHeight - targetHeight, Math.min(0, heightDiff));
				this.requestRepaint();
				return;
			}
			offset = this.scrollOffset;
		}
		// Wrapping needs all three: the key event allows it, the list was built with wrapAround
		// and a cursor is drawn.
		final boolean wrapping = wrap & (this.wrapAround && this.cursorStyle != 0);
		int targetIndex = this.selectedIndex + direction;
		// Moving past the end either stays on the last row or, when wrapping, jumps back to row 0
		// at the top.
		if (targetIndex >= size) {
			targetIndex = last;
			if (wrapping) {
				targetIndex = 0;
				offset = 0;
				topIndex = 0;
			}
		} else if (targetIndex < 0 || targetIndex > this.firstVisible || size <= 1 || (direction == 0 && !force)) {
			if (targetIndex < 0) {
				targetIndex = wrapping ? last : 0;
			}
			for (int k = targetIndex; k >= this.firstVisible; --k) {
				int kHeight = this.getItemSpan(k, last, padding);
				// Once heightSum is 0 or less, the target ends below the view. The top moves to
				// row k, and the offset becomes the overflow, so the target's bottom meets the
				// view bottom; a target that alone overflows while moving down shows its top
				// instead.
				if ((heightSum -= kHeight) <= 0) {
					if (direction != 0 || force) {
						if (k == targetIndex && direction >= 0) {
							offset = 0;
						} else {
							offset = heightSum + this.scrollOffset;
						}
						topIndex = k;
						// Moves the top row forward while its whole span is hidden, so the offset
						// stays smaller in size than the top row's span.
						for (; -offset >= kHeight; kHeight = this.getItemSpan(topIndex, last, padding)) {
							if (++topIndex == targetIndex && direction >= 0) {
								offset = 0;
							}
							else {
								offset += kHeight;
							}
						}
					}
					break;
				}
			}
		} else {
			// A target at or above the current top becomes the new top row. The offset is 0, or
			// negative enough to show the bottom of a row taller than the view.
			topIndex = targetIndex;
			offset = Math.min(0, contentHeight - this.getItemSpan(targetIndex, last, padding));
		}
		// For a zero move that leaves space below the last row, the view is pulled back. The
		// hidden part of the top row shrinks by the leftover, capped at 0; for example, an offset
		// of -30 with 10 pixels left becomes -20.
		if (direction == 0 && heightSum > 0) {
			if (offset != 0) {
				int m = targetIndex + 1;
				while (m < size) {
					final int itemSpan = this.getItemSpan(m, last, padding);
					if ((heightSum -= itemSpan) > 0) {
						++m;
					}
					else {
						break;
					}
				}
				if (heightSum > 0) {
					offset = Math.min(0, offset + heightSum);
				}
			}
			else if (topIndex == targetIndex && force) {
				// With a forced zero move and the target at the top, earlier rows are brought in
				// above it while space is left.
				while (heightSum > 0 && topIndex > 0) {
					--topIndex;
					heightSum -= this.getItemSpan(topIndex, last, padding);
				}
			}
		}
		// On a change of row, a new ExpandableItem takes the given expand mode, or otherwise
		// copies the state of the previous row when that was an ExpandableItem too.
		if (targetIndex != this.selectedIndex) {
			final Widget previous = this.getItem(this.selectedIndex);
			final Widget next = this.getItem(targetIndex);
			if (next instanceof ExpandableItem) {
				if (expandMode != 0) {
					((ExpandableItem)next).setState(expandMode);
				}
				else if (previous instanceof ExpandableItem) {
					((ExpandableItem)next).copyFrom((ExpandableItem)previous);
				}
			}
		}
		// The three view fields are assigned together at the end, so the steps above work on the
		// old values.
		this.firstVisible = topIndex;
		this.scrollOffset = offset;
		this.selectedIndex = targetIndex;
		this.requestRepaint();
	}
	
	/**
	 * Wrap within a row is allowed only when the list was built with wrapAround.
	 */
	private void moveFocus(final int direction, final boolean wrap) {
		this.moveWithinItem(direction, wrap && this.wrapAround);
	}
	
	/**
	 * Moves the cell index inside a selected ExpandableItem. Stepping before its first cell
	 * selects the previous row with expand mode 1, and stepping past its last selects the next row
	 * with mode -1. Other rows ignore left and right.
	 */
	protected void moveWithinItem(final int direction, final boolean wrap) {
		final Widget selected = this.getSelectedItem();
		if (selected instanceof ExpandableItem) {
			final ExpandableItem row = (ExpandableItem)selected;
			final int targetIndex = row.getIndex() + direction;
			final int count = row.getSize();
			if (targetIndex < 0) {
				this.seekItemFrom(-1, 1, wrap, false);
			}
			else if (targetIndex >= count) {
				this.seekItemFrom(1, -1, wrap, false);
			}
			else {
				row.setIndex(targetIndex);
				this.requestRepaint();
			}
		}
	}
	
	private void activateItem(final Widget item, final int index, final int x, final int y, final boolean touched, final boolean longPress, final int x_origin, final int y_origin) {
		// An ItemGroup toggles its children in the list directly instead of notifying the
		// listener.
		if (item instanceof ItemGroup) {
			final ItemGroup group = (ItemGroup)item;
			final Widget[] children = group.getChildren();
			if (group.isExpanded()) {
				group.setExpanded(false);
				for (int n = children.length - 1; n >= 0; --n) {
					this.items.removeElement(children[n]);
				}
			}
			else {
				group.setExpanded(true);
				final int position = this.items.indexOf(group) + 1;
				// Inserting from the last child to the first at the same position leaves them in
				// order after the group; children a, b, c go in as c, then b, then a.
				for (int m = children.length - 1; m >= 0; --m) {
					this.items.insertElementAt(children[m], position);
				}
			}
			// A forced zero move keeps the group's selection in view after the list has grown or
			// shrunk.
			this.seekItem(0, false, true);
			this.requestRepaint();
		} else if (this.listener != null) {
			// The cursor frame starts blinking from a fresh count each time a row is passed to the
			// listener; with no listener nothing happens.
			this.blinkTimer.restart();
			TickThread.register(this.blinkTimer);
			if (longPress) {
				this.listener.onItemLongPressed(this, item, index, x, y, x_origin, y_origin);
			} else {
				this.listener.onItemActivated(this, item, index, x, y, x_origin, y_origin, touched);
			}
		}
	}
	
	public final int getItemCount() {
		return this.items.size();
	}
	
	/**
	 * Shifts the view by delta pixels, where a positive delta reveals earlier rows. It re-chooses
	 * the top row so that its offset stays in range, then clamps the view so that scrolling stops
	 * with the last row at the bottom, or at the start when everything fits.
	 */
	private void adjustScroll(final int delta) {
		final int size;
		final int last = (size = this.items.size()) - 1;
		if (size == 0) {
			return;
		}
		final int padding = last > 0 ? 2 : 0;
		int offset = this.scrollOffset + delta;
		int topIndex = this.firstVisible;
		// Steps the top row back while a gap shows above it; running past row 0 leaves topIndex at
		// -1, which the final branch turns into the start.
		if (delta > 0) {
			while (offset > 0 && --topIndex >= 0) {
				offset -= this.getItemSpan(topIndex, last, padding);
			}
		} else {
			// Moves the top row forward while its whole span is hidden, stopping at the last row.
			for (int height = this.getItemSpan(topIndex, last, padding); -offset > height && topIndex < last; ++topIndex, height = this.getItemSpan(topIndex, last, padding))
			{
				offset += height;
			}
		}
		if (topIndex >= 0) {
			final int contentHeight = this.getContentHeight();
			final int bodyTop = this.getBodyTop();
			int y = bodyTop + contentHeight;
			int maxTopIndex = 0;
			int maxTopOffset = 0;
			int totalHeight = 0;
			// Stacks spans upward from the view bottom to find the furthest allowed top. For
			// example, with a view of 100 and three last spans of 40, the third from the end
			// becomes the furthest top, with an offset of -20.
			for (int j = last; j >= 0; --j) {
				final int span = this.getItemSpan(j, last, padding);
				totalHeight += span;
				if ((y -= span) <= bodyTop && maxTopIndex <= j) {
					maxTopIndex = j;
					maxTopOffset = y - bodyTop;
				}
				if (totalHeight >= contentHeight) {
					break;
				}
			}
			// Content shorter than the view is always shown from row 0 without shift.
			if (totalHeight < contentHeight) {
				topIndex = 0;
				offset = 0;
			} else if (topIndex > maxTopIndex) {
				offset = maxTopOffset;
				topIndex = maxTopIndex;
			} else if (topIndex == maxTopIndex && maxTopOffset > offset) {
				offset = maxTopOffset;
			}
		} else {
			// Scrolling above the first row snaps back to the start.
			offset = 0;
			topIndex = 0;
		}
		this.firstVisible = topIndex;
		this.scrollOffset = offset;
	}
	
	/**
	 * Resizes every row to the current client width, then clamps and re-seeks the view, since row
	 * heights can change with width.
	 */
	public void invalidate() {
		this.suspendRepaint();
		this.setItemsWidth(this.getClientWidth());
		this.resumeRepaint();
	}
	
	protected final void setItemsWidth(final int width) {
		synchronized (this.lock) {
			final int size;
			for (int i = (size = this.items.size()) - 1; i >= 0; --i) {
				this.getItem(i).setWidth(width);
			}
			// After resizing the view is refreshed; an empty list instead has its three view
			// fields zeroed, as refreshView would do nothing there.
			if (size > 0) {
				this.refreshView();
			}
			else {
				this.selectedIndex = 0;
				this.firstVisible = 0;
				this.scrollOffset = 0;
			}
		}
	}
	
	/**
	 * A non-forced zero move: the view is clamped and the selection kept visible, but the view is
	 * not forced to it as scrollToSelected does.
	 */
	public void refresh() {
		this.scrollBy(0, false);
	}
	
	public final void scrollToSelected() {
		this.seekItem(0, false, true);
	}
	
	public final void reset() {
		this.suspendRepaint();
		synchronized (this.lock) {
			this.selectedIndex = 0;
			this.firstVisible = 0;
			this.scrollOffset = 0;
			this.items.removeAllElements();
		}
		this.resumeRepaint();
	}
	
	protected int getPadding() {
		return 2;
	}
	
	protected int getScrollbarWidth() {
		return 8;
	}
	
	protected String getTitle() {
		if (this.items.size() == 0) {
			return super.getTitle();
		}
		// Once the list has rows, the screen title is the selected row's text.
		return this.getSelectedItem().getText();
	}
	
	/**
	 * Static accessors that let BlinkTimer flip the private frame flag that paintCursor reads.
	 */
	static boolean setBlinkFlag(final ItemListView itemListView, final boolean value) {
		return itemListView.drawCursorFrame = value;
	}
	
	static boolean isBlinkFlag(final ItemListView itemListView) {
		return itemListView.drawCursorFrame;
	}
}
