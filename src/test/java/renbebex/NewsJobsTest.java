package renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static renbebex.AppHarness.*;

import org.junit.Before;
import org.junit.Test;

import unnamed.CachedFont;
import unnamed.Dialog;
import unnamed.ItemListView;
import unnamed.Label;
import unnamed.Post;
import unnamed.StatusPresenter;
import unnamed.TagsTextSource;
import unnamed.UiScreen;
import unnamed.UserList;

/** Jobs 19-21, 30, 32: news and notifications, bookmarks, status, polls; the stand-in runs with its captcha rule. */
public class NewsJobsTest {
	static {
		// Set in the static initializer, so the captcha rule is on before any test or @Before
		// runs.
		System.setProperty("captcha", "true");
	}

	@Before
	public void home() throws Exception {
		AppHarness.home();
	}

	@Test
	public void newsAndNotifications() throws Exception {
		// Maria reposts Ivan's first post before the lists open, so the news shows her repost.
		api("maria@example.com", "wall.repost?object=wall1_1&message=look");
		// Each row holds a menu item id, then the texts that list must show.
		String[][] lists = {{"-20", "Sunny day", "Listening to music"}, {"-22", "Maria Ivanova"}, {"-23", "Maria Ivanova"},
				{"-25", "Nice!", "Agree"}, {"-26", "Happy birthday"}, {"-27", "Petr Sidorov"}, {"-28", "Maria Ivanova"}};
		for (int k = 0; k < lists.length; k++) {
			open(4, Integer.parseInt(lists[k][0]));
			for (int i = 1; i < lists[k].length; i++) {
				find(lists[k][i]);
			}
			if (k == 0) { // Maria's repost: her comment, then Ivan's post
				Post p = ((StatusPresenter) find("look").getSelectedCell().getValue()).getStatus();
				assertEquals("look My first post", p.getText() + " " + p.getCopyOf().getText());
			} else {
				if (k == 5) { // a like without users shows an empty list of likers
					assertEquals("", new TagsTextSource(new UserList(new java.util.Vector())).build(100, null, false).getText());
				}
				// A page size of 1 puts one comment on each page. The size goes back to 75
				// afterwards.
				if (k == 3) { // a page of one comment: the next page holds the other one
					close();
					close();
					OptionStore.setInt(16, 1);
					open(4, -25);
					find("Agree");
					key(-22, 0); // next page
					find("Nice!");
					OptionStore.setInt(16, 75);
				}
				close(); // the list, then its menu
				close();
			}
		}
		act("Listening to music");
		act(6); // save the post
		close();
		// The list of saved posts.
		open(4, -24);
		find("Listening to music");
		final ItemListView saved = list();
		assertEquals(1, saved.getItemCount());
		key(42, 0);
		act(3); // remove
		// The removal runs in the background.
		AppHarness.waitFor("removal", () -> saved.getItemCount() == 0);
		// Counts a missing record as empty.
		assertEquals(0, CachedFont.load("news/ids") == null ? 0 : CachedFont.load("news/ids").length);
	}

	@Test
	public void bookmarks() throws Exception {
		String[] lists = {"Petr Sidorov", "", "Listening to music"}; // people, photos, posts
		for (int k = 0; k < 3; k++) {
			// k gives the items -90, -91 and -92.
			open(20, -90 - k);
			find(lists[k]);
			final ItemListView v = list();
			AppHarness.waitFor("bookmarks", () -> v.getItemCount() > 0);
			close();
			close();
		}
	}

	@Test
	public void status() throws Exception {
		QuickMenu.executeCommand(null, new Label(null, "", 19), 10, 10, false);
		act(-70);
		// enter gives back the text the box opened with: the current status.
		assertEquals("Testing Renbebex", enter("Off to the sea"));
		key(-21, 0); // yes, post it on the wall
		// Both the status call and the wall post ask for a captcha.
		answer("rbx42");
		find("Off to the sea"); // the post form
		key(-21, 0);
		answer("rbx42");
		AppHarness.waitFor("the post", () -> api("wall.get").contains("Off to the sea"));
		assertTrue(api("status.get").contains("Off to the sea"));
		close();
		QuickMenu.executeCommand(null, new Label(null, "", 19), 10, 10, false);
		act(-70); // an empty text clears the status, with nothing to post
		assertEquals("Off to the sea", enter(""));
		// The status is cleared on the server, with no post made.
		AppHarness.waitFor("a cleared status", () -> api("status.get").contains("\"text\":\"\""));
	}

	@Test
	public void poll() throws Exception {
		open(4, -20);
		act("Sunny day");
		act(3); // attachments
		act("Sea or mountains?");
		act("] Mountains");
		key(42, 0);
		act(3); // vote
		answer("rbx42");
		find("[1] Mountains");
		key(42, 0);
		act(2); // take the vote back
		answer("rbx42");
		find("[0] Mountains");
		assertTrue(api("polls.getById?owner_id=3&poll_id=2").contains("\"votes\":0"));
	}

	@Test
	public void captchaResendsTheCall() throws Exception {
		open(4, -20);
		act("Sunny day");
		act(0); // like
		key(-22, 0); // without a repost
		answer("wrong"); // a wrong answer is asked again
		answer("rbx42");
		AppHarness.waitFor("the like", () -> api("likes.isLiked?type=post&owner_id=3&item_id=5").contains(":1"));
	}

	/** Opens a quick-access menu entry, then the entry's menu item, and waits for the new screen. */
	static void open(int entry, int id) throws Exception {
		final UiScreen before = AppHarness.top();
		QuickMenu.executeCommand(null, new Label(null, "", entry), 10, 10, false);
		act(id);
		// Waits for a new screen that is not a Dialog, so a passing notice does not count.
		AppHarness.waitFor("item " + id, () -> AppHarness.top() != before && !(AppHarness.top() instanceof Dialog));
	}

	static void close() throws Exception {
		unnamed.DisplayManager.dismiss(AppHarness.top());
	}

	/** Answers the captcha screen. */
	static void answer(String key) throws Exception {
		// The captcha screen is found by its title.
		AppHarness.waitFor("the captcha", () -> "CAPTCHA".equals(AppHarness.top().getCurrentTitle()));
		final ItemListView v = list();
		// The answer's field is the last row.
		pick(v.getItemCount() - 1); // the answer's field
		enter(key);
		key(-21, 0);
		// Waits until the captcha screen is replaced, so the next step acts on the screen after
		// it.
		AppHarness.waitFor("the captcha to close", () -> AppHarness.top() != v);
	}
}
