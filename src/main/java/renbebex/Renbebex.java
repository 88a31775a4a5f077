/*
 * Serves as the MIDlet entry point and holds process-wide state: a lazily created request queue,
 * task thread and quick menu, plus a sixteen-slot text history. startApp wires up the display,
 * splash, skin and first screen. destroyApp drains background tasks before logging out or
 * quitting, with a timer as a backstop. The static helpers assume startApp has already set the
 * instance.
 */
package renbebex;

import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.TaskThread;
import unnamed.UiScreen;
import unnamed.Dialog;
import unnamed.ResultCode;
import unnamed.ImagePanel;
import unnamed.DisplayManager;
import unnamed.TextBlock;
import unnamed.LogViewer;
import unnamed.RequestQueue;
import unnamed.ItemListView;

public class Renbebex extends MIDlet {

	/* Skin list paths */
	public static final String CS_LIST_PATH = "/css/list.txt";
	public static final String CS_PATH_PREFIX = "/css/";

	/**
	 * History slots fill from index 15 down to 0. bufferIndex is the next free slot and becomes -1
	 * once all sixteen are used.
	 */
	private static final String[] textBuffer = new String[16];
	private static int bufferIndex = 15;
	private static RequestQueue vk;
	private static QuickMenu quickMenu;
	private static TaskThread taskThread;
	private static Renbebex instance;

	public static synchronized RequestQueue getVK() {
		if (vk == null) {
			vk = new RequestQueue(new AppInfoProvider(), new PlatformCallbacks());
		}
		return vk;
	}

	public static synchronized TaskThread getTaskThread() {
		if (taskThread == null) {
			taskThread = new TaskThread("renbebex main");
		}
		return taskThread;
	}

	public static Renbebex getInstance() {
		return instance;
	}

	public static void exit(boolean force) {
		if (force) {
			instance.destroyApp(true);
		} else {
			Dialog.showMessage(Strings.getString(64, '?'), new ExitAction());
		}
	}

	public static synchronized QuickMenu getQuickMenu() {
		if (quickMenu == null) {
			quickMenu = new QuickMenu();
		}
		return quickMenu;
	}

	public static void vibrate(int millis) {
		if (!OptionStore.getBool(9)) {
			return;
		}
		DisplayManager.getDisplay().vibrate(millis);
	}

	public static UiScreen getTrayMenu(boolean left, int ox, int oy) {
		return QuickMenu.buildMenu(left, ox, oy);
	}

	public static void setBufferText(String s) {
		if (s == null) {
			throw new IllegalArgumentException("[TextBuffer set]");
		}
		if (s.length() == 0) {
			return;
		}
		// When the history is full, entries shift one place toward the end, dropping the one at
		// index 15, and the new text goes into slot 0. For example, the seventeenth call discards
		// the first string stored.
		if (bufferIndex < 0) {
			System.arraycopy(textBuffer, 0, textBuffer, 1, 15);
			textBuffer[0] = s;
		} else {
			textBuffer[bufferIndex--] = s;
		}
	}

	public static String[] getTextBuffer() {
		return textBuffer;
	}

	/**
	 * Points bufferIndex at the highest-numbered empty slot; if no slot is empty, the index is
	 * left as it was.
	 */
	public static void resetTextBufferIndex() {
		for (int i = 15; i >= 0; --i) {
			if (textBuffer[i] == null) {
				bufferIndex = i;
				return;
			}
		}
	}

	public void startApp() {
		// The guard makes a restart after pauseApp a no-op, so screens are built only once.
		if (instance != null) {
			return;
		}
		instance = this;
		MenuTextProvider.create();

		ErrorAlertHandler.show();
		LogViewer.init();

		DisplayManager.setDisplay(Display.getDisplay(this));
		final ImagePanel imagePanel = new ImagePanel("/splash.png");
		DisplayManager.show(imagePanel);

		// The indicator array holds one flag per event tile, and the skin index is set before
		// loadSkin reads the skin list.
		UiScreen.setIndicators(new boolean[Icons.event.getTileCount()]);
		UiScreen.setIconStrip(Icons.event);
		UiScreen.setSkinIndex(OptionStore.getInt(11));

		UiScreen.loadSkin(CS_LIST_PATH, CS_PATH_PREFIX);
		DisplayManager.show(getQuickMenu());

		if (OptionStore.isFirstRun()) {
			MainMenu.rebuild();

			final ItemListView welcomeMenu = new AlwaysEnabledScreen(this, 0);
			welcomeMenu.addItem(new TextBlock(Strings.getString(67), welcomeMenu.getClientWidth()));

			final CloseOnActionListener listener = new CloseOnActionListener(this, welcomeMenu);
			welcomeMenu.setCommand(ResultCode.IGNORE, 2);
			welcomeMenu.setSelectionListener(listener);
			DisplayManager.show(welcomeMenu);
		} else if (OptionStore.getBool(26)) {
			MainMenu.rebuildAndSignIn();
		} else {
			MainMenu.rebuild();
		}

		DisplayManager.dismiss(imagePanel);

	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		final Timer halt = new Timer();
		// The timer runs DestroyTask after ten seconds, even if the wait below or the logout never
		// finishes.
		halt.schedule(new DestroyTask(this), 10000); // fail-safe
		while (taskThread.hasTasks()) {
			try {
				Thread.sleep(50);
			} catch (final InterruptedException e) {
			}
		}
		// When a session is active, the app shows a dialog and lets the logout handler finish
		// shutdown; otherwise it ends at once.
		if (getVK().isLoggedIn()) {
			final DestroyHandler handler = new DestroyHandler(this);
			DisplayManager.show(Dialog.createDefault());
			getVK().getExecutor().logout(handler);
		} else {
			notifyDestroyed();
		}
	}

	public static void platformRequestEx(String url) {
		try {
			instance.platformRequest(url);
		} catch (final Exception e) {
		}
	}

}
