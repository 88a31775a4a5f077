package renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.junit.Test;

import unnamed.*;

/** Jobs 16 (wall), 17 (a post's actions), 18 (comments) and 31 (links), through the app's menus against the stand-in. */
public class WallJobsTest {

	static String api(String method, String query) throws Exception {
		String root = AppHarness.server.apiRoot();
		String token = read(new URL(root.replace("method/", "token?username=ivan@example.com&password=secret")).openStream())
				.replaceAll(".*\"access_token\":\"([^\"]+)\".*", "$1");
		return read(new URL(root + method + "?access_token=" + token + "&" + query).openStream());
	}

	static String read(InputStream in) {
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	static ItemListView top() {
		return (ItemListView) AppHarness.top();
	}

	static void key(int code) throws Exception {
		AppHarness.top().dispatchKey(code, 0);
		AppHarness.settle(700);
	}

	/** Selects the menu entry (or strip cell) with the action id. */
	static boolean has(int id) {
		ItemListView v = top();
		for (int i = 0; i < v.getItemCount(); i++) {
			v.selectIndex(i);
			Widget w = v.getSelectedItem();
			for (int j = 0; j < (w instanceof ExpandableItem ? ((ExpandableItem) w).getSize() : 1); j++) {
				if (w instanceof ExpandableItem) {
					((ExpandableItem) w).setIndex(j);
				}
				if (w.getRoot() instanceof Label && ((Label) w.getRoot()).getActionId() == id) {
					return true;
				}
			}
		}
		return false;
	}

	static void pick(int id) throws Exception {
		assertTrue("no entry " + id, has(id));
		key(-26);
	}

	static boolean shows(String text) {
		return select(text) >= 0;
	}

	static int select(String text) {
		ItemListView v = top();
		for (int i = 0; i < v.getItemCount(); i++) {
			v.selectIndex(i);
			if (String.valueOf(v.getSelectedItem().getText()).indexOf(text) >= 0) {
				return i;
			}
		}
		return -1;
	}

	/** Types into a compose screen's text field and sends. */
	static void compose(int row, String text) throws Exception {
		top().selectIndex(row);
		((TextFieldItem) top().getSelectedItem().getData()).onResult(text, null);
		key(-21);
	}

	/** Types into the phone's text box and presses its OK. */
	static void enter(String text) throws Exception {
		Displayable box = Display.getDisplay(Renbebex.getInstance()).getCurrent();
		((TextBox) box).setString(text);
		Field ok = TextBoxScreen.class.getDeclaredField("okCommand");
		Field self = TextBoxScreen.class.getDeclaredField("instance");
		ok.setAccessible(true);
		self.setAccessible(true);
		((TextBoxScreen) self.get(null)).commandAction((javax.microedition.lcdui.Command) ok.get(null), box);
		AppHarness.settle(1000);
	}

	static void backTo(UiScreen s) throws Exception {
		while (AppHarness.top() != s) {
			DisplayManager.dismiss(AppHarness.top());
			Thread.sleep(200);
		}
	}

	static ItemListView openWall() throws Exception {
		AppHarness.signIn();
		QuickMenu.executeCommand(null, new Label(null, "Wall", 1), 0, 0, false);
		AppHarness.settle(1500);
		return top();
	}

	static void post(ItemListView wall, String text) throws Exception {
		backTo(wall);
		assertTrue(shows(text));
		key(-26);
	}

	static void filter(int choice) throws Exception {
		key(42);
		pick(4);
		top().selectIndex(0);
		((ChoiceGroup) top().getSelectedItem().getData()).setItemSelected(choice, true);
		key(-22);
	}

	@Test
	public void wall() throws Exception {
		ItemListView wall = openWall();
		assertTrue(select("My first post") > select("Happy birthday"));
		key(42);
		pick(2);
		compose(1, "");
		assertTrue(AppHarness.top() instanceof ComposeScreen); // nothing to send: the screen stays
		compose(1, "Hello wall");
		assertEquals(0, select("Hello wall"));
		assertTrue(api("wall.get", "owner_id=1").contains("Hello wall"));
		key(42);
		pick(5);
		compose(1, "Hello edited");
		assertEquals(0, select("Hello edited"));
		filter(2); // others' posts
		assertEquals(-1, select("My first post"));
		assertTrue(shows("Happy birthday"));
		filter(0);
		select("Hello edited");
		key(42);
		pick(3);
		key(-21);
		assertEquals(-1, select("Hello edited"));
		assertFalse(api("wall.get", "owner_id=1").contains("Hello edited"));
		HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.server.apiRoot().replace("method/", "upload")).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
		c.getOutputStream().write("--b\r\nContent-Disposition: form-data; name=\"photo\"; filename=\"w.png\"\r\n\r\nP\r\n--b--\r\n".getBytes());
		String id = read(c.getInputStream()).replaceAll(".*\"photo\":\"([^\"]+)\".*", "$1");
		api("photos.saveWallPhoto", "photo=" + id + "&hash=h" + id); // a photo put on the wall
		key(42);
		pick(6);
		AppHarness.waitFor("the wall photo", () -> top().getItemCount() == 1);
	}

