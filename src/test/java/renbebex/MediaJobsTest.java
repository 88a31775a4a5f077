package renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static renbebex.AppHarness.*;

import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import unnamed.*;

/** Jobs 27-29: audio, notes and documents, through the menus as the MIDlet joins them, against the stand-in. */
public class MediaJobsTest {
	/**
	 * Every test starts from the home screen, whatever the last one left open.
	 */
	@Before
	public void home() throws Exception {
		AppHarness.home();
	}

	@Test
	public void audio() throws Exception {
		quick(11);
		act(1); // albums
		act("Favourites");
		find("Second Song");
		quick(11);
		act(0); // my tracks
		act("First Song");
		act(1); // lyrics
		find("La la la");
		DisplayManager.dismiss(AppHarness.top()); // the lyrics
		DisplayManager.dismiss(AppHarness.top()); // the track's menu
		find("Second Song");
		menu(2); // edit: a new artist, and out of its album
		find("Favourites"); // the album choice shows the track's album
		field(0, "Singer Two");
		((ChoiceGroup) ((Widget) cells().elementAt(6)).getValue()).setItemSelected(0, true);
		// Saves the edit; the list then reloads.
		key(-21, 0);
		find("Singer Two"); // the list, reloaded
		expect("Singer Two", "audio.get?uid=1");
		// With the "!" form, the track must no longer be in album 1.
		expect("!Second Song", "audio.get?uid=1&album_id=1");
		// Kept so that later checks can compare screens by identity.
		final UiScreen list = AppHarness.top();
		menu(1); // search, first with an empty text: nothing happens
		enter("");
		AppHarness.settle(500);
		// The same screen is still on top: the empty search opened nothing.
		assertSame(list, AppHarness.top());
		find("Singer Two");
		menu(3); // delete
		key(-21, 0);
		expect("!Second Song", "audio.get?uid=1");
		// After the delete, the app returns to the list before the next menu can open.
		AppHarness.waitFor("the list", new AppHarness.Check() {
			public boolean done() {
				return AppHarness.top() == list;
			}
		});
		menu(1);
		enter("band");
		act("Third Song");
		act(2); // add to mine
		expect("Third Song", "audio.get?uid=1");
		new ItemMenu(new User(2)).showMenu(10, 10);
		act(6); // a person's audio
		act(0);
		find("Third Song");
	}

	@Test
	public void notes() throws Exception {
		quick(14);
		act("Shopping list");
		act(0); // read
		find("Milk, bread");
		quick(14);
		act("Shopping list");
		act(1); // comments
		// Petr, a friend: his status comes with the comments, for the author's menu
		assertEquals(3, ((CommentNode) find("Interesting note").getValue()).getComment().getAuthor().getFriendStatus());
		menu(1);
		enter(""); // an empty comment is not sent
		menu(1);
		enter("Nice list");
		expect("Nice list", "notes.getComments?nid=1&owner_id=1");
		expect("!\"text\":\"\"", "notes.getComments?nid=1&owner_id=1");
		quick(14);
		find("Shopping list");
		menu(3); // write
		field(0, "Todo");
		field(2, "Call mum");
		key(-21, 0);
		expect("Call mum", "notes.get?uid=1");
		find("Todo");
		menu(2); // edit: the editor loads the text
		find("Call mum");
		field(2, "Call dad");
		key(-21, 0);
		expect("Call dad", "notes.get?uid=1");
		find("Todo");
		menu(1); // delete
		key(-21, 0);
		expect("!Todo", "notes.get?uid=1");
		new ItemMenu(new User(2)).showMenu(10, 10);
		act(7); // a person's notes
		find("Maria's note");
	}

	@Test
	public void documents() throws Exception {
		quick(18);
		act(-60);
		find("readme.txt");
		File dir = new File(System.getProperty("user.home"), ".microemulator/filesystem/c");
		// Called before mkdirs, so the emulator has laid out its roots. "made" is true only if
		// this test created the directory, and only then is the directory deleted.
		FileConnectionWrapper.listRoots(); // the emulator lays out its roots c and e
		boolean made = dir.mkdirs();
		File pdf = new File(dir, "mj8-report.pdf"), txt = new File(dir, "mj8-notes.txt");
		try {
			for (File f : new File[] {pdf, txt}) {
				new FileWriter(f).append("report\n").close();
			}
			quick(18);
			act(-61); // upload: pick a file
			act("c");
			find("mj8-report.pdf");
			// select gives a negative index while the name is absent. The picker shows only
			// document types.
			waitFor("no notes", () -> select("mj8-notes.txt") < 0); // not a document type
			act("mj8-report.pdf");
			expect("mj8-report.pdf", "docs.get?oid=1");
			quick(18);
			act(-60);
			find("mj8-report.pdf");
		} finally {
			pdf.delete();
			txt.delete();
			if (made) dir.delete();
		}
	}

	/**
	 * Activates a quick-menu entry by its id, the way the menu's listener does.
	 */
	private static void quick(int id) throws Exception {
		new MenuCommandListener().onItemActivated(null, new Label(null, "", id), 0, 10, 10, 0, 0, false);
	}

	/** The cells of the screen on top: rows, or a bar's or a grid's entries. */
	private static Vector cells() {
		Vector r = new Vector();
		UiScreen t = AppHarness.top();
		// Any other kind of screen gives an empty Vector.
		if (t instanceof ItemListView) {
			ItemListView v = (ItemListView) t;
			// Stops at a null item, at a cell already collected (selectIndex no longer moved), or
			// after 100 cells.
			for (int i = 0; i < 100; i++) {
				v.selectIndex(i);
				Widget w = v.getSelectedItem();
				if (w == null || r.contains(w.getSelectedCell())) break;
				r.addElement(w.getSelectedCell());
			}
		}
		return r;
	}

	private static void menu(int id) throws Exception {
		// Opens the top screen's menu, then picks the item with the id.
		key(42, 0);
		act(id);
	}

	private static void field(final int cell, String text) throws Exception {
		// Forms fill in the background, so this waits until the cell exists and holds a text
		// field. onResult then sets the text as if it were typed.
		AppHarness.waitFor("an editor", new AppHarness.Check() {
			public boolean done() {
				Vector c = cells();
				return c.size() > cell && ((Widget) c.elementAt(cell)).getValue() instanceof TextFieldItem;
			}
		});
		((TextFieldItem) ((Widget) cells().elementAt(cell)).getValue()).onResult(text, null);
	}
}
