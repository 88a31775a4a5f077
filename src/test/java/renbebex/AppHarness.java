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

import unnamed.ScreenCanvas;
import unnamed.UiScreen;
import vkstub.VkStub;

/**
 * Test helper: the stand-in API server on a free localhost port and the MIDlet started in MicroEmulator's
 * headless mode inside this JVM (on the system class loader, so a test reaches the app's own classes).
 */
final class AppHarness {
	static VkStub server;

	private AppHarness() {
	}

	/** Starts the server and the MIDlet once per JVM. */
	static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		server = VkStub.start(0, new File("stubs/data.json"), Boolean.getBoolean("captcha"));
		File jad = File.createTempFile("renbebex", ".jad");
		jad.deleteOnExit();
		FileWriter w = new FileWriter(jad);
		w.write("MIDlet-1: Renbebex, , renbebex.Renbebex\nMIDlet-Name: Renbebex\nMIDlet-Vendor: Renbebex\n"
				+ "MIDlet-Version: 0.15.45\nVK-Api-Root: " + server.apiRoot() + "\n");
		w.close();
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
					thread.setDaemon(true);
					thread.start();
					return events;
				}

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
		if (Renbebex.getVK().isLoggedIn()) {
			return;
		}
		OptionStore.setText(0, "ivan@example.com");
		byte[] password = unnamed.TextBytes.toBytes("secret");
		for (int i = 0; i < password.length; i++) {
			password[i] = (byte) (127 - password[i]); // as SettingsForm keeps it
		}
		OptionStore.setBytes(1, password);
		Renbebex.getVK().getSession().login(null);
		waitFor("sign-in", new Check() {
			public boolean done() {
				return Renbebex.getVK().isLoggedIn();
			}
		});
	}

	/** The screen on top. */
	static UiScreen top() {
		return ScreenCanvas.getTopLayer();
	}

	/** The texts as the MIDlet in MicroEmulator's window reads them. Its class loader serves the jar's resources to every
	 * class; here Strings asks String[].class, whose (bootstrap) loader has none, so its lists stay empty. */
	static void loadStrings() throws Exception {
		System.setProperty("microedition.locale", "en-US");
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

	/** Pauses, then waits (up to 10 s more) until the app is idle: no API call in flight but the chat's long poll, no
	 * queued task, and the display's pending events run. A fixed pause alone is too short on a loaded machine. */
	static void settle(long millis) throws Exception {
		Thread.sleep(millis);
		java.lang.reflect.Field pending = unnamed.RequestQueue.class.getDeclaredField("pending");
		pending.setAccessible(true);
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			Object[] calls = ((java.util.Vector) pending.get(Renbebex.getVK())).toArray();
			boolean idle = !Renbebex.getTaskThread().hasTasks();
			for (int i = 0; i < calls.length; i++) {
				idle &= calls[i] instanceof unnamed.LongPollRequest;
			}
			if (displayEvents() && idle) {
				return;
			}
		}
	}

	/** Waits (up to 5 s) until the display's events queued so far have run, such as a text box's hide and show. */
	static boolean displayEvents() throws Exception {
		final boolean[] done = new boolean[1];
		Display.getDisplay(Renbebex.getInstance()).callSerially(new Runnable() {
			public void run() {
				done[0] = true;
			}
		});
		for (int i = 0; i < 100 && !done[0]; i++) {
			Thread.sleep(50);
		}
		return done[0];
	}

	/** The screen on top, for a failure's message: its class, whether it takes keys, its selected row of how many. */
	static String describe() {
		UiScreen top = top();
		String text = top == null ? "" : top.getClass().getName() + (top.isActive() ? " active" : " inactive");
		if (top instanceof unnamed.ItemListView) {
			unnamed.ItemListView list = (unnamed.ItemListView) top;
			text += ", row " + list.getTextRowHeight() + " of " + list.getItemCount() + ": "
					+ (list.getSelectedItem() == null ? null : list.getSelectedItem().getText());
		}
		return text + "; display: " + Display.getDisplay(Renbebex.getInstance()).getCurrent();
	}

	/** Fires the displayable's first command of the type (OK, SCREEN ...) at its listener, as the phone's key does. */
	static void command(javax.microedition.lcdui.Displayable d, int type) throws Exception {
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
		throw new AssertionError("no command " + type);
	}

	interface Check {
		boolean done() throws Exception;
	}

	static void waitFor(String what, Check check) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!check.done()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + "; on top: " + describe());
			}
			Thread.sleep(50);
		}
	}
}
