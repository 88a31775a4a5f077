package renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

import unnamed.*;

/** Jobs 25-26: albums and photos, a photo's likes, tags and comments, from the quick menu and the item menu. */
public class PhotoJobsTest {
	static final File C = new File(System.getProperty("user.home"), ".microemulator/filesystem/c");
	static final String KEPT = "\",\"description\":\"\",\"privacy\":0,\"comment_privacy\":2";

	@Test
	public void photosAndAlbums() throws Exception {
		open(-43);
		waitCount(1);
		press(42);
		act(3); // new album
		field("titleField", "Winter");
		((ChoiceGroup) get(AppHarness.top(), "commentChoice")).setItemSelected(2, true);
		press(-21);
		expect("Winter" + KEPT, "photos.getAlbums?uid=1");
		waitCount(2);
		select("aid", 1); // Summer: upload a file into it
		press(-26);
		act(1);
		File png = new File(C, "rbx-photo7.png");
		Files.write(png.toPath(), PngEncoder.encode(javax.microedition.lcdui.Image.createImage(2, 2), false));
		act("c");
		act("rbx-photo7.png");
		expect("img/up/", "photos.get?owner_id=1&aid=1");
		png.delete();
		open(-43);
		select("title", "Winter");
		press(42);
		act(4); // edit the album
		field("titleField", "Winter 2");
		press(-21);
		expect("Winter 2" + KEPT, "photos.getAlbums?uid=1");

		open(-40); // all photos
		select("id", 2);
		press(-26);
		act(-1); // full size, saved as PNG in c/
		AppHarness.waitFor("the image", () -> ((RemoteImage) get(AppHarness.top(), "source")).getPicture() != null);
		press(-21);
		act("c");
		press(-21);
		final File saved = new File(C, "p1_2.png.png");
		AppHarness.waitFor("the PNG", () -> saved.length() > 0);
		assertEquals("\u0089PNG", new String(Files.readAllBytes(saved.toPath()), 0, 4, "ISO-8859-1"));
		saved.delete();
		press(-22); // back to the photo's menu
		act(1); // share to the wall
		press(-21);
		expect("\"pid\":2", "wall.get?owner_id=1&count=1");
		press(-11); // closes the notice
		act(2); // share in a message
		press(-21);
		expect("photo1_2", "messages.get?out=1&count=1");
		press(-11);
		act(5); // edit: caption, move to Winter 2, make it its cover
		field("captionField", "Hills");
		AppHarness.waitFor("the albums", () -> get(AppHarness.top(), "albumChoice") != null);
		((ChoiceGroup) get(AppHarness.top(), "albumChoice")).setItemSelected(1, true);
		((ChoiceGroup) get(AppHarness.top(), "coverChoice")).setItemSelected(0, true);
		press(-21);
		expect("\"thumb_id\":2,\"size\":1", "photos.getAlbums?uid=1");
		expect("\"text\":\"Hills\"", "photos.getById?photos=1_2");
		select("id", 2);
		press(42);
		act(1); // delete the photo
		press(-21);
		expect("!\"pid\":2,", "photos.getAll?owner_id=1");

		open(-43);
		select("title", "Winter 2");
		press(42);
		act(1); // delete the album
		press(-21);
		expect("!Winter", "photos.getAlbums?uid=1");
		new ItemMenu(new User(2)).showMenu(0, 0);
		act(4);
		act(-43); // Maria's albums
		select("title", "Maria's album");
		press(-26);
		select("id", 3);
	}

	@Test
	public void likesTagsComments() throws Exception {
		open(-40);
		select("id", 1);
		press(-26);
		act(0);
		ItemListView details = waitItems(7);
		details.selectIndex(2); // the likes line
		press(-26);
		act(1); // like
		expect("[2,1]", "likes.getList?type=photo&owner_id=1&item_id=1");
		details.selectIndex(2);
		press(-26);
		act(2); // who liked
		waitItems(2);
		press(-21);
		for (int i = 0; i < 2; i++) {
			press(42);
			act(1); // comment: one letter is not sent
			type(i == 0 ? "x" : "Nice view");
		}
		expect("Nice view", "photos.getComments?owner_id=1&pid=1");
		expect("!\"x\"", "photos.getComments?owner_id=1&pid=1");
		details = waitItems(8);
		details.selectIndex(7);
		assertTrue(details.getSelectedItem().getText().contains("Nice view"));
		press(42);
		act(3); // delete it
		press(-21);
		expect("!Nice view", "photos.getComments?owner_id=1&pid=1");

		open(-41); // photos Ivan is tagged on: remove his tag
		select("id", 3);
		press(-26);
		act(0);
		waitItems(6);
		press(42);
		act(-2);
		expect("[]", "photos.getTags?owner_id=2&pid=3");
	}

