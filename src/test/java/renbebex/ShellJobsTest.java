/*
 * Drives the app's shell features through the entry points a user reaches: the settings form,
 * skins, about and help, the key lock, quick-menu order and pinning, the copy buffer, the log and
 * traffic screens, call and SMS, and exit. Before each test the app is signed in and its strings
 * are loaded. Steps use AppHarness's key, act and get helpers, then wait on screens or
 * record-store contents. Methods run in name order, so lastJob03Exit, which ends signed out, comes
 * after every job0x test. Private helpers close the settings form, open tray entries, wait for
 * queued saves and decode stored menu positions.
 */
package renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static renbebex.AppHarness.*;

import java.io.*;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.*;

/** Jobs 3-11: exit, settings, languages and skins, about, key lock, quick menu, text buffer, API log, call / SMS. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShellJobsTest {

	@Before
	public void signIn() throws Exception {
		// Runs before each test, so every job starts signed in whatever the previous one left.
		AppHarness.signIn();
		AppHarness.loadStrings();
	}

	@Test
	public void job04Settings() throws Exception {
		// Each field is filled by calling onResult directly, as the text box would on OK.
		SettingsForm settings = new SettingsForm();
		settings.show();
		String[] texts = {"serverField", "ivan@example.com", "passwordField", "secret", "limit14Field", "30", "limit13Field", "-7"};
		for (int i = 0; i < texts.length; i += 2) {
			((TextFieldItem) get(settings, texts[i])).onResult(texts[i + 1], null); // "-7": the sign is dropped
		}
		((ChoiceGroup) get(settings, "protocolGroup")).setItemSelected(0, true); // sign in at start
		((ChoiceGroup) get(settings, "modeGroup")).setItemSelected(1, false); // no vibration
		((ChoiceGroup) get(settings, "timezoneGroup")).setItemSelected(15, true); // GMT +3
		((ChoiceGroup) get(settings, "notifyGroup")).setItemSelected(3, true); // newest comments first
		// The assertions that follow read values that only exist once the form has been closed
		// through ok.
		ok(settings);
		// With the +3 zone chosen, time 0 is formatted as three hours past midnight, "03:00".
		assertEquals("03:00", Clock.formatDate(0, false));

		OptionStore.setInt(14, 99); // a restart reads the record store again
		OptionStore.setBool(26, false);
		// load is private, so it is reached by reflection and invoked with a null target as a
		// static method; the 99 and false set just before must come back as 30 and true from the
		// record store.
		Method load = OptionStore.class.getDeclaredMethod("load");
		load.setAccessible(true);
		load.invoke(null);
		// The expected order matches the appended getters: login, limits 14 and 13 (the "-7"
		// stored as 7), option 7, then flags 26, 9 and 27.
		assertEquals("ivan@example.com 30 7 3 true false true", OptionStore.getText(0) + " " + OptionStore.getInt(14) + " "
				+ OptionStore.getInt(13) + " " + OptionStore.getInt(7) + " " + OptionStore.getBool(26) + " "
				+ OptionStore.getBool(9) + " " + OptionStore.getBool(27));
		// Signing out first means the wait below can only pass through the automatic sign-in.
		Renbebex.getVK().getHost().logout((request, result) -> { });
		MainMenu.rebuildAndSignIn(); // what startApp does with "sign in at start"
		AppHarness.waitFor("the automatic sign-in and the chats it opens", () -> Renbebex.getVK().isLoggedIn()
				&& AppHarness.top() instanceof ItemListView && ((ItemListView) AppHarness.top()).getValue() instanceof LongPollRequest);
	}

	@Test
	public void job05LanguagesAndSkins() throws Exception {
		assertEquals(0, Strings.findLocaleIndex());
		int[] light = {15921906, 10336736, 1710618};
		// Skin 2 runs first, then skin 0, so the default skin is restored for later tests.
		for (int skin = 2; skin >= 0; skin -= 2) {
			SettingsForm settings = new SettingsForm();
			// The group is checked before show, on a freshly built form.
			assertTrue(get(settings, "languageGroup") == null); // one language: nothing to choose
			settings.show();
			((ChoiceGroup) get(settings, "cssGroup")).setItemSelected(skin, true); // "Light", then the default
			ok(settings);
			assertEquals(skin, OptionStore.getInt(11));
			// Palette entry 1 must change with the skin; the expected values are compared as
			// given.
			assertEquals(skin == 2 ? light[1] : 4687337, UiScreen.getPaletteColor(1));
		}
	}

	@Test
	public void job06AboutAndHelp() throws Exception {
		MainMenu.rebuild();
		MainMenu menu = AppHarness.mainMenu();
		// A Label with id 6 stands for tapping that main-menu entry.
		menu.onItemActivated(menu, new Label(null, "", 6), 0, 0, 0, 0, 0, false);
		UiScreen about = AppHarness.top();
		assertTrue(about.getText(), about.getText().contains("0.15.45"));
		key(-21, 0); // help
		ItemListView help = (ItemListView) AppHarness.top();
		// The help list has five topics; item 1 opens the sign-in help.
		assertEquals(5, help.getItemCount());
		help.selectIndex(1);
		assertEquals("Signing in", help.getSelectedItem().getText());
		key('t', 0); // a letter key, named "t": no select key
		assertTrue(AppHarness.top() == help);
		key(-26, 0);
		assertTrue(AppHarness.top().getText().startsWith("Open Settings, enter your login and password"));
	}

	@Test
	public void job07KeyLock() throws Exception {
		tray(12);
		final IdleScreen lock = (IdleScreen) AppHarness.top();
		// A key on the lock screen opens a confirmation dialog rather than unlocking.
		lock.onKey(49, 0, 0);
		Dialog ask = (Dialog) AppHarness.top(); // "press again"
		ItemListener unlock = (ItemListener) get(ask, "listener");
		// The first activation leaves the lock showing; only the second removes both screens.
		unlock.onItemActivated(ask, null, 0, 0, 0, 0, 0, false);
		assertTrue(DisplayManager.isShowing(lock));
		unlock.onItemActivated(ask, null, 0, 0, 0, 0, 0, false);
		assertFalse(DisplayManager.isShowing(lock) || DisplayManager.isShowing(ask));
	}

	@Test
	public void job08QuickMenu() throws Exception {
		QuickMenu quick = Renbebex.getQuickMenu();
		Vector order = QuickMenu.getOrderedItems();
		Object first = order.elementAt(0), second = order.elementAt(1);
		quick.setSelectedIndex(0, true);
		// With index 0 selected, prev has no effect; next then swaps the first two entries in the
		// ordered vector.
		quick.onResult(quick, Commands.prevCommand); // nothing before the first
		quick.onResult(quick, Commands.nextCommand);
		assertTrue(order.elementAt(0) == second && order.elementAt(1) == first);
		idle();
		// Positions are stored in getItems order, so the formerly first item is looked up by its
		// index there and must now hold position 1.
		assertEquals(new Integer(1), positions().elementAt(QuickMenu.getItems().indexOf(first)));

		User maria = new User(2, "Maria Ivanova", false);
		new ItemMenu(maria).showMenu(0, 0);
		act(9); // pin
		idle();
		assertTrue(QuickMenu.containsItem(maria));
		// The pinned record holds a byte 0, then the user's id and name, read back here as 2 and
		// "Maria Ivanova".
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(CachedFont.load("quick_access")));
		assertEquals(0, in.readByte());
		assertEquals("2 Maria Ivanova", in.readInt() + " " + in.readUTF());
		// A pinned entry takes the last position, one less than the order's size.
		assertEquals(new Integer(order.size() - 1), positions().lastElement());
		new ItemMenu(maria).showMenu(0, 0);
		act(10); // unpin
		idle();
		assertFalse(QuickMenu.containsItem(maria));
		// After unpinning, the record is either absent or empty.
		byte[] none = CachedFont.load("quick_access");
		assertTrue(none == null || none.length == 0);
	}

	@Test
	public void job09TextBuffer() throws Exception {
		for (int i = 0; i < 2; i++) {
			DisplayManager.show(new Dialog(i == 0 ? "first copied text" : "second copied text", 25));
			tray(8);
			DisplayManager.dismiss(AppHarness.top());
		}
		tray(9);
		ChoiceGroup list = (ChoiceGroup) get(AppHarness.top(), "list");
		assertEquals("first copied text", list.getItemText(0));
		assertEquals("second copied text", list.getItemText(1));
		key(-22, 0);

		final String[] typed = new String[1];
		// The callback writes into a one-slot array because a lambda can only capture effectively
		// final locals.
		TextBoxScreen.show(100, 0, "note: ", (text, args) -> typed[0] = text);
		CommandListener box = (CommandListener) get(TextBoxScreen.class, "instance");
		TextBox textBox = (TextBox) get(TextBoxScreen.class, "textBox");
		AppHarness.waitFor("the text box", () -> DisplayManager.getCurrent() == textBox); // its command comes once it shows
		// Back on the text box opens the paste list rather than closing it.
		box.commandAction((Command) get(TextBoxScreen.class, "backCommand"), textBox);
		TextBufferScreen paste = (TextBufferScreen) AppHarness.top();
		((ChoiceGroup) get(paste, "list")).setItemSelected(1, true);
		key(-21, 0); // insert, once the paste list takes keys
		AppHarness.waitFor("the text box again", () -> DisplayManager.getCurrent() == textBox);
		AppHarness.waitFor("the pasted text", () -> textBox.getString().length() > "note: ".length());
		box.commandAction((Command) get(TextBoxScreen.class, "okCommand"), textBox);
		AppHarness.waitFor("the typed text", () -> typed[0] != null);
		// The pasted buffer text is appended after the prefix and ends with a newline.
		assertEquals("note: second copied text\n", typed[0]);
		AppHarness.waitFor("the menus again", () -> DisplayManager.getCurrent() == ScreenCanvas.getInstance());
	}

	@Test
	public void job10LogAndTraffic() throws Exception {
		for (int i = 0; i < 2; i++) {
			// Two 24576-byte records are written so the store's size warning appears in the log.
			CachedFont.store("cache/big", new byte[24576]); // the record store logs when it fills up
		}
		tray(13);
		String log = AppHarness.top().getText(); // the calls since sign-in, without their queries (no token)
		assertTrue(log, log.contains("/method/") && !log.contains("access_token") && log.contains("Critical RMS size"));
		tray(15);
		// The traffic line is kilobytes, then a GZip figure with one decimal.
		assertTrue(AppHarness.top().getText(), AppHarness.top().getText().matches("\\d+kb; GZip: \\d+\\.\\d"));
	}

	@Test
	public void job11CallAndSms() throws Exception {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The platform request for the call is printed to standard output, so it is captured here.
		System.setOut(new PrintStream(out, true));
		for (int i = 0; i < 2; i++) {
			tray(16);
			final UiScreen screen = AppHarness.top();
			ContactScreen contact = (ContactScreen) get(screen, "selectionListener");
			((TextFieldItem) get(contact, "callItem")).onResult("+70000000002", null);
			((TextFieldItem) get(contact, "smsItem")).onResult("Hello, Maria", null);
			key(i == 0 ? 42 : -21, 0); // SMS, then call
			AppHarness.waitFor("the contact screen to close", () -> !DisplayManager.isShowing(screen));
		}
		assertEquals("[sms://+70000000002: Hello, Maria]", org.microemu.cldc.sms.Connection.SENT.toString());
		AppHarness.waitFor("the call", () -> out.toString().contains("handle the following URL: tel:+70000000002"));
		// With no number, the SMS path shows a failure containing "no address" instead of sending.
		tray(16); // an SMS without a number is not sent, and the user is told
		final UiScreen screen = AppHarness.top();
		((TextFieldItem) get(get(screen, "selectionListener"), "smsItem")).onResult("Hello", null);
		key(42, 0);
		AppHarness.waitFor("the failure", () -> AppHarness.top().getText().contains("no address"));
		DisplayManager.dismiss(AppHarness.top());
	}

	@Test
	public void lastJob03Exit() throws Exception {
		final boolean[] done = new boolean[1];
		// The queued task sleeps before setting the flag, so the flag is true only if exit waited
		// for the task thread.
		Renbebex.getTaskThread().enqueue(() -> {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			done[0] = true;
		});
		for (int i = 0; i < 2; i++) {
			// The first answer is NO and must keep the session; the second is YES and must sign
			// out.
			Renbebex.exit(false);
			Dialog confirm = (Dialog) AppHarness.top();
			assertEquals(Strings.getString(64, '?'), confirm.getText());
			((ResultHandler) get(confirm, "selectionListener")).onResult(confirm, i == 0 ? ResultCode.NO : ResultCode.YES);
			assertTrue(Renbebex.getVK().isLoggedIn() == (i == 0));
		}
		assertTrue(done[0]); // it waited for the queued task
		assertTrue(DisplayManager.getCurrent() == ScreenCanvas.getInstance());
	}

	private static void ok(SettingsForm settings) throws Exception {
		// The inner form is read by reflection; the key is pressed only once it is on top, so it
		// goes to that form.
		final UiScreen form = (UiScreen) get(settings, "form");
		AppHarness.waitFor("the settings on top", () -> AppHarness.top() == form);
		key(-22, 0);
		AppHarness.waitFor("the settings to close", () -> !DisplayManager.isShowing(form));
	}

	private static void tray(int id) throws Exception {
		// The tray menu is shown first, so executeCommand runs with it as the current list, as a
		// tap on it would.
		UiScreen tray = QuickMenu.buildMenu(true, 0, 0);
		DisplayManager.show(tray);
		QuickMenu.executeCommand((ItemListView) tray, new Label(null, "", id), 0, 0, false);
	}

	/** Waits until the app's task thread (record store writes) is idle. */
	private static void idle() throws Exception {
		AppHarness.waitFor("the saves", () -> !Renbebex.getTaskThread().hasTasks());
		Thread.sleep(100);
	}

	/**
	 * menu_positions is a run of ints; each is read until the stream has no bytes left.
	 */
	private static Vector positions() throws Exception {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(CachedFont.load("menu_positions")));
		Vector v = new Vector();
		while (in.available() > 0) {
			v.addElement(new Integer(in.readInt()));
		}
		return v;
	}
}
