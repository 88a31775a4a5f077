package renbebex;

import java.io.File;
import java.io.FileWriter;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;

import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.ui.AlertUI;
import org.microemu.device.ui.CanvasUI;
import org.microemu.device.ui.CommandUI;
import org.microemu.device.ui.EventDispatcher;
import org.microemu.device.ui.FormUI;
import org.microemu.device.ui.ListUI;
import org.microemu.device.ui.TextBoxUI;
import org.microemu.device.ui.UIFactory;

import unnamed.ExpandableItem;
import unnamed.ItemLayout;
import unnamed.ItemListView;
import unnamed.Label;
import unnamed.ScreenCanvas;
import unnamed.UiScreen;
import unnamed.Widget;
import vkstub.VkStub;

/**
 * Test helper: the stand-in API server on a free localhost port and the MIDlet started in MicroEmulator's
 * headless mode inside this JVM (on the system class loader, so a test reaches the app's own classes).
 */
final class AppHarness {
	/**
	 * Null until start has run; start checks it so it runs only once.
	 */
	static VkStub server;

	private AppHarness() {
	}

	/** Starts the server and the MIDlet once per JVM. */
	static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		// Port 0 lets the system pick a free port. The captcha system property turns captchas on
		// in the server.
		server = VkStub.start(0, new File("stubs/data.json"), Boolean.getBoolean("captcha"));
		// The app reads its API root from the VK-Api-Root attribute, so the JAD points it at the
		// local server.
		File jad = File.createTempFile("renbebex", ".jad");
		jad.deleteOnExit();
		FileWriter w = new FileWriter(jad);
		w.write("MIDlet-1: Renbebex, , renbebex.Renbebex\nMIDlet-Name: Renbebex\nMIDlet-Vendor: Renbebex\n"
				+ "MIDlet-Version: 0.15.45\nVK-Api-Root: " + server.apiRoot() + "\n");
		w.close();
		// --usesystemclassloader keeps the MIDlet on the test's loader, so static state such as
		// Renbebex.getInstance is shared with the tests.
		org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--device", Device.class.getName(),
				"--propertiesjad", jad.getPath(), "renbebex.Renbebex"});
		waitFor("the MIDlet to start", new Check() {
			public boolean done() {
				return Renbebex.getInstance() != null;
			}
		});
	}

	/** MicroEmulator's J2SE device, whose event dispatcher takes a repaint again when it meets the host's race:
	 * EventDispatcher.put reads the pending paint twice while the event thread clears it, so a repaint from the app's
	 * thread throws a NullPointerException, which the app shows as an alert over the screen under test. */
	public static class Device extends J2SEDevice {
		public UIFactory getUIFactory() {
			final UIFactory ui = super.getUIFactory();
			return new UIFactory() {
				public EventDispatcher createEventDispatcher(Display display) {
					EventDispatcher events = new EventDispatcher() {
						public void put(Event event) {
							// The same event is tried up to 101 times before the race's exception
							// is passed on.
							for (int i = 0;; i++) {
								try {
									super.put(event);
									return;
								} catch (NullPointerException race) {
									if (i == 100) {
										throw race;
									}
								}
							}
						}
					};
					Thread thread = new Thread(events, "event-thread");
					// A daemon thread, so the dispatcher never keeps the JVM alive after the
					// tests.
					thread.setDaemon(true);
					thread.start();
					return events;
				}

				// Everything except the dispatcher is delegated to the stock factory.
				public AlertUI createAlertUI(Alert alert) {
					return ui.createAlertUI(alert);
				}

				public CanvasUI createCanvasUI(Canvas canvas) {
					return ui.createCanvasUI(canvas);
				}

				public CommandUI createCommandUI(Command command) {
					return ui.createCommandUI(command);
				}

				public FormUI createFormUI(Form form) {
					return ui.createFormUI(form);
				}

				public ListUI createListUI(List list) {
					return ui.createListUI(list);
				}

				public TextBoxUI createTextBoxUI(TextBox textBox) {
					return ui.createTextBoxUI(textBox);
				}
			};
		}
	}

	/** Signs in with the seeded account, as the settings hold it. */
	static void signIn() throws Exception {
		start();
		// One sign-in serves every test in the JVM.
		if (Renbebex.getVK().isLoggedIn()) {
			return;
		}
		OptionStore.setText(0, "ivan@example.com");
		// The password goes in as SettingsForm stores it; TextBytes.toText turns it back on
		// reading.
		OptionStore.setBytes(1, stored("secret"));
		// With a null listener, completion is detected by polling isLoggedIn below.
		Renbebex.getVK().getHost().login(null);
		waitFor("sign-in", new Check() {
			public boolean done() {
				return Renbebex.getVK().isLoggedIn();
			}
		});
	}

	/** The password as SettingsForm keeps it. */
	static byte[] stored(String password) {
		byte[] b = unnamed.TextBytes.toBytes(password);
		for (int i = 0; i < b.length; i++) {
			// The same 127 - b that TextBytes.toText undoes. For example, byte 115 is kept as 12.
			b[i] = (byte) (127 - b[i]);
		}
		return b;
	}

	static MainMenu mainMenu() throws Exception {
		return (MainMenu) get(MainMenu.class, "instance");
	}

	/** The action ids of a menu's entries. */
	static String actions(UiScreen list) throws Exception {
		// getItem is not public, hence reflection.
		java.lang.reflect.Method item = ItemListView.class.getDeclaredMethod("getItem", int.class);
		item.setAccessible(true);
		java.util.Vector ids = new java.util.Vector();
		for (int i = 0; i < ((ItemListView) list).getItemCount(); i++) {
			ids.addElement(new Integer(((Label) item.invoke(list, i)).getActionId()));
		}
		return ids.toString();
	}

	/** A field of the object (of the class, for a static field), declared by its class or a superclass. */
	static Object get(Object o, String name) throws Exception {
		// Walks up the superclasses. A name found nowhere ends in a NullPointerException once the
		// walk passes Object.
		for (Class c = o instanceof Class ? (Class) o : o.getClass();; c = c.getSuperclass()) {
			for (java.lang.reflect.Field f : c.getDeclaredFields()) {
				if (f.getName().equals(name)) {
					f.setAccessible(true);
					// A static field is read with a null receiver.
					return f.get(o instanceof Class ? null : o);
				}
			}
		}
	}

	/** The screen on top. */
	static UiScreen top() {
		return ScreenCanvas.getTopLayer();
	}

	/** The list on top. */
	static ItemListView list() {
		return (ItemListView) top();
	}

	private static UiScreen home;

	/** Signs in and closes what an earlier test left open over the screen the first test found on top. */
	static void home() throws Exception {
		signIn();
		// The first call fixes the home screen for all later tests.
		if (home == null) {
			home = top();
		}
		backTo(home);
	}

	/** Closes screens until that one is on top. */
	static void backTo(UiScreen screen) throws Exception {
		// At most 20 dismissals, 100 ms apart. It returns without failing if the screen never
		// comes back on top.
		for (int i = 0; i < 20 && top() != screen; i++) {
			unnamed.DisplayManager.dismiss(top());
			Thread.sleep(100);
		}
	}

	/** A key (with a modifier) on the screen on top, once it takes keys: after a text box, its hide and show events run
	 * first, and a key that comes while they run is dropped. Then waits for the app to settle. */
	static void key(int code, int modifier) throws Exception {
		// Pending display events run first, so a text box's hide and show finish before the key.
		displayEvents();
		final UiScreen screen = top();
		waitFor("keys", () -> screen.isActive());
		screen.dispatchKey(code, modifier);
		settle(300);
	}

	/** Selects the entry of the list on top (a row, a row's cell, a grid's tile) that is a label with the action id @key
	 * (an Integer), holds @key as its data, or shows @key (a String) in its text; returns its row, or -1. */
	static int select(Object key) {
		ItemListView v = list();
		// A grid is tried over its first 20 positions instead of the item count. The loop stops at
		// the first position with no item.
		for (int i = 0; i < (v instanceof ItemLayout ? 20 : v.getItemCount()); i++) {
			v.selectIndex(i);
			Widget w = v.getSelectedItem();
			if (w == null) {
				break;
			}
			// Only a multi-cell row outside a grid has its cells tried one by one.
			int cells = w instanceof ExpandableItem && !(v instanceof ItemLayout) ? ((ExpandableItem) w).getSize() : 1;
			for (int j = 0; j < cells; j++) {
				if (cells > 1) {
					((ExpandableItem) w).setIndex(j);
				}
				Widget r = w.getSelectedCell();
				// Matches the cell's data, a label's action id, or a substring of its text.
				// String.valueOf turns a null text into "null".
				if (key.equals(r.getValue()) || r instanceof Label && key.equals(new Integer(((Label) r).getActionId()))
						|| key instanceof String && String.valueOf(r.getText()).indexOf((String) key) >= 0) {
					return i;
				}
			}
		}
		return -1;
	}

	/** Waits for the entry (see select) on the list on top; returns its row, selected. */
	static Widget find(final Object key) throws Exception {
		// Retried until the list shows the entry, since rows arrive from calls that finish later.
		waitFor("entry " + key, () -> top() instanceof ItemListView && select(key) >= 0);
		return list().getSelectedItem();
	}

	/** Presses fire on the entry (see select), once it shows. */
	static void act(Object key) throws Exception {
		find(key);
		key(-26, 0);
	}

	/** Presses fire on the row of the list on top. */
	static void pick(int row) throws Exception {
		list().selectIndex(row);
		key(-26, 0);
	}

	/** Types the text (null: leaves it) into the phone's text box, once it shows, and presses its OK; waits for the box
	 * to close; returns the text the box held. */
	static String enter(String text) throws Exception {
		final Display display = Display.getDisplay(Renbebex.getInstance());
		waitFor("a text box", () -> display.getCurrent() instanceof TextBox);
		final TextBox box = (TextBox) display.getCurrent();
		// Read before any change, so the caller sees what the box held.
		String was = box.getString();
		if (text != null) {
			box.setString(text);
		}
		command(box, Command.OK);
		// A key sent while the box still closes could be dropped, so this waits for it to go.
		waitFor("the text box to close", () -> display.getCurrent() != box);
		settle(300);
		return was;
	}

	private static final java.util.Hashtable tokens = new java.util.Hashtable();

	/** The user's access token from the stand-in (one sign-in per user). */
	static String token(String login) throws Exception {
		// Tokens are cached per login, so each user signs in with the server once.
		if (!tokens.containsKey(login)) {
			// The token is cut out of the JSON answer with a regular expression, not parsed.
			tokens.put(login, http("token?grant_type=password&password=secret&username=" + login).replaceAll(".*\"access_token\":\"([^\"]*)\".*", "$1"));
		}
		return (String) tokens.get(login);
	}

	/** A call ("method?params") to the stand-in as the user, beside the app; a captcha is answered. */
	static String api(String login, String call) throws Exception {
		String url = "method/" + call + (call.indexOf('?') < 0 ? "?" : "&") + "access_token=" + token(login), r = http(url);
		// On a captcha answer the call is repeated once, with the captcha's sid and a fixed key.
		return r.contains("\"captcha_sid\"") ? http(url + "&captcha_key=rbx42&captcha_sid=" + r.replaceAll(".*\"captcha_sid\":\"([^\"]*)\".*", "$1")) : r;
	}

	/** A call as Ivan. */
	static String api(String call) throws Exception {
		return api("ivan@example.com", call);
	}

	/** Waits until the stand-in's answer to a call as Ivan holds the text (with "!": no longer does). */
	static void expect(final String text, final String call) throws Exception {
		// A leading "!" inverts the test, so it waits until the text is gone.
		waitFor(call + " " + text, () -> api(call).contains(text.replaceFirst("^!", "")) != text.startsWith("!"));
	}

	/** GETs a path of the stand-in's site. */
	static String http(String path) throws Exception {
		return read(new java.net.URL("http://localhost:" + server.port() + "/" + path).openStream());
	}

	static String read(java.io.InputStream in) throws Exception {
		try {
			// The \A delimiter makes next return the whole stream as one token.
			return new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
		} finally {
			in.close();
		}
	}

	/** The texts as the MIDlet in MicroEmulator's window reads them. Its class loader serves the jar's resources to every
	 * class; here Strings asks String[].class, whose (bootstrap) loader has none, so its lists stay empty. */
	static void loadStrings() throws Exception {
		System.setProperty("microedition.locale", "en-US");
		// Pairs of field name and resource path. Each resource is decoded, then parsed as a JSON
		// array.
		String[] names = {"languages", "/langs.mqd", "strings", "/lang_en"};
		for (int i = 0; i < names.length; i += 2) {
			java.util.Vector v = (java.util.Vector) unnamed.JsonParser.parse(new java.io.ByteArrayInputStream(unnamed.Decoder.decode(
					unnamed.BoundedBuffer.readBytes(AppHarness.class.getResourceAsStream(names[i + 1])))));
			String[] a = new String[v.size()];
			v.copyInto(a);
			java.lang.reflect.Field f = Strings.class.getDeclaredField(names[i]);
			f.setAccessible(true);
			f.set(null, a);
		}
		java.lang.reflect.Field locale = Strings.class.getDeclaredField("locale");
		locale.setAccessible(true);
		locale.set(null, null);
	}

	/** Pauses, then waits (up to 10 s more) until the app is idle: no API call in flight but the chat's long poll (or
	 * one whose captcha waits for its answer), no queued task, and the display's pending events run. A fixed pause
	 * alone is too short on a loaded machine. */
	static void settle(long millis) throws Exception {
		Thread.sleep(millis);
		java.lang.reflect.Field pending = unnamed.RequestQueue.class.getDeclaredField("pending");
		pending.setAccessible(true);
		// Polls every 50 ms for up to 10 s. On timeout it returns without failing.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			Object[] calls = ((java.util.Vector) pending.get(Renbebex.getVK())).toArray();
			// While a captcha screen is on top, calls in flight do not count against idleness.
			boolean idle = !Renbebex.getTaskThread().hasTasks(), captcha = top() != null && "CAPTCHA".equals(top().getCurrentTitle());
			for (int i = 0; i < calls.length; i++) {
				// The chat's long poll stays in flight and does not count.
				idle &= captcha || calls[i] instanceof unnamed.LongPollRequest;
			}
			// displayEvents runs every round, so the display's queue is drained as well.
			if (displayEvents() && idle) {
				return;
			}
		}
	}

	/** Waits (up to 5 s) until the display's events queued so far have run, such as a text box's hide and show. */
	static boolean displayEvents() throws Exception {
		final boolean[] done = new boolean[1];
		// callSerially runs after the events already queued, so the flag marks that they are done.
		Display.getDisplay(Renbebex.getInstance()).callSerially(new Runnable() {
			public void run() {
				done[0] = true;
			}
		});
		// Up to 100 checks 50 ms apart, i.e. 5 s.
		for (int i = 0; i < 100 && !done[0]; i++) {
			Thread.sleep(50);
		}
		return done[0];
	}

	/** The screen on top, for a failure's message: its class, whether it takes keys, its selected row of how many. */
	static String describe() {
		UiScreen top = top();
		String text = top == null ? "" : top.getClass().getName() + (top.isActive() ? " active" : " inactive");
		if (top instanceof ItemListView) {
			ItemListView list = (ItemListView) top;
			text += ", row " + list.getSelectedIndex() + " of " + list.getItemCount() + ": "
					+ (list.getSelectedItem() == null ? null : list.getSelectedItem().getText());
		}
		return text + "; display: " + Display.getDisplay(Renbebex.getInstance()).getCurrent();
	}

	/** Fires the displayable's first command of the type (OK, SCREEN ...) at its listener, as the phone's key does. */
	static void command(javax.microedition.lcdui.Displayable d, int type) throws Exception {
		// Displayable's command list and listener are not public; reflection reaches them.
		java.lang.reflect.Method commands = javax.microedition.lcdui.Displayable.class.getDeclaredMethod("getCommands");
		java.lang.reflect.Method listener = javax.microedition.lcdui.Displayable.class.getDeclaredMethod("getCommandListener");
		commands.setAccessible(true);
		listener.setAccessible(true);
		java.util.Vector v = (java.util.Vector) commands.invoke(d);
		for (int i = 0; i < v.size(); i++) {
			if (((Command) v.elementAt(i)).getCommandType() == type) {
				((javax.microedition.lcdui.CommandListener) listener.invoke(d)).commandAction((Command) v.elementAt(i), d);
				return;
			}
		}
		// No command of that type fails the test.
		throw new AssertionError("no command " + type);
	}

	interface Check {
		boolean done() throws Exception;
	}

	static void waitFor(String what, Check check) throws Exception {
		// 30 s limit. The failure message describes the screen on top.
		long end = System.currentTimeMillis() + 30000;
		while (!check.done()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + "; on top: " + describe());
			}
			Thread.sleep(50);
		}
	}
}
