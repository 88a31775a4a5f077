package renbebex;

import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.Test;

import unnamed.*;

/** Jobs 27-29: audio, notes and documents, through the menus as the MIDlet joins them, against the stand-in. */
public class MediaJobsTest {
	private static UiScreen home;
	private static String token;

	@Before
	public void home() throws Exception {
		AppHarness.signIn();
		if (home == null) home = AppHarness.top();
		for (int i = 0; i < 20 && AppHarness.top() != home; i++) {
			DisplayManager.dismiss(AppHarness.top());
		}
	}

	@Test
	public void audio() throws Exception {
		quick(11);
		pick(1); // albums
		row("Favourites");
		until("Second Song");
		quick(11);
		pick(0); // my tracks
		row("First Song");
		pick(1); // lyrics
		until("La la la");
		DisplayManager.dismiss(AppHarness.top()); // the lyrics
		DisplayManager.dismiss(AppHarness.top()); // the track's menu
		select("Second Song");
		menu(2); // edit: a new artist, and out of its album
		until("Favourites"); // the album choice shows the track's album
		field(0, "Singer Two");
		((ChoiceGroup) ((Widget) cells().elementAt(6)).getData()).setItemSelected(0, true);
		key(-21);
		until("Singer Two"); // the list, reloaded
		expect("audio.get?uid=1", "Singer Two", true);
		expect("audio.get?uid=1&album_id=1", "Second Song", false);
		final UiScreen list = AppHarness.top();
		menu(1); // search, first with an empty text: nothing happens
		type("");
		AppHarness.settle(500);
		assertSame(list, AppHarness.top());
		select("Singer Two");
		menu(3); // delete
		key(-21);
		expect("audio.get?uid=1", "Second Song", false);
		AppHarness.waitFor("the list", new AppHarness.Check() {
			public boolean done() {
				return AppHarness.top() == list;
			}
		});
		menu(1);
		type("band");
		row("Third Song");
		pick(2); // add to mine
		expect("audio.get?uid=1", "Third Song", true);
		new ItemMenu(new User(2)).showMenu(10, 10);
		pick(6); // a person's audio
		pick(0);
		until("Third Song");
	}

	@Test
	public void notes() throws Exception {
		quick(14);
		row("Shopping list");
		pick(0); // read
		until("Milk, bread");
		quick(14);
		row("Shopping list");
		pick(1); // comments
		until("Interesting note");
		menu(1);
		type(""); // an empty comment is not sent
		menu(1);
		type("Nice list");
		expect("notes.getComments?nid=1&owner_id=1", "Nice list", true);
		expect("notes.getComments?nid=1&owner_id=1", "\"text\":\"\"", false);
		quick(14);
		until("Shopping list");
		menu(3); // write
		field(0, "Todo");
		field(2, "Call mum");
		key(-21);
		expect("notes.get?uid=1", "Call mum", true);
		select("Todo");
		menu(2); // edit: the editor loads the text
		until("Call mum");
		field(2, "Call dad");
		key(-21);
		expect("notes.get?uid=1", "Call dad", true);
		select("Todo");
		menu(1); // delete
		key(-21);
		expect("notes.get?uid=1", "Todo", false);
		new ItemMenu(new User(2)).showMenu(10, 10);
		pick(7); // a person's notes
		until("Maria's note");
	}

	@Test
	public void documents() throws Exception {
		quick(18);
		pick(-60);
		until("readme.txt");
		File dir = new File(System.getProperty("user.home"), ".microemulator/filesystem/c");
		FileConnectionWrapper.listRoots(); // the emulator lays out its roots c and e
		boolean made = dir.mkdirs();
		File pdf = new File(dir, "mj8-report.pdf"), txt = new File(dir, "mj8-notes.txt");
		try {
			for (File f : new File[] {pdf, txt}) {
				new FileWriter(f).append("report\n").close();
			}
			quick(18);
			pick(-61); // upload: pick a file
			row("c");
			until("mj8-report.pdf");
			expectShown("mj8-notes.txt", false); // not a document type
			row("mj8-report.pdf");
			expect("docs.get?oid=1", "mj8-report.pdf", true);
			quick(18);
			pick(-60);
			until("mj8-report.pdf");
		} finally {
			pdf.delete();
			txt.delete();
			if (made) dir.delete();
		}
	}

