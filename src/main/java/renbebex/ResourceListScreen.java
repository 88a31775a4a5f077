/*
 * Shows a list of titled entries read from a packed JSON resource named after the current locale
 * code, and activating an entry opens a dialog with its body text. The constructor loads and
 * parses the data, fills the list, then registers itself for item events. OK closes the screen.
 */
package renbebex;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

import unnamed.Decoder;
import unnamed.Dialog;
import unnamed.DisplayManager;
import unnamed.ItemListener;
import unnamed.ItemListView;
import unnamed.JsonParser;
import unnamed.ResultCode;
import unnamed.ResultHandler;
import unnamed.BoundedBuffer;
import unnamed.TextBlock;
import unnamed.UiScreen;
import unnamed.Widget;

public final class ResourceListScreen implements ItemListener, ResultHandler {
	private final ItemListView menu;

	private Object[] items;

	public ResourceListScreen() {
		menu = new ItemListView();
		menu.setCommand(ResultCode.OK, 3);
		menu.setSelectionListener(this);
		items = new Object[0];

		// The name has no leading slash, so Class.getResourceAsStream resolves it relative to this
		// class's package.
		final InputStream json = getClass().getResourceAsStream(new StringBuffer().append(Strings.detectLocale()).toString());
		ByteArrayInputStream bais = null;
		try {
			final Vector array = (Vector) JsonParser.parse(bais = new ByteArrayInputStream(Decoder.decode(BoundedBuffer.readBytes(json))));

			items = new Object[array.size()];
			array.copyInto(items);
		} catch (final ClassCastException e) {
			throw e;
		} catch (final Exception e) {
		} finally {
			BoundedBuffer.close(json);
			BoundedBuffer.close(bais);
		}

		populateItems();
		menu.setListener(this);
	}

	public final void show() {
		DisplayManager.show(menu);
	}

	public final void onResult(final UiScreen screen, ResultCode code) {
		if (code == ResultCode.OK) {
			DisplayManager.dismiss(menu);
		}
	}

	private void populateItems() {
		for (int i = 0, e = items.length, width = menu.getClientWidth(); i < e; ++i) {
			final TextBlock item = new TextBlock(itemText(i, 0), width);
			item.setValue(item);
			menu.addItem(item);
		}
	}

	/**
	 * Each entry must convert to a vector whose column 0 is the title and column 1 the body.
	 * Entries that do not convert show a placeholder.
	 */
	private String itemText(final int index, final int column) {
		final Vector data;
		if ((data = BoundedBuffer.toVector(this.items[index])) != null)
			return (String) data.elementAt(column);
		return "<syntax error>";
	}

	public final void onItemLongPressed(ItemListView source, Widget item, int itemNumber, int x, int y, int w, int h) {
	}

	public final void onItemActivated(final ItemListView list, final Widget widget, final int itemNumber, final int x, final int y,
									  final int w, final int h, final boolean access) {
		DisplayManager.show(new Dialog(this.itemText(itemNumber, 1), 25));
	}

}
