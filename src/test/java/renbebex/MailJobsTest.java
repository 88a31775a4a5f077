package renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static renbebex.AppHarness.*;

import java.io.File;

import org.junit.Test;

import unnamed.*;

/** Jobs 12 (mail) and 13 (write a message), driven through the app's menus and screens against the stand-in. */
public class MailJobsTest {
	/** Row of the message with the id in a message list. */
	static int row(int mid) throws Exception {
		// Selecting each row moves the list's selection, which stays on the last row tried. The
		// result is -1 when no row holds the id.
		ItemListView list = list();
		for (int i = 0; i < list.getItemCount(); i++) {
			list.selectIndex(i);
			// Every row must hold a WallPostNode; any other value makes the cast throw.
			if (((WallPostNode) list.getSelectedItem().getValue()).getMessage().getId() == mid) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void mail() throws Exception {
		AppHarness.signIn();
		// Message 4 must start unread, so the check after opening it shows that opening it marked
		// it read.
		assertTrue(api("messages.getById?mids=4").contains("\"read_state\":0"));
		QuickMenu.executeCommand(null, new Label(null, "", 0), 10, 10, false);
		act(-10); // inbox
		assertEquals(4, list().getItemCount());
		pick(row(4)); // open an unread message
		assertTrue(api("messages.getById?mids=4").contains("\"read_state\":1"));
		pick(row(1));
		assertTrue(AppHarness.top() instanceof PhotoEntryListPanel); // a read one opens the reply
		key(-11, 0);
		key(-5, 1); // the list's menu
		act(2); // delete
		key(-6, 0); // yes
		assertEquals(3, list().getItemCount());
		// After the delete the server's answer starts with a count of 0: the message is gone.
		assertTrue(api("messages.getById?mids=1").startsWith("{\"response\":[0"));
		key(-6, 0);
		// Runs with -11, then -12, and stops below -12.
		for (int action = -11; action >= -12; action--) { // sent, dialogs
			QuickMenu.executeCommand(null, new Label(null, "", 0), 10, 10, false);
			act(action);
			String all = api((action == -11 ? "messages.get" : "messages.getDialogs") + "?out=1");
			// The 13 characters of {"response":[ come before the total, and the first comma ends
			// it: {"response":[3,{...}] gives "3". The list must be non-empty, so that a comma
			// follows.
			assertEquals(all.substring(13, all.indexOf(',')), String.valueOf(list().getItemCount()));
			key(-6, 0);
		}
		QuickMenu.executeCommand(null, new Label(null, "", 0), 10, 10, false);
		act(-13);
		enter("saturday");
		// Only one message holds "saturday"; its author is the one written to next.
		assertEquals(1, list().getItemCount());
		key(-5, 1);
		act(4); // author
		act(0); // ItemMenu 0: write to him
		pick(0);
		enter("See you");
		key(-6, 0);
		// The new message went to uid 3, from user 1.
		assertTrue(api("messages.get?out=1&count=1").contains("\"uid\":3,\"from_id\":1"));
	}

	@Test
	public void write() throws Exception {
		AppHarness.signIn();
		// The emulator's root c, so the app's file browser lists the picture.
		File img = new File(System.getProperty("user.home"), ".microemulator/filesystem/c/mailjobs.png");
		img.getParentFile().mkdirs();
		// A 4x4 image of type 1, TYPE_INT_RGB, written as PNG.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, 1), "png", img);
		// The finally block removes the picture even when an assertion fails.
		try {
			QuickMenu.executeCommand(null, new Label(null, "", 0), 10, 10, false);
			act(-9); // new message
			key(-6, 0); // send with no text: stays
			assertTrue(AppHarness.top() instanceof PhotoEntryListPanel);
			pick(0); // add recipient
			act(0);
			pick(0);
			pick(3); // the text
			enter("With everything");
			pick(list().getItemCount() - 1); // photo: from the user's own
			act(0);
			key(-7, 0);
			pick(0);
			pick(list().getItemCount() - 1); // photo: from a file
			act(0);
			key(-6, 0);
			pick(0);
			pick(1);
			key(-11, 0);
			pick(list().getItemCount() - 1); // document
			act(1);
			key(-7, 0);
			pick(0);
			pick(list().getItemCount() - 1); // audio
			act(2);
			act(0);
			pick(0);
			pick(list().getItemCount() - 1); // a message from the inbox
			act(3);
			act(-10);
			pick(0);
			key(-6, 0);
			// The upload and the send run in the background, so the test waits until the text
			// reaches the server.
			AppHarness.waitFor("the upload and send", new AppHarness.Check() {
				public boolean done() throws Exception {
					return api("messages.get?out=1&count=1").indexOf("With everything") > 0;
				}
			});
			String sent = api("messages.get?out=1&count=1");
			assertTrue(sent, sent.contains("\"uid\":2,\"from_id\":1") && sent.contains("\"body\":\"With everything\""));
			// One check for each attachment added above: the photo, the uploaded file, the
			// document, the audio and the forwarded message.
			assertTrue(sent, sent.contains("photo1_2") && sent.contains("/img/up/") && sent.contains("\"did\":1")
					&& sent.contains("\"type\":\"audio\"") && sent.contains("fwd_messages"));
		} finally {
			img.delete();
		}
	}
}
