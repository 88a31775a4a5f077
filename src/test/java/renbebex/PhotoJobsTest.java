package renbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static renbebex.AppHarness.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import unnamed.*;

/** Jobs 25-26: albums and photos, a photo's likes, tags and comments, from the quick menu and the item menu. */
public class PhotoJobsTest {
	/**
	 * The emulator's root c, which the file picker lists as "c".
	 */
	static final File C = new File(System.getProperty("user.home"), ".microemulator/filesystem/c");
	/**
	 * The JSON that follows the title: an empty description, privacy 0 and comment_privacy 2. The
	 * 2 matches the item chosen in commentChoice.
	 */
	static final String KEPT = "\",\"description\":\"\",\"privacy\":0,\"comment_privacy\":2";

	@Test
	public void photosAndAlbums() throws Exception {
		open(-43);
		// One album exists before the new one.
		waitCount(1);
		key(42, 0);
		act(3); // new album
		field("titleField", "Winter");
		((ChoiceGroup) get(AppHarness.top(), "commentChoice")).setItemSelected(2, true);
		key(-21, 0);
		expect("Winter" + KEPT, "photos.getAlbums?uid=1");
		waitCount(2);
		// Album 1 (Summer).
		select("aid", 1); // Summer: upload a file into it
		key(-26, 0);
		act(1);
		File png = new File(C, "rbx-photo7.png");
		// A 2x2 PNG for the file picker to find.
		Files.write(png.toPath(), PngEncoder.encode(javax.microedition.lcdui.Image.createImage(2, 2), false));
		act("c");
		act("rbx-photo7.png");
		expect("img/up/", "photos.get?owner_id=1&aid=1");
		png.delete();
		open(-43);
		select("title", "Winter");
		key(42, 0);
		act(4); // edit the album
		field("titleField", "Winter 2");
		key(-21, 0);
		expect("Winter 2" + KEPT, "photos.getAlbums?uid=1");

		open(-40); // all photos
		select("id", 2);
		key(-26, 0);
		act(-1); // full size, saved as PNG in c/
		AppHarness.waitFor("the image", () -> ((RemoteImage) get(AppHarness.top(), "source")).getPicture() != null);
		key(-21, 0);
		act("c");
		key(-21, 0);
		// The saved name carries ".png" twice.
		final File saved = new File(C, "p1_2.png.png");
		AppHarness.waitFor("the PNG", () -> saved.length() > 0);
		assertEquals("\u0089PNG", new String(Files.readAllBytes(saved.toPath()), 0, 4, "ISO-8859-1"));
		saved.delete();
		key(-22, 0); // back to the photo's menu
		act(1); // share to the wall
		key(-21, 0);
		expect("\"pid\":2", "wall.get?owner_id=1&count=1");
		key(-11, 0); // closes the notice
		act(2); // share in a message
		key(-21, 0);
		expect("photo1_2", "messages.get?out=1&count=1");
		key(-11, 0);
		act(5); // edit: caption, move to Winter 2, make it its cover
		field("captionField", "Hills");
		AppHarness.waitFor("the albums", () -> get(AppHarness.top(), "albumChoice") != null);
		((ChoiceGroup) get(AppHarness.top(), "albumChoice")).setItemSelected(1, true);
		((ChoiceGroup) get(AppHarness.top(), "coverChoice")).setItemSelected(0, true);
		key(-21, 0);
		// Winter 2 now holds one photo, photo 2, as its cover.
		expect("\"thumb_id\":2,\"size\":1", "photos.getAlbums?uid=1");
		expect("\"text\":\"Hills\"", "photos.getById?photos=1_2");
		select("id", 2);
		key(42, 0);
		act(1); // delete the photo
		key(-21, 0);
		// The trailing comma keeps pid 2 from matching pids such as 21.
		expect("!\"pid\":2,", "photos.getAll?owner_id=1");

		open(-43);
		select("title", "Winter 2");
		key(42, 0);
		act(1); // delete the album
		key(-21, 0);
		expect("!Winter", "photos.getAlbums?uid=1");
		new ItemMenu(new User(2)).showMenu(0, 0);
		act(4);
		act(-43); // Maria's albums
		select("title", "Maria's album");
		key(-26, 0);
		select("id", 3);
	}

