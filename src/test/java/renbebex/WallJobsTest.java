package renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static renbebex.AppHarness.*;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;

import unnamed.*;

/** Jobs 16 (wall), 17 (a post's actions), 18 (comments) and 31 (links), through the app's menus against the stand-in. */
public class WallJobsTest {

	/** Types into a compose screen's text field and sends. */
	static void compose(int row, String text) throws Exception {
		// The text is handed to the field's onResult as if the device's editor had returned it.
		list().selectIndex(row);
		((TextFieldItem) list().getSelectedItem().getValue()).onResult(text, null);
		key(-21, 0);
	}

	static ItemListView openWall() throws Exception {
		AppHarness.signIn();
		QuickMenu.executeCommand(null, new Label(null, "Wall", 1), 0, 0, false);
		// The wall loads on another thread; this gives it time before the list is read.
		AppHarness.settle(1500);
		return list();
	}

	static void post(ItemListView wall, String text) throws Exception {
		backTo(wall);
		find(text);
		key(-26, 0);
	}

	static void filter(int choice) throws Exception {
		key(42, 0);
		act(4);
		list().selectIndex(0);
		((ChoiceGroup) list().getSelectedItem().getValue()).setItemSelected(choice, true);
		key(-22, 0);
	}

	@Test
	public void wall() throws Exception {
		ItemListView wall = openWall();
		// select returns a row index, or -1 when the text is absent.
		assertTrue(select("My first post") > select("Happy birthday"));
		key(42, 0);
		act(2);
		compose(1, "");
		assertTrue(AppHarness.top() instanceof ComposeScreen); // nothing to send: the screen stays
		compose(1, "Hello wall");
		// A new post goes to row 0.
		assertEquals(0, select("Hello wall"));
		// The server's copy is checked as well as the screen.
		assertTrue(api("wall.get?owner_id=1").contains("Hello wall"));
		key(42, 0);
		act(5);
		compose(1, "Hello edited");
		assertEquals(0, select("Hello edited"));
		filter(2); // others' posts
		assertEquals(-1, select("My first post"));
		assertTrue(select("Happy birthday") >= 0);
		// Resets the filter to all posts before the later steps look for the user's own post.
		filter(0);
		select("Hello edited");
		key(42, 0);
		act(3);
		key(-21, 0);
		assertEquals(-1, select("Hello edited"));
		assertFalse(api("wall.get?owner_id=1").contains("Hello edited"));
		// The upload address is the API root with "method/" replaced by "upload".
		HttpURLConnection c = (HttpURLConnection) new URL(AppHarness.server.apiRoot().replace("method/", "upload")).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
		c.getOutputStream().write("--b\r\nContent-Disposition: form-data; name=\"photo\"; filename=\"w.png\"\r\n\r\nP\r\n--b--\r\n".getBytes());
		// The regex keeps only the photo value. It covers the whole reply only if the reply is on
		// one line, because . does not match line breaks.
		String id = AppHarness.read(c.getInputStream()).replaceAll(".*\"photo\":\"([^\"]+)\".*", "$1");
		api("photos.saveWallPhoto?photo=" + id + "&hash=h" + id); // a photo put on the wall
		key(42, 0);
		act(6);
		// Exactly one row: the photo just saved to the wall.
		AppHarness.waitFor("the wall photo", () -> list().getItemCount() == 1);
	}

