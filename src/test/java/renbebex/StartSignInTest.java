package renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import unnamed.Dialog;
import unnamed.DisplayManager;
import unnamed.Label;
import unnamed.PointerEvent;

/** Jobs 1 and 2: the MIDlet starts into its menu, signs in with the settings' login and password, signs out. */
public class StartSignInTest {

	@Test
	public void startsSignsInAndOut() throws Exception {
		AppHarness.start();
		// The welcome text appears only after start returns, so the test polls for it rather than
		// reading the top screen at once.
		AppHarness.waitFor("the welcome text", () -> AppHarness.top() != null && Strings.getString(67).equals(AppHarness.top().getText()));
		DisplayManager.dismiss(AppHarness.top()); // its Close
		assertTrue(AppHarness.top() == AppHarness.mainMenu());
		assertEquals("[8, 9, 12, 16, 13, 7, 15]", AppHarness.actions(QuickMenu.buildMenu(true, 0, 0))); // signed out: no chat, mail, friends

		OptionStore.setText(0, "ivan@example.com");
		// The login and password are read from the settings at the moment of sign-in, so changing
		// them between attempts needs no restart.
		OptionStore.setBytes(1, AppHarness.stored("wrong"));
		final MainMenu menu = AppHarness.mainMenu();
		// A row whose label carries 1 starts sign-in.
		menu.onItemActivated(menu, new Label(null, "", 1), 0, 0, 0, 0, 0, false);
		AppHarness.waitFor("the server's message", () -> AppHarness.top() instanceof Dialog
				&& "Username or password is incorrect".equals(AppHarness.top().getText()));
		assertFalse(Renbebex.getVK().isLoggedIn());
		AppHarness.top().dispatchPointerEvent(new PointerEvent(0, 0, null), 0); // a tap beside it closes it
		AppHarness.waitFor("the message to close", () -> AppHarness.top() == menu);
		QuickMenu.executeCommand(Renbebex.getQuickMenu(), QuickMenu.mailItem, 0, 0, false); // mail needs sign-in
		assertTrue(AppHarness.top() == menu);

		OptionStore.setBytes(1, AppHarness.stored("secret"));
		menu.onItemActivated(menu, new Label(null, "", 1), 0, 0, 0, 0, 0, false);
		// Sign-in replaces the main menu, so the wait also needs the old menu gone.
		AppHarness.waitFor("sign-in", () -> Renbebex.getVK().isLoggedIn() && !DisplayManager.isShowing(menu));
		assertEquals(1, Renbebex.getVK().getUserId());
		// Signed in, the menu gains 6, 0 and 2 ahead of 16.
		assertEquals("[8, 9, 12, 6, 0, 2, 16, 13, 7, 15]", AppHarness.actions(QuickMenu.buildMenu(true, 0, 0)));
		Field token = unnamed.ServerResponse.class.getDeclaredField("accessToken");
		token.setAccessible(true);
		token.set(Renbebex.getVK().getServer(), "stale"); // the server no longer takes it (error 5): the app signs in again
		Renbebex.getVK().joinGroup(null, 99);
		AppHarness.waitFor("a new token", () -> Renbebex.getVK().isLoggedIn() && !"stale".equals(token.get(Renbebex.getVK().getServer())));
		Renbebex.getVK().joinGroup(null, 99); // any other error is shown
		AppHarness.waitFor("the API error", () -> String.valueOf(AppHarness.top().getText()).startsWith("API error: 100. "));
		DisplayManager.dismiss(AppHarness.top());

		MainMenu.rebuild(); // the main menu again
		final MainMenu signedIn = AppHarness.mainMenu();
		// A row whose label carries 2 signs out at once, with no wait.
		signedIn.onItemActivated(signedIn, new Label(null, "", 2), 0, 0, 0, 0, 0, false);
		assertFalse(Renbebex.getVK().isLoggedIn());
		// Signing out builds a new main menu instance, so the old one must no longer be the main
		// menu.
		AppHarness.waitFor("the signed-out main menu", () -> AppHarness.mainMenu() != signedIn && AppHarness.top() == AppHarness.mainMenu());
		assertTrue(DisplayManager.getCurrent() == unnamed.ScreenCanvas.getInstance()); // no alert on the way out
	}
}