	@Test
	public void postActions() throws Exception {
		ItemListView wall = openWall();
		post(wall, "My first post");
		pick(0);
		key(-22); // like without posting it on the wall
		assertTrue(api("likes.getList", "type=post&owner_id=1&item_id=1").contains("\"count\":3"));
		post(wall, "My first post");
		pick(1); // now offered: unlike
		assertTrue(api("likes.getList", "type=post&owner_id=1&item_id=1").contains("\"count\":2"));
		post(wall, "My first post");
		pick(5);
		assertTrue(shows("Petr Sidorov"));
		post(wall, "My first post");
		pick(2);
		assertTrue(select("Agree") > select("Nice!"));
		ItemListView page = top();
		page.selectIndex(0); // the post atop its comments
		key(-26);
		pick(0);
		key(-22);
		assertSame(page, AppHarness.top());
		assertTrue(api("likes.getList", "type=post&owner_id=1&item_id=1").contains("\"count\":3"));
		post(wall, "My first post");
		pick(3);
		assertEquals(2, top().getItemCount()); // the photo and the poll
		post(wall, "My first post");
		pick(6);
		post(wall, "My first post");
		assertTrue(CachedFont.contains("news/1_1"));
		assertFalse(has(6)); // saved once
		backTo(wall);
		key(42);
		pick(2);
		compose(1, "Long" + new String(new char[30]).replace("\0", " words") + " end");
		post(wall, "Long words");
		pick(7);
		assertTrue(shows(" end"));
		post(wall, "Happy birthday");
		pick(4);
		pick(3); // the author's wall
		AppHarness.settle(1500);
		assertTrue(shows("Listening to music"));
		post(wall, "Happy birthday");
		pick(0);
		key(-21); // post it on the wall too,
		key(-22); // without a comment
		assertTrue(api("wall.get", "owner_id=1").matches(".*\"copy_post_id\":2.*"));
	}

	@Test
	public void comments() throws Exception {
		ItemListView wall = openWall();
		post(wall, "My first post");
		pick(2);
		ItemListView page = top();
		key(42);
		pick(1);
		enter("First comment");
		key(42);
		pick(1);
		enter(""); // an empty comment is not sent
		assertEquals(5, page.getItemCount()); // post, title, 2 seeded comments, the new one
		select("Nice!");
		key(-26);
		pick(6); // reply
		enter("Thanks");
		backTo(page);
		assertTrue(api("wall.getComments", "owner_id=1&post_id=1").matches(".*\"text\":\"Thanks\"[^}]*\"reply_to_cid\":1.*"));
		assertTrue(select("Thanks") > select("First comment"));
		select("Nice!");
		key(-26);
		pick(1); // unlike: the seed has Ivan liking it
		assertTrue(api("likes.getList", "type=comment&owner_id=1&item_id=1").contains("\"count\":0"));
		select("Nice!");
		key(-26);
		pick(0);
		assertTrue(api("likes.getList", "type=comment&owner_id=1&item_id=1").contains("\"count\":1"));
		select("First comment");
		key(42);
		pick(3);
		key(-21);
		assertEquals(-1, select("First comment"));
		assertFalse(api("wall.getComments", "owner_id=1&post_id=1").contains("First comment"));
	}

	@Test
	public void links() throws Exception {
		AppHarness.signIn();
		QuickMenu.executeCommand(null, new Label(null, "Documents", -60), 0, 0, false);
		AppHarness.settle(1500);
		ItemListView docs = top();
		assertTrue(shows("readme.txt"));
		key(-26);
		pick(2); // open: the device is asked for the file's URL
		backTo(docs);
		key(-26);
		pick(3);
		compose(1, "A doc");
		assertTrue(api("wall.get", "owner_id=1").matches(".*\"text\":\"A doc\".*\"doc\".*"));
		backTo(docs);
		key(-26);
		pick(4);
		top().selectIndex(0);
		key(-26);
		pick(1); // all friends
		AppHarness.settle(1000);
		select("Maria");
		key(-26);
		compose(3, "Look");
		assertTrue(api("messages.get", "out=1").matches(".*\"body\":\"Look\".*\"doc\".*"));
	}
}