	@Test
	public void likesTagsComments() throws Exception {
		open(-40);
		select("id", 1);
		key(-26, 0);
		act(0);
		// The photo's details have 7 rows; row 2 is the likes line.
		ItemListView details = waitItems(7);
		details.selectIndex(2); // the likes line
		key(-26, 0);
		act(1); // like
		expect("[2,1]", "likes.getList?type=photo&owner_id=1&item_id=1");
		details.selectIndex(2);
		key(-26, 0);
		act(2); // who liked
		waitItems(2);
		key(-21, 0);
		// The first pass types "x", a single letter that is not sent; the second pass types a real
		// comment.
		for (int i = 0; i < 2; i++) {
			key(42, 0);
			act(1); // comment: one letter is not sent
			enter(i == 0 ? "x" : "Nice view");
		}
		expect("Nice view", "photos.getComments?owner_id=1&pid=1");
		expect("!\"x\"", "photos.getComments?owner_id=1&pid=1");
		// The comment adds an eighth row, at index 7.
		details = waitItems(8);
		details.selectIndex(7);
		assertTrue(details.getSelectedItem().getText().contains("Nice view"));
		key(42, 0);
		act(3); // delete it
		key(-21, 0);
		expect("!Nice view", "photos.getComments?owner_id=1&pid=1");

		open(-41); // photos Ivan is tagged on: remove his tag
		select("id", 3);
		key(-26, 0);
		act(0);
		waitItems(6);
		key(42, 0);
		act(-2);
		expect("[]", "photos.getTags?owner_id=2&pid=3");
	}

	static void open(int source) throws Exception {
		AppHarness.signIn();
		QuickMenu.executeCommand(null, new Label(null, "", 3), 0, 0, false);
		act(source);
	}

	static int count() {
		ItemListView grid = (ItemListView) AppHarness.top();
		int i = 0;
		// Counts at most 20 tiles. It stops at a cell with no photo, or when selectIndex left the
		// selection below i, past the end.
		for (; i < 20; i++) {
			grid.selectIndex(i);
			if (tile() == null || grid.getSelectedIndex() != i) {
				break;
			}
		}
		return i;
	}

	static void waitCount(final int n) throws Exception {
		AppHarness.waitFor(n + " tiles", () -> count() == n);
	}

	static unnamed.Photo tile() {
		Object data = ((ItemListView) AppHarness.top()).getSelectedItem().getSelectedCell().getValue();
		// Null when the cell holds no RangeItem.
		return data instanceof RangeItem ? ((RangeItem) data).getPhoto() : null;
	}

	/** Selects the tile whose photo (id) or album (aid, title) has the value. */
	static void select(final String name, final Object value) throws Exception {
		AppHarness.waitFor(name + "=" + value, () -> {
			// Rescans on every check, because the grid fills in the background. It leaves the
			// matching tile selected.
			for (int i = count() - 1; i >= 0; i--) {
				((ItemListView) AppHarness.top()).selectIndex(i);
				// Boxed, so equals() matches the Integer values passed in. "aid" and "title" need
				// the tile to be an Album.
				Object v = name.equals("id") ? new Integer(tile().getId()) : name.equals("aid") ? new Integer(((unnamed.Album) tile()).getAlbumId()) : ((unnamed.Album) tile()).getTitle();
				if (value.equals(v)) {
					return true;
				}
			}
			return false;
		});
	}

	static ItemListView waitItems(final int n) throws Exception {
		AppHarness.waitFor(n + " items", () -> ((ItemListView) AppHarness.top()).getItemCount() == n);
		return (ItemListView) AppHarness.top();
	}

	static void field(String name, String text) throws Exception {
		((TextFieldItem) get(AppHarness.top(), name)).onResult(text, null);
	}
}
