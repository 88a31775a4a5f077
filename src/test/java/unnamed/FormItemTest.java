package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Choice;

import org.junit.Test;

/** A form's choice groups and gauges, rows inserted into a list, and lists and screens changed by other threads. */
public class FormItemTest {

	/** Screens and images need the emulator's device: AppHarness starts it. */
	private static void device() throws Exception {
		// AppHarness is in another package; its start is reached through reflection with access
		// forced.
		Method start = Class.forName("renbebex.AppHarness").getDeclaredMethod("start");
		start.setAccessible(true);
		start.invoke(null);
	}

	@Test
	public void choiceGroupsAndListsTakeWhatTheyAreGiven() throws Exception {
		device();
		ChoiceGroup zone = new ChoiceGroup("Zone", Choice.POPUP); // nothing chosen yet: shows its first entry
		zone.append("GMT -12");
		zone.append("GMT -11");
		assertEquals(2, zone.getElements().length);
		zone.appendItem("GMT -10", true); // a second choice before the next render replaces the first
		zone.appendItem("GMT -9", true);
		// Only the later of two choices made before a render stays chosen.
		assertFalse(zone.isItemSelected(2));
		assertTrue(zone.isItemSelected(3));

		ItemListView list = new ItemListView();
		list.insertItem(new TextBlock("first", 100), 0);
		// Inserting at 0 pushes the earlier row down.
		list.insertItem(new TextBlock("second", 100), 0);
		list.selectIndex(0);
		assertEquals("second", list.getSelectedItem().getText());
	}

	@Test
	public void aListIsEmptiedAndTheScreensAreReadOnlyUnderTheirLocks() throws Exception {
		device();
		ItemListView list = new ItemListView();
		list.addItem(new TextBlock("row", 100));
		Thread clear = new Thread(list::reset); // not while a request fills the list or the screen paints it
		synchronized (list.lock) {
			clear.start();
			// After 300 ms the row is still there, so reset is waiting for list.lock.
			clear.join(300);
			assertEquals(1, list.getItemCount());
		}
		clear.join();
		// Once the lock is released, reset empties the list.
		assertEquals(0, list.getItemCount());
		Thread snapshot = new Thread(() -> new SnapshotUpdateTask().run()); // not while a screen opens or closes
		synchronized (ScreenCanvas.getLayerLock()) {
			snapshot.start();
			snapshot.join(300);
			// Still running after 300 ms shows the task waits on the layer lock.
			assertTrue(snapshot.isAlive());
		}
		snapshot.join();
	}

	@Test
	public void gaugeKeepsItsMaximumAndStaysStillWhenNotInteractive() {
		Gauge gauge = new Gauge(null, false, 5, 0);
		gauge.setValue(9);
		// A value above the maximum of 5 is held at 5.
		assertEquals(5, gauge.getCurrentValue());
		gauge.handleInput(gauge.getElements()[0], 100, true, 0, 0);
		// A gauge built with false ignores input.
		assertEquals(5, gauge.getCurrentValue());
	}
}
