/*
 * Builds a single-page about screen: the constructor assembles one text block from fixed lines,
 * the platform name and locale system properties, and the current free and total heap. It then
 * attaches help, OK and back commands, with this object as the result handler. show pushes the
 * list, and onResult closes it, opens the resource list, or passes a decoded address to the
 * platform.
 */
package renbebex;

import unnamed.ItemListView;
import unnamed.RecordStoreWrapper;
import unnamed.ResultCode;
import unnamed.ResultHandler;
import unnamed.UiScreen;
import unnamed.DisplayManager;
import unnamed.TextBlock;

public final class AboutScreen implements ResultHandler {
	private final ItemListView menu;

	public AboutScreen() {
		menu = new ItemListView(0);
		final StringBuffer buf = new StringBuffer();
		buf.append(RecordStoreWrapper.decodeBytes(new byte[]{}, true)).append('\n').append(RecordStoreWrapper.decodeBytes(new byte[]{}, true));
		buf.append("0.15.45").append('\n').append(RecordStoreWrapper.decodeBytes(new byte[]{}, true)).append(' ').append('\n');
		buf.append(RecordStoreWrapper.decodeBytes(new byte[]{}, true)).append('\n');
		buf.append(RecordStoreWrapper.decodeBytes(new byte[]{}, true)).append('\n').append('\n');
		buf.append(RecordStoreWrapper.decodeBytes(new byte[]{}, true)).append('\n').append('\n');
		buf.append(Strings.getString(81));
		buf.append(':').append(' ').append(System.getProperty("microedition.platform")).append('\n');
		buf.append(Strings.getString(82));
		buf.append(':').append(' ').append(System.getProperty("microedition.locale")).append('\n');
		// Heap figures are whole kilobytes by integer division, so 2,500,000 free bytes shows as
		// 2441. Both values are sampled once, when the screen is built, and are not refreshed.
		buf.append('\n').append(Strings.getString(93)).append(':').append(' ').append(Runtime.getRuntime().freeMemory() / 1024)
				.append('\n');
		buf.append(Strings.getString(94)).append(':').append(' ').append(Runtime.getRuntime().totalMemory() / 1024);
		menu.addItem(new TextBlock(buf.toString(), menu.getClientWidth()));

		menu.setCommand(Commands.helpCommand, 1);
		menu.setCommand(ResultCode.OK, 3);
		menu.setCommand(Commands.backCommand, 2);
		menu.setSelectionListener(this);
	}

	public final void show() {
		DisplayManager.show(menu);
	}

	/**
	 * Codes are compared by identity against the shared command objects, and any other code is
	 * ignored.
	 */
	public final void onResult(final UiScreen screen, ResultCode code) {
		if (code == ResultCode.OK) {
			DisplayManager.dismiss(menu);
		} else if (code == Commands.helpCommand) {
			new ResourceListScreen().show();
		} else if (code == Commands.backCommand) {
			Renbebex.platformRequestEx(RecordStoreWrapper.decodeBytes(new byte[]{}, true));
		}
	}
}
