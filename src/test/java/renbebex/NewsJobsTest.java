package renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.util.Scanner;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.Test;

import unnamed.CachedFont;
import unnamed.Dialog;
import unnamed.ExpandableItem;
import unnamed.ItemListView;
import unnamed.Label;
import unnamed.UiScreen;
import unnamed.Widget;

/** Jobs 19-21, 30, 32: news and notifications, bookmarks, status, polls; the stand-in runs with its captcha rule. */
public class NewsJobsTest {
	static {
		System.setProperty("captcha", "true");
	}

	static UiScreen base;

	/** Signs in and closes what an earlier test left open. */
	@Before
	public void home() throws Exception {
		AppHarness.signIn();
		if (base == null) {
			base = AppHarness.top();
		}
		for (int i = 0; i < 20 && AppHarness.top() != base; i++) {
			close();
		}
	}

	@Test
	public void newsAndNotifications() throws Exception {
		api("maria@example.com", "wall.repost", "object=wall1_1");
		String[][] lists = {{"-20", "Sunny day", "Listening to music"}, {"-22", "Maria Ivanova"}, {"-23", "Maria Ivanova"},
				{"-25", "Nice!", "Agree"}, {"-26", "Happy birthday"}, {"-27", "Petr Sidorov"}, {"-28", "Maria Ivanova"}};
		for (int k = 0; k < lists.length; k++) {
			open(4, Integer.parseInt(lists[k][0]));
			for (int i = 1; i < lists[k].length; i++) {
				until(lists[k][i]);
			}
			if (k > 0) {
				close(); // the list, then its menu
				close();
			}
		}
		fire(until("Listening to music"), "Listening to music");
		pick(6); // save the post
		close();
		open(4, -24);
		ItemListView saved = until("Listening to music");
		assertEquals(1, saved.getItemCount());
		key(saved, 42);
		pick(3); // remove
		AppHarness.waitFor("removal", () -> saved.getItemCount() == 0);
		assertEquals(0, CachedFont.load("news/ids") == null ? 0 : CachedFont.load("news/ids").length);
	}

	@Test
	public void bookmarks() throws Exception {
		String[] lists = {"Petr Sidorov", "", "Listening to music"}; // people, photos, posts
		for (int k = 0; k < 3; k++) {
			open(20, -90 - k);
			final ItemListView v = until(lists[k]);
			AppHarness.waitFor("bookmarks", () -> v.getItemCount() > 0);
			close();
			close();
		}
	}

	@Test
	public void status() throws Exception {
		QuickMenu.executeCommand(null, new Label(null, "", 19), 10, 10, false);
		pick(-70);
		assertEquals("Testing Renbebex", ok("Off to the sea"));
		key(AppHarness.top(), -21); // yes, post it on the wall
		answer("rbx42");
		AppHarness.waitFor("the post form", () -> texts().contains("Off to the sea"));
		key(AppHarness.top(), -21);
		answer("rbx42");
		AppHarness.waitFor("the post", () -> api("ivan@example.com", "wall.get", "").contains("Off to the sea"));
		assertTrue(api("ivan@example.com", "status.get", "").contains("Off to the sea"));
		close();
		QuickMenu.executeCommand(null, new Label(null, "", 19), 10, 10, false);
		pick(-70); // an empty text clears the status, with nothing to post
		assertEquals("Off to the sea", ok(""));
		AppHarness.waitFor("a cleared status", () -> api("ivan@example.com", "status.get", "").contains("\"text\":\"\""));
	}

	@Test
	public void poll() throws Exception {
		open(4, -20);
		fire(until("Sunny day"), "Sunny day");
		pick(3); // attachments
		fire(until("Sea or mountains?"), "Sea or mountains?");
		ItemListView poll = until("] Mountains");
		fire(poll, "] Mountains");
		key(poll, 42);
		pick(3); // vote
		answer("rbx42");
		key(until("[1] Mountains"), 42);
		pick(2); // take the vote back
		answer("rbx42");
		until("[0] Mountains");
		assertTrue(api("ivan@example.com", "polls.getById", "owner_id=3&poll_id=2").contains("\"votes\":0"));
	}

	@Test
	public void captchaResendsTheCall() throws Exception {
		open(4, -20);
		fire(until("Sunny day"), "Sunny day");
		pick(0); // like
		key(AppHarness.top(), -22); // without a repost
		answer("wrong"); // a wrong answer is asked again
		answer("rbx42");
		AppHarness.waitFor("the like", () -> api("ivan@example.com", "likes.isLiked", "type=post&owner_id=3&item_id=5").contains(":1"));
	}

