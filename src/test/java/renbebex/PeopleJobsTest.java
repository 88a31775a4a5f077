package renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static renbebex.AppHarness.*;

import org.junit.Test;

import unnamed.ItemListView;
import unnamed.ItemMenu;
import unnamed.Label;
import unnamed.ProfileForm;
import unnamed.UiScreen;
import unnamed.User;

/** Jobs 22-24: profile, friends, groups, through the quick menu, the lists' item menus and the stand-in's state. */
public class PeopleJobsTest {

	@Test
	public void profile() throws Exception {
		open(-71);
		String own = shown(ProfileForm.class);
		// The bars match whole item texts, because shown() joins the texts with "|".
		assertTrue(own, own.contains("|Ivan Petrov|") && own.contains("Moscow, Russia") && own.contains("+70000000001"));
		new ItemMenu(new User(2)).showMenu(0, 0);
		act(1);
		String other = shown(ProfileForm.class);
		assertTrue(other, other.contains("|Maria Ivanova|") && other.contains("Saint Petersburg, Russia"));
	}

	@Test
	public void friends() throws Exception {
		// Each row holds a friends-menu action and the names that list must show.
		String[][] lists = {{"0", "Maria Ivanova|Petr Sidorov"}, {"1", "Maria Ivanova|Petr Sidorov|Olga Smirnova"}, {"3", "Sergey Kuznetsov"}};
		for (int i = 0; i < lists.length; i++) {
			open(2);
			act(Integer.parseInt(lists[i][0]));
			assertEquals(lists[i][1], shown(ItemListView.class));
		}
		open(2);
		act(4); // the friend lists; a list shows just its members
		assertEquals("Best friends", shown(ItemListView.class));
		pick(0);
		assertEquals("Maria Ivanova", shown(ItemListView.class));
		search(2, 5, "Serg");
		assertEquals("Sergey Kuznetsov", shown(ItemListView.class));
		UiScreen results = AppHarness.top();
		search(2, 5, ""); // an empty search opens nothing
		// The same screen object: no new results screen opened.
		assertTrue(AppHarness.top() == results);
		pick(0);
		act(14); // accept his request
		// Accepting the request adds uid 5.
		expect("\"response\":[2,3,4,5]}", "friends.get?uid=1");
		open(2);
		act(1);
		shown(ItemListView.class);
		pick(2); // Olga
		act(15);
		key(-21, 0); // yes
		// Olga, the third row of list 1, is uid 4: removing her leaves [2,3,5].
		expect("\"response\":[2,3,5]}", "friends.get?uid=1");
		new ItemMenu(new User(2)).showMenu(0, 0);
		act(2);
		act(2); // mutual with Maria
		assertEquals("Petr Sidorov", shown(ItemListView.class));
	}

	@Test
	public void groups() throws Exception {
		open(17);
		act(10);
		assertEquals("Renbebex testers", shown(ItemListView.class));
		pick(0);
		act(12); // members
		assertEquals("Ivan Petrov|Maria Ivanova|Petr Sidorov", shown(ItemListView.class));
		search(17, 11, "fans");
		assertEquals("J2ME fans", shown(ItemListView.class));
		open(17);
		act(12); // invitations
		assertEquals("J2ME fans", shown(ItemListView.class));
		pick(0);
		find(31);
		assertTrue(actions(top()).indexOf("31, 30") > 0); // an invitation: accept or decline
		act(31);
		expect("\"response\":[1,2]}", "groups.get?uid=1");
		open(17);
		act(10);
		shown(ItemListView.class);
		pick(0);
		act(30); // leave
		key(-21, 0); // yes
		expect("\"response\":[2]}", "groups.get?uid=1");
	}

	/** A quick-menu entry as MenuCommandListener runs it. */
	private static void open(int id) throws Exception {
		// Signs in first, so each call works from a signed-in app.
		AppHarness.signIn();
		QuickMenu.executeCommand(null, new Label(null, "", id), 0, 0, false);
	}

	/**
	 * The screen shown() read last. Each call then waits for a different screen, even one of the
	 * same class.
	 */
	private static UiScreen last;

	/** The texts of the items of the next screen of that class, once it has them. */
	private static String shown(final Class type) throws Exception {
		final StringBuffer text = new StringBuffer();
		AppHarness.waitFor("a " + type.getName(), new AppHarness.Check() {
			public boolean done() {
				UiScreen top = AppHarness.top();
				// Skips the screen read last, screens of any other exact class, and lists still
				// empty while loading.
				if (top == last || top.getClass() != type || ((ItemListView) top).getItemCount() == 0) {
					return false;
				}
				last = top;
				text.setLength(0);
				for (int i = 0; i < ((ItemListView) top).getItemCount(); i++) {
					((ItemListView) top).selectIndex(i);
					text.append(i == 0 ? "" : "|").append(((ItemListView) top).getSelectedItem().getText());
				}
				return true;
			}
		});
		return text.toString();
	}

	/** Types the words into the search's TextBox and presses its OK command. */
	private static void search(int menu, int action, String words) throws Exception {
		open(menu);
		act(action);
		enter(words);
	}
}
