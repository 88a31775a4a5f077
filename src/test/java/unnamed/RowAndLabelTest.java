package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** Which cell of a list row a touch selects and activates. */
public class RowAndLabelTest {

	/** A cell of a fixed size. */
	private static final class Cell extends Widget {
		private final int width;

		Cell(int width) {
			this.width = width;
		}

		protected String getTitle() {
			return "";
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return 10;
		}

		protected void drawContent(GraphicsWrapper g, int x, int y, int bottom) {
		}
	}

	@Test
	public void touchSelectsACellAndASecondTouchActivatesIt() {
		Cell first = new Cell(20);
		Cell second = new Cell(20);
		ExpandableItem row = new ExpandableItem(new Widget[] { first, second }, 100);
		// 60 px are left over: each cell is centred in a slot of 50
		assertEquals(15, row.getOffsetX());
		// 120 lies beyond the row's width of 100.
		assertEquals(-1, row.hitTest(120));
		// A first touch on a cell selects it and returns 0. The offset moves to its slot: 50 + 15
		// = 65.
		assertEquals(0, row.hitTest(70));
		assertSame(second, row.getSelectedCell());
		assertEquals(65, row.getOffsetX());
		// A second touch on the already selected cell returns 1.
		assertEquals(1, row.hitTest(55));

		// entering a row from the left lands on its last cell, from the right on its first
		row.setState(-1);
		assertSame(first, row.getSelectedCell());
		row.setState(1);
		assertSame(second, row.getSelectedCell());
		ExpandableItem shorter = new ExpandableItem(new Widget[] { new Cell(10) }, 100);
		shorter.copyFrom(row);
		// The copied index 1 does not exist in a one-cell row, so it becomes 0.
		assertEquals(0, shorter.getIndex());
	}
}