	/** Opens a quick-access menu entry, then the entry's menu item, and waits for the new screen. */
	static void open(int entry, int id) throws Exception {
		final UiScreen before = AppHarness.top();
		QuickMenu.executeCommand(null, new Label(null, "", entry), 10, 10, false);
		pick(id);
		AppHarness.waitFor("item " + id, () -> AppHarness.top() != before && !(AppHarness.top() instanceof Dialog));
	}

	static void close() throws Exception {
		unnamed.DisplayManager.dismiss(AppHarness.top());
	}

	static String texts() {
		StringBuffer b = new StringBuffer();
		if (AppHarness.top() instanceof ItemListView) {
			ItemListView v = (ItemListView) AppHarness.top();
			for (int i = 0; i < v.getItemCount(); i++) {
				v.selectIndex(i);
				b.append(v.getSelectedItem().getText()).append('|');
			}
		}
		return b.toString();
	}

	static ItemListView until(final String text) throws Exception {
		AppHarness.waitFor(text, () -> texts().contains(text) && AppHarness.top().getCurrentTitle() != null);
		return (ItemListView) AppHarness.top();
	}

	static void fire(ItemListView v, String text) {
		for (int i = 0; i < v.getItemCount(); i++) {
			v.selectIndex(i);
			if (v.getSelectedItem().getText().indexOf(text) >= 0) {
				v.onKey(-20, 8, 0);
				return;
			}
		}
	}

	/** Activates the menu entry with this action id on the screen on top. */
	static void pick(final int id) throws Exception {
		AppHarness.waitFor("menu item " + id, () -> {
			ItemListView v = (ItemListView) AppHarness.top();
			for (int i = 0; i < v.getItemCount(); i++) {
				v.selectIndex(i);
				Widget w = v.getSelectedItem();
				for (int j = 0; j < (w instanceof ExpandableItem ? ((ExpandableItem) w).getSize() : 1); j++) {
					if (w instanceof ExpandableItem) {
						((ExpandableItem) w).setIndex(j);
					}
					if (w.getRoot() instanceof Label && ((Label) w.getRoot()).getActionId() == id) {
						v.onKey(-20, 8, 0);
						return true;
					}
				}
			}
			return false;
		});
	}

	/** Enters the text in the text box on screen and presses OK; returns the text it held. */
	static String ok(String text) throws Exception {
		AppHarness.waitFor("a text box", () -> Display.getDisplay(Renbebex.getInstance()).getCurrent() instanceof TextBox);
		TextBox box = (TextBox) Display.getDisplay(Renbebex.getInstance()).getCurrent();
		String was = box.getString();
		box.setString(text);
		AppHarness.command(box, Command.OK);
		AppHarness.waitFor("the text box to close", () -> Display.getDisplay(Renbebex.getInstance()).getCurrent() != box);
		return was;
	}

	/** A key once the screen takes keys: after a text box closes, its hide and show events run first. */
	static void key(final UiScreen screen, int code) throws Exception {
		AppHarness.displayEvents();
		AppHarness.waitFor("keys", () -> screen.isActive());
		screen.dispatchKey(code, 0);
	}

	/** Answers the captcha screen. */
	static void answer(String key) throws Exception {
		AppHarness.waitFor("the captcha", () -> "CAPTCHA".equals(AppHarness.top().getCurrentTitle()));
		ItemListView v = (ItemListView) AppHarness.top();
		v.selectIndex(v.getItemCount() - 1); // the answer's field
		v.onKey(-20, 8, 0);
		ok(key);
		key(v, -21);
		AppHarness.waitFor("the captcha to close", () -> AppHarness.top() != v);
	}

	/** A call to the stand-in as this user; a captcha is answered. */
	static String api(String login, String method, String params) throws Exception {
		String root = AppHarness.server.apiRoot(), site = root.substring(0, root.length() - 7);
		String token = get(site + "token?grant_type=password&password=secret&username=" + login).replaceAll(".*\"access_token\":\"([^\"]*)\".*", "$1");
		String url = root + method + "?access_token=" + token + "&" + params, r = get(url);
		return r.contains("\"captcha_sid\"") ? get(url + "&captcha_key=rbx42&captcha_sid=" + r.replaceAll(".*\"captcha_sid\":\"([^\"]*)\".*", "$1")) : r;
	}

	static String get(String url) throws Exception {
		return new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next();
	}
}
