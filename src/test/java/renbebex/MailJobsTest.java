package renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.junit.Test;

import unnamed.*;

/** Jobs 12 (mail) and 13 (write a message), driven through the app's menus and screens against the stand-in. */
public class MailJobsTest {
	private static String token;

	/** Asks the stand-in directly, as the seeded user. */
	static String api(String method, String query) throws Exception {
		String root = AppHarness.server.apiRoot();
		if (token == null) {
			token = read(root.replace("method/", "token?grant_type=password&username=ivan@example.com&password=secret"))
					.replaceAll(".*\"access_token\":\"([^\"]+)\".*", "$1");
		}
		return read(root + method + "?access_token=" + token + "&" + query);
	}

	static String read(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		String s = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return s;
	}

	static ItemListView top() throws Exception {
		AppHarness.settle(900);
		return (ItemListView) AppHarness.top();
	}

	static void key(int code, int state) throws Exception {
		top().dispatchKey(code, state);
		AppHarness.settle(300);
	}

	/** Selects the row (or the cell of a row) that holds a label with the action id, or row n, and presses fire. */
	static void pick(int id, int row) throws Exception {
		ItemListView list = top();
		if (row >= 0) {
			list.selectIndex(row);
		}
		for (int i = 0; i < list.getItemCount() && row < 0; i++) {
			list.selectIndex(i);
			Widget w = list.getSelectedItem();
			int cells = w instanceof ExpandableItem ? ((ExpandableItem) w).getSize() : 1;
			for (int c = 0; c < cells && row < 0; c++) {
				if (w instanceof ExpandableItem) {
					((ExpandableItem) w).setIndex(c);
				}
				if (w.getRoot() instanceof Label && ((Label) w.getRoot()).getActionId() == id) {
					row = i;
				}
			}
		}
		assertTrue("no item " + id, row >= 0);
		key(-5, 0);
	}

	/** Row of the message with the id in a message list. */
	static int row(int mid) throws Exception {
		ItemListView list = top();
		for (int i = 0; i < list.getItemCount(); i++) {
			list.selectIndex(i);
			if (((WallPostNode) list.getSelectedItem().getData()).getWallPost().getId() == mid) {
				return i;
			}
		}
		return -1;
	}

	/** Types into the phone's text box and presses its OK, as TextBoxScreen handles it. */
	static void enter(String text) throws Exception {
		AppHarness.settle(500);
		Displayable box = Display.getDisplay(Renbebex.getInstance()).getCurrent();
		((javax.microedition.lcdui.TextBox) box).setString(text);
		Field ok = TextBoxScreen.class.getDeclaredField("okCommand");
		ok.setAccessible(true);
		Field self = TextBoxScreen.class.getDeclaredField("instance");
		self.setAccessible(true);
		((TextBoxScreen) self.get(null)).commandAction((javax.microedition.lcdui.Command) ok.get(null), box);
	}

	@Test
	public void mail() throws Exception {
		AppHarness.signIn();
		assertTrue(api("messages.getById", "mids=4").contains("\"read_state\":0"));
		QuickMenu.executeCommand(null, new Label(null, "", 0), 10, 10, false);
		pick(-10, -1); // inbox
		assertEquals(4, top().getItemCount());
		pick(0, row(4)); // open an unread message
		assertTrue(api("messages.getById", "mids=4").contains("\"read_state\":1"));
		pick(0, row(1));
		assertTrue(AppHarness.top() instanceof PhotoEntryListPanel); // a read one opens the reply
		key(-11, 0);
		key(-5, 1); // the list's menu
		pick(2, -1); // delete
		key(-6, 0); // yes
		assertEquals(3, top().getItemCount());
		assertTrue(api("messages.getById", "mids=1").startsWith("{\"response\":[0"));
		key(-6, 0);
		for (int action = -11; action >= -12; action--) { // sent, dialogs
			QuickMenu.executeCommand(null, new Label(null, "", 0), 10, 10, false);
			pick(action, -1);
			String all = api(action == -11 ? "messages.get" : "messages.getDialogs", "out=1");
			assertEquals(all.substring(13, all.indexOf(',')), String.valueOf(top().getItemCount()));
			key(-6, 0);
		}
		QuickMenu.executeCommand(null, new Label(null, "", 0), 10, 10, false);
		pick(-13, -1);
		enter("saturday");
		assertEquals(1, top().getItemCount());
		key(-5, 1);
		pick(4, -1); // author
		pick(0, -1); // ItemMenu 0: write to him
		pick(0, 0);
		enter("See you");
		key(-6, 0);
		assertTrue(api("messages.get", "out=1&count=1").contains("\"uid\":3,\"from_id\":1"));
	}

	@Test
	public void write() throws Exception {
		AppHarness.signIn();
		File img = new File(System.getProperty("user.home"), ".microemulator/filesystem/c/mailjobs.png");
		img.getParentFile().mkdirs();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, 1), "png", img);
		try {
			QuickMenu.executeCommand(null, new Label(null, "", 0), 10, 10, false);
			pick(-9, -1); // new message
			key(-6, 0); // send with no text: stays
			assertTrue(AppHarness.top() instanceof PhotoEntryListPanel);
			pick(0, 0); // add recipient
			pick(0, -1);
			pick(0, 0);
			pick(0, 3); // the text
			enter("With everything");
			pick(0, top().getItemCount() - 1); // photo: from the user's own
			pick(0, -1);
			key(-7, 0);
			pick(0, 0);
			pick(0, top().getItemCount() - 1); // photo: from a file
			pick(0, -1);
			key(-6, 0);
			pick(0, 0);
			pick(0, 1);
			key(-11, 0);
			pick(0, top().getItemCount() - 1); // document
			pick(1, -1);
			key(-7, 0);
			pick(0, 0);
			pick(0, top().getItemCount() - 1); // audio
			pick(2, -1);
			pick(0, -1);
			pick(0, 0);
			pick(0, top().getItemCount() - 1); // a message from the inbox
			pick(3, -1);
			pick(-10, -1);
			pick(0, 0);
			key(-6, 0);
			AppHarness.waitFor("the upload and send", new AppHarness.Check() {
				public boolean done() throws Exception {
					return api("messages.get", "out=1&count=1").indexOf("With everything") > 0;
				}
			});
			String sent = api("messages.get", "out=1&count=1");
			assertTrue(sent, sent.contains("\"uid\":2,\"from_id\":1") && sent.contains("\"body\":\"With everything\""));
			assertTrue(sent, sent.contains("photo1_2") && sent.contains("/img/up/") && sent.contains("\"did\":1")
					&& sent.contains("\"type\":\"audio\"") && sent.contains("fwd_messages"));
		} finally {
			img.delete();
		}
	}
}