	static void open(int source) throws Exception {
		AppHarness.signIn();
		QuickMenu.executeCommand(null, new Label(null, "", 3), 0, 0, false);
		act(source);
	}

	/** Activates the entry on top with the action id (or, in the file browser, the name). */
	static void act(final Object key) throws Exception {
		AppHarness.waitFor("entry " + key, () -> {
			ItemListView menu = (ItemListView) AppHarness.top();
			for (int i = 0; i < (menu instanceof ItemLayout ? 20 : menu.getItemCount()); i++) {
				menu.selectIndex(i);
				Widget w = menu.getSelectedItem();
				int cells = w instanceof ExpandableItem && !(menu instanceof ItemLayout) ? ((ExpandableItem) w).getSize() : 1;
				for (int j = 0; j < cells; j++) {
					if (cells > 1) {
						((ExpandableItem) w).setIndex(j);
					}
					Widget r = w.getRoot();
					if (key.equals(r.getData()) || r instanceof Label && key.equals(new Integer(((Label) r).getActionId()))) {
						return true;
					}
				}
			}
			return false;
		});
		press(-26);
	}

	static void press(int key) throws Exception {
		AppHarness.top().dispatchKey(key, 0);
		AppHarness.settle(400);
	}

	static int count() {
		ItemListView grid = (ItemListView) AppHarness.top();
		int i = 0;
		for (; i < 20; i++) {
			grid.selectIndex(i);
			if (tile() == null || grid.getTextRowHeight() != i) {
				break;
			}
		}
		return i;
	}

	static void waitCount(final int n) throws Exception {
		AppHarness.waitFor(n + " tiles", () -> count() == n);
	}

	static unnamed.Photo tile() {
		Object data = ((ItemListView) AppHarness.top()).getSelectedItem().getRoot().getData();
		return data instanceof RangeItem ? ((RangeItem) data).getField() : null;
	}

	/** Selects the tile whose photo (id) or album (aid, title) has the value. */
	static void select(final String name, final Object value) throws Exception {
		AppHarness.waitFor(name + "=" + value, () -> {
			for (int i = count() - 1; i >= 0; i--) {
				((ItemListView) AppHarness.top()).selectIndex(i);
				Object v = name.equals("id") ? new Integer(tile().getId()) : name.equals("aid") ? new Integer(((unnamed.Album) tile()).getAlbumId()) : ((unnamed.Album) tile()).getTitle();
				if (value.equals(v)) {
					return true;
				}
			}
			return false;
		});
	}

	static ItemListView waitItems(final int n) throws Exception {
		AppHarness.waitFor(n + " items", () -> ((ItemListView) AppHarness.top()).getItemCount() == n);
		return (ItemListView) AppHarness.top();
	}

	static Object get(Object o, String name) throws Exception {
		for (Class c = o.getClass(); ; c = c.getSuperclass()) {
			for (java.lang.reflect.Field f : c.getDeclaredFields()) {
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					return f.get(o);
				}
			}
		}
	}

	static void field(String name, String text) throws Exception {
		((TextFieldItem) get(AppHarness.top(), name)).onResult(text, null);
	}

	/** Types into the TextBox on the display and presses its OK command. */
	static void type(String text) throws Exception {
		TextBox box = (TextBox) Display.getDisplay(Renbebex.getInstance()).getCurrent();
		box.setString(text);
		AppHarness.command(box, Command.OK);
		AppHarness.settle(500);
	}

	/** Waits until the stand-in's answer to the call holds the text (with "!": no longer does). */
	static void expect(final String text, final String method) throws Exception {
		AppHarness.waitFor(method + " " + text, () -> call(method).contains(text.replaceFirst("^!", "")) != text.startsWith("!"));
	}

	static String call(String method) throws Exception {
		String token = http("token?username=ivan@example.com&password=secret");
		token = token.substring(token.indexOf("\"access_token\":\"") + 16);
		return http("method/" + method + "&access_token=" + token.substring(0, token.indexOf('"')));
	}

	static String http(String path) throws Exception {
		java.util.Scanner in = new java.util.Scanner(new java.net.URL("http://localhost:" + AppHarness.server.port() + "/" + path).openStream(), "UTF-8");
		return in.useDelimiter("\\A").next();
	}
}