	@Test
	public void postActions() throws Exception {
		ItemListView wall = openWall();
		post(wall, "My first post");
		act(0);
		key(-22, 0); // like without posting it on the wall
		// The seed has 2 likes, so this like makes 3 and the unlike below brings it back to 2.
		assertTrue(api("likes.getList?type=post&owner_id=1&item_id=1").contains("\"count\":3"));
		post(wall, "My first post");
		act(1); // now offered: unlike
		assertTrue(api("likes.getList?type=post&owner_id=1&item_id=1").contains("\"count\":2"));
		post(wall, "My first post");
		act(5);
		assertTrue(select("Petr Sidorov") >= 0);
		post(wall, "My first post");
		act(2);
		assertTrue(select("Agree") > select("Nice!"));
		ItemListView page = list();
		page.selectIndex(0); // the post atop its comments
		key(-26, 0);
		act(0);
		key(-22, 0);
		// Liking from the comments page leaves that page on top.
		assertSame(page, AppHarness.top());
		assertTrue(api("likes.getList?type=post&owner_id=1&item_id=1").contains("\"count\":3"));
		post(wall, "My first post");
		act(3);
		assertEquals(2, list().getItemCount()); // the photo and the poll
		post(wall, "My first post");
		act(6);
		post(wall, "My first post");
		assertTrue(CachedFont.contains("news/1_1"));
		assertFalse(select(6) >= 0); // saved once
		backTo(wall);
		key(42, 0);
		act(2);
		// The 30 NUL characters each become " words": 4 + 180 + 4 = 188 characters. After act(7)
		// the text must show through to " end".
		compose(1, "Long" + new String(new char[30]).replace("\0", " words") + " end");
		post(wall, "Long words");
		act(7);
		assertTrue(select(" end") >= 0);
		post(wall, "Happy birthday");
		act(4);
		act(3); // the author's wall
		AppHarness.settle(1500);
		assertTrue(select("Listening to music") >= 0);
		post(wall, "Happy birthday");
		act(0);
		key(-21, 0); // post it on the wall too,
		key(-22, 0); // without a comment
		// The copy on the user's wall points back to post 2.
		assertTrue(api("wall.get?owner_id=1").matches(".*\"copy_post_id\":2.*"));
	}

	@Test
	public void comments() throws Exception {
		ItemListView wall = openWall();
		post(wall, "My first post");
		act(2);
		ItemListView page = list();
		key(42, 0);
		act(1);
		enter("First comment");
		key(42, 0);
		act(1);
		enter(""); // an empty comment is not sent
		assertEquals(5, page.getItemCount()); // post, title, 2 seeded comments, the new one
		select("Nice!");
		key(-26, 0);
		act(6); // reply
		enter("Thanks");
		backTo(page);
		// reply_to_cid 1 ties the reply to the seeded comment "Nice!".
		assertTrue(api("wall.getComments?owner_id=1&post_id=1").matches(".*\"text\":\"Thanks\"[^}]*\"reply_to_cid\":1.*"));
		// The reply is added below the earlier new comment.
		assertTrue(select("Thanks") > select("First comment"));
		select("Nice!");
		key(-26, 0);
		act(1); // unlike: the seed has Ivan liking it
		assertTrue(api("likes.getList?type=comment&owner_id=1&item_id=1").contains("\"count\":0"));
		select("Nice!");
		key(-26, 0);
		act(0);
		assertTrue(api("likes.getList?type=comment&owner_id=1&item_id=1").contains("\"count\":1"));
		select("First comment");
		key(42, 0);
		act(3);
		key(-21, 0);
		assertEquals(-1, select("First comment"));
		assertFalse(api("wall.getComments?owner_id=1&post_id=1").contains("First comment"));
	}

	@Test
	public void links() throws Exception {
		AppHarness.signIn();
		QuickMenu.executeCommand(null, new Label(null, "Documents", -60), 0, 0, false);
		AppHarness.settle(1500);
		ItemListView docs = list();
		assertTrue(select("readme.txt") >= 0);
		key(-26, 0);
		act(2); // open: the device is asked for the file's URL
		backTo(docs);
		key(-26, 0);
		act(3);
		compose(1, "A doc");
		assertTrue(api("wall.get?owner_id=1").matches(".*\"text\":\"A doc\".*\"doc\".*"));
		backTo(docs);
		key(-26, 0);
		act(4);
		list().selectIndex(0);
		key(-26, 0);
		act(1); // all friends
		AppHarness.settle(1000);
		select("Maria");
		key(-26, 0);
		compose(3, "Look");
		assertTrue(api("messages.get?out=1").matches(".*\"body\":\"Look\".*\"doc\".*"));
	}

	/** A post's text in a column narrower than one of its characters: the character takes a line of its own. */
	@Test(timeout = 60000)
	public void narrowColumn() throws Exception {
		// Only the device is needed here, not a signed-in app.
		AppHarness.start();
		TextBlock text = new TextBlock(5);
		// If a too-wide character were never placed, wrapping would loop forever; the timeout
		// turns that into a failure.
		text.addText("WW");
		assertEquals(3, text.getLineCount());
	}
}
