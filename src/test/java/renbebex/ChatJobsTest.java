package renbebex;

import static org.junit.Assert.*;
import static renbebex.AppHarness.*;

import java.lang.invoke.MethodHandles;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.classloader.ClassPreprocessor;
import org.microemu.app.classloader.InstrumentationConfig;

import unnamed.*;

/**
 * Job 14: chat (QuickMenu 6 -> ChatManager) with live updates by long poll; job 15: group chats through the chat's
 * menu (SessionMenuListener) and a message to two people, which creates a chat. Maria acts by plain HTTP calls.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChatJobsTest {
	/** The text box's timer classes as MicroEmulator's class loader rewrites them in the window (MIDletTimer). */
	@BeforeClass
	public static void timers() throws Exception {
		// A private lookup in Label's package, so the rewritten classes are defined beside the
		// app's own.
		Object lookup = MethodHandles.class.getMethod("privateLookupIn", Class.class, MethodHandles.Lookup.class)
				.invoke(null, Label.class, MethodHandles.lookup());
		InstrumentationConfig config = new InstrumentationConfig();
		config.setEnhanceThreadCreation(true); // as the window's MIDletClassLoader does
		// These must be defined before the app loads them; a class that is already loaded cannot
		// be defined again.
		for (String c : new String[] {"DelayedTask", "TextBoxScreen"}) {
			MethodHandles.Lookup.class.getMethod("defineClass", byte[].class)
					.invoke(lookup, ClassPreprocessor.instrument(Label.class.getResourceAsStream(c + ".class"), config));
		}
	}

	@Test
	public void job14Chat() throws Exception {
		openChat(); // ChatManager's list, its long poll running
		final MessageSession session = (MessageSession) find("Maria").getValue();
		assertFalse(session.getAccount().isOnline());
		// Any call by the other user brings her online, and the long poll carries that to the
		// chat.
		call("messages.getDialogs", "count=1"); // Maria signs in: [8,-2] reaches the chat
		AppHarness.waitFor("online", () -> session.getAccount().isOnline());

		// Keeps only the digits of the answer, the new message's id.
		String mid = call("messages.send", "uid=1&message=Are+you+there").replaceAll("\\D", "");
		act("Maria");
		find("Fine. Look at this photo"); // the history
		final ItemListView talk = (ItemListView) AppHarness.top();
		act("Are you there"); // the new message came by long poll
		// Three pieces after the split means two matches, one per message.
		AppHarness.waitFor("both marked read", () -> call("messages.getById", "mids=3," + mid).split("\"read_state\":1").length == 3);
		// Waits for this side's typing event in the other user's long poll.
		AppHarness.waitFor("typing reaches Maria", () -> call("im", "act=a_check&ts=0&wait=0").indexOf("[61,1,1]") > 0);
		int sent = count(call("messages.getHistory", "uid=1"));
		// An empty text is confirmed. The history count taken just before shows that nothing was
		// sent.
		enter(""); // an empty text sends nothing
		act("Are you there");
		AppHarness.command(current(), DeviceInfo.cancelCommandType); // Cancel

		act("Are you there");
		AppHarness.command(current(), Command.SCREEN); // smileys
		act("(star)");
		((TextBox) current()).insert("Hello Maria", 0);
		enter(null);
		AppHarness.waitFor("the message on the server", () -> count(call("messages.getHistory", "uid=1")) == sent + 1);
		// The long poll's current ts is taken here, so the later check sees only events after it.
		String ts = call("im", "act=a_check&ts=0&wait=0").split("\\D+")[1]; // no box open: no typing from here on
		assertTrue(call("messages.getHistory", "uid=1&count=1").matches(".*\"body\":\"Hello Maria ?\\(star\\) \".*"));
		AppHarness.waitFor("the item", () -> find("Hello Maria").getValue() instanceof ChatMessage);
		final ChatMessage item = (ChatMessage) find("Hello Maria").getValue();
		assertTrue(item.hasFlag(1));
		call("messages.markAsRead", "mids=" + item.getId());
		AppHarness.waitFor("read flag", () -> !item.hasFlag(1));
		call("messages.setActivity", "uid=1&type=typing");
		AppHarness.waitFor("typing", () -> talk.getCurrentTitle().indexOf(Strings.getString(224)) > 0);
		// Waits so that any further typing notice would have arrived; none may.
		Thread.sleep(6000); // past the typing notices' period
		assertTrue(call("im", "act=a_check&wait=0&ts=" + ts).indexOf("[61,1,1]") < 0);
		// Both sends run in one execute call, so they reach the app in a single long poll answer.
		// Their order must still hold.
		call("execute", "code=" + java.net.URLEncoder.encode("API.messages.send({\"uid\":1,\"message\":\"Call me first\"});"
				+ "API.messages.send({\"uid\":1,\"message\":\"Then this\"});", "UTF-8")); // one long poll answer
		AppHarness.waitFor("both in the order sent", () -> select("Call me first") >= 0 && select("Then this") > select("Call me first"));
	}

	@Test
	public void job15GroupChats() throws Exception {
		final ItemListView chat = openChat();
		call("messages.send", "chat_id=1&message=Who+is+coming");
		final MessageSession session = (MessageSession) find("Weekend").getValue();
		// A rename made on the server must reach the session's name through the long poll.
		call("messages.editChat", "chat_id=1&title=Weekend+plans"); // [51,1,0]: the chat changed
		AppHarness.waitFor("the new title", () -> "Weekend plans".equals(session.getAccount().getName()));

		menu(chat, "Weekend", 0); // members (195)
		find("Petr Sidorov");
		assertEquals(3, ((ItemListView) AppHarness.top()).getItemCount());

		menu(chat, "Weekend", 1); // rename (65)
		// An empty name is submitted first, then the menu is opened again for the real one.
		enter("");
		menu(chat, "Weekend", 1);
		enter("Weekend trip");
		AppHarness.waitFor("renamed", () -> call("messages.getChat", "chat_id=1").indexOf("\"Weekend trip\"") > 0);

		menu(chat, "Weekend", 2); // add (66): from all friends
		act(1);
		act("Olga");
		AppHarness.waitFor("Olga added", () -> call("messages.getChat", "chat_id=1").indexOf("[1,2,3,4]") > 0);

		menu(chat, "Weekend", 3); // leave (222), confirmed
		// Waits for the confirmation question before the key.
		find(Strings.getString(64, '?'));
		key(-21, 0); // yes, once the question takes keys
		AppHarness.waitFor("left", () -> call("messages.getChat", "chat_id=1").indexOf("[2,3,4]") > 0 && !session.isMember());

		QuickMenu.executeCommand(null, new Label(null, "Mail", 0), 0, 0, false);
		act(-9); // write a message to two people: a new chat
		find(Strings.getString(124));
		// Adds two recipients through the picker, one per round.
		for (int k = 0; k < 2; k++) {
			act(Strings.getString(124));
			act(1);
			act(k == 0 ? "Maria" : "Petr");
		}
		act(Strings.getString(242));
		enter("Film club");
		act(Strings.getString(28));
		enter("Welcome");
		key(-21, 0); // send
		AppHarness.waitFor("the chat", () -> call("messages.getDialogs", "count=1").indexOf("\"title\":\"Film club\",\"body\":\"Welcome\"") > 0);
		assertTrue(call("messages.getDialogs", "count=1").indexOf("\"chat_active\":\"1,2,3\"") > 0);
	}

	private static ItemListView openChat() throws Exception {
		AppHarness.signIn();
		QuickMenu.executeCommand(null, new Label(null, "Chat", 6), 0, 0, false);
		final ItemListView chat = (ItemListView) AppHarness.top();
		AppHarness.waitFor("the long poll", () -> chat.getValue() instanceof LongPollRequest);
		return chat;
	}

	/** Opens the row's chat menu (the one with members, 195) and taps the action; a list that reorders under the
	 * key, or a key lost while a text box still closes, is tried again. */
	private static void menu(final ItemListView chat, final String row, int action) throws Exception {
		// Retried as a whole. Each round goes back to the chat, reopens the menu and checks it is
		// the one with members.
		AppHarness.waitFor("the menu of " + row, () -> {
			backTo(chat);
			find(row);
			key(42, 0);
			// Up to 50 × 100 ms for the menu to replace the chat on top.
			for (int k = 0; k < 50 && AppHarness.top() == chat; k++) {
				Thread.sleep(100);
			}
			ItemListView menu = AppHarness.top() instanceof ItemListView ? (ItemListView) AppHarness.top() : chat;
			for (int i = 0; menu != chat && i < menu.getItemCount(); i++) {
				menu.selectIndex(i);
				if (Strings.getString(195).equals(menu.getSelectedItem().getText())) {
					return true;
				}
			}
			return false;
		});
		act(action);
	}

	private static Displayable current() throws Exception {
		AppHarness.waitFor("a text box", () -> Display.getDisplay(Renbebex.getInstance()).getCurrent() instanceof TextBox);
		return Display.getDisplay(Renbebex.getInstance()).getCurrent();
	}

	/** Maria's call to the stand-in, or her long poll ("im"). */
	private static String call(String method, String params) throws Exception {
		// The long poll endpoint takes the token as its key; other methods go through api.
		return "im".equals(method) ? http("im?key=" + token("maria@example.com") + "&" + params) : api("maria@example.com", method + "?" + params);
	}

	private static int count(String response) {
		// Reads the number from index 13 up to the first comma as the answer's total count.
		return Integer.parseInt(response.substring(13, response.indexOf(',')));
	}
}