	private static void quick(int id) throws Exception {
		new MenuCommandListener().onItemActivated(null, new Label(null, "", id), 0, 10, 10, 0, 0, false);
	}

	/** The cells of the screen on top: rows, or a bar's or a grid's entries. */
	private static Vector cells() {
		Vector r = new Vector();
		UiScreen t = AppHarness.top();
		if (t instanceof ItemListView) {
			ItemListView v = (ItemListView) t;
			for (int i = 0; i < 100; i++) {
				v.selectIndex(i);
				Widget w = v.getSelectedItem();
				if (w == null || r.contains(w.getRoot())) break;
				r.addElement(w.getRoot());
			}
		}
		return r;
	}

	/** Waits for a cell that matches, selects it and, with @fire, activates it. */
	private static void find(final int id, final String text, boolean fire) throws Exception {
		final int[] at = new int[1];
		AppHarness.waitFor(id + " " + text, new AppHarness.Check() {
			public boolean done() {
				Vector c = cells();
				for (at[0] = 0; at[0] < c.size(); at[0]++) {
					Widget w = (Widget) c.elementAt(at[0]);
					if (text == null ? w instanceof Label && ((Label) w).getActionId() == id : String.valueOf(w.getText()).indexOf(text) >= 0) {
						return true;
					}
				}
				return false;
			}
		});
		((ItemListView) AppHarness.top()).selectIndex(at[0]);
		if (fire) key(-26);
	}

	private static void pick(int id) throws Exception { find(id, null, true); }
	private static void menu(int id) throws Exception { key(42); pick(id); }
	private static void row(String text) throws Exception { find(0, text, true); }
	private static void select(String text) throws Exception { find(0, text, false); }
	private static void until(String text) throws Exception { expectShown(text, true); }

	private static void expectShown(final String text, final boolean shown) throws Exception {
		AppHarness.waitFor((shown ? "" : "no ") + text, new AppHarness.Check() {
			public boolean done() {
				Vector c = cells();
				StringBuffer all = new StringBuffer();
				for (int i = 0; i < c.size(); i++) {
					all.append(((Widget) c.elementAt(i)).getText()).append('\n');
				}
				return (all.toString().indexOf(text) >= 0) == shown;
			}
		});
	}

	private static void key(int code) throws Exception {
		AppHarness.top().dispatchKey(code, 0);
		AppHarness.settle(300);
	}

	private static void field(final int cell, String text) throws Exception {
		AppHarness.waitFor("an editor", new AppHarness.Check() {
			public boolean done() {
				Vector c = cells();
				return c.size() > cell && ((Widget) c.elementAt(cell)).getData() instanceof TextFieldItem;
			}
		});
		((TextFieldItem) ((Widget) cells().elementAt(cell)).getData()).onResult(text, null);
	}

	private static void type(String text) throws Exception {
		textBox(true);
		Displayable d = Display.getDisplay(Renbebex.getInstance()).getCurrent();
		((TextBox) d).setString(text);
		AppHarness.command(d, Command.OK);
		textBox(false);
	}

	private static void textBox(final boolean shown) throws Exception {
		AppHarness.waitFor("TextBox " + shown, new AppHarness.Check() {
			public boolean done() {
				return Display.getDisplay(Renbebex.getInstance()).getCurrent() instanceof TextBox == shown;
			}
		});
		AppHarness.settle(300);
	}

	/** Waits until the stand-in's answer to a call (as Ivan) holds, or no longer holds, a text. */
	private static void expect(final String call, final String text, final boolean present) throws Exception {
		if (token == null) {
			token = http("token?username=ivan@example.com&password=secret");
			token = token.substring(token.indexOf("\"access_token\":\"") + 16);
			token = token.substring(0, token.indexOf('"'));
		}
		AppHarness.waitFor(call + (present ? " with " : " without ") + text, new AppHarness.Check() {
			public boolean done() throws Exception {
				return (http("method/" + call + "&access_token=" + token).indexOf(text) >= 0) == present;
			}
		});
	}

	private static String http(String path) throws Exception {
		return new java.util.Scanner(new java.net.URL("http://localhost:" + AppHarness.server.port() + "/" + path).openStream(), "UTF-8").useDelimiter("\\A").next();
	}
}
