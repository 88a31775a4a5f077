/*
 * Runs a folder-and-file picker. Each navigation queues a DirectoryLoader on one shared worker
 * thread, which refills itemList and updates currentDir, while this class turns row activations,
 * keys and commands into paths. A path is built from currentDir's URL plus the selected row;
 * finishSelection closes currentDir and dismisses the list before reporting the path to the
 * PathListener.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.TextField;

/**
 * Файловый менеджер
 */
public final class FileBrowser implements LayoutCallback, ResultHandler,
		ResultCallback {

	final int mode;
	/**
	 * Static, so all browsers share one queue.
	 */
	private static final TaskThread fileManagerThread = new TaskThread(
			"uiFileManager");
	FileConnectionWrapper currentDir;
	private PathListener listener;
	final ItemLayout itemList;

	public static TaskThread getFileManagerThread() {
		return fileManagerThread;
	}


	/**
	 * Конструктор
	 * 
	 * @param mode
	 *            режим: 0 — выбор папки (файлы не показываются, есть пункт
	 *            создания папки), 2 — изображения, 3 — mp3, 4 — документы
	 * @param listener
	 *            слушатель, который обработает событие выбора файла
	 */
	public FileBrowser(int mode, PathListener listener) {
		this.mode = mode;

		itemList = new ItemLayout();
		itemList.setCommand( ResultCode.IGNORE, 3 );
		itemList.setCommand( ResultCode.CANCEL, 1 );
		itemList.setItemListener( this );
		itemList.setSelectionListener( this );

		openPath("/");

		this.listener = listener;
	}

	public void show() {
		DisplayManager.show(itemList);
	}

	private void openPath(String path) {
		// Loading and listing happen on the worker thread, not on the caller's thread.
		fileManagerThread.enqueuePriority(new DirectoryLoader(this, path));
	}

	/**
	 * Обработчик записей файлового менеджера. Выполянется что-то вроде
	 * перемещения по файлу
	 */
	public void onItemActivated(ItemListView parent, Widget view, int index,
			int x, int y,  int originX, int originY,
			boolean touched) {
		if (parent != itemList) {
			return;
		}
		Label item = (Label) view;
		int kind = item.getActionId();
		// 2 — пункт создания новой папки, 1 — папка
		if (kind == 2) {
			if (currentDir != null) {
				// extra holds the folder URL, which getCurrentPath returns unchanged for the
				// create row; onResult(String, Object[]) appends the typed name to it.
				TextBoxScreen.show(32, TextField.ANY, null,
						this, new Object[] { getCurrentPath() }, false);
			}
		} else if (kind == 1) {
			openPath(item.getText() + '/');
		} else {
			if (mode != 0) {
				finishSelection(getCurrentPath());
			}
		}
	}

	public void onItemLongPressed(ItemListView parent, Widget view, int index,
			int x, int y,  int originX, int originY) {
		// nothing to do
	}

	public void onListKey(ItemListView parent, int keyCode, int code, int duration) {
		// Only code -4 with duration 0 moves up a level.
		if (duration == 0 && code == -4 && parent == itemList) {
			openPath("../");
		}
	}

	public void onResult(UiScreen screen, ResultCode code) {
		if (ResultCode.IGNORE == code) {
			finishSelection(null);
		} else if (ResultCode.CANCEL == code) {
			String path = getCurrentPath();
			if (!path.endsWith("/") || mode == 0) {
				finishSelection(path);
			}
		}
	}

	private String getCurrentPath() {
		String p = (currentDir == null) ? "file:///" : currentDir.getURL();
		Label item = (Label) itemList.getSelectedItem().getSelectedCell();
		int kind = item.getActionId();
		String name = (String) item.getValue();
		// Appends '' for the create row or a row without a value, name plus '/' for a folder, and
		// the bare name for a file.
		name = (name == null || kind == 2) ? "" : ((kind == 1) ? ((name + '/').equals("../") ? "" : name + '/'):name);
		return p + name;
	}

	private void finishSelection(String path) {
		BoundedBuffer.close(currentDir);
		DisplayManager.dismiss(itemList);

		if (listener != null && path != null) {
			listener.onPathSelected(path);
		}
	}

	public void onResult(String textValue, Object[] extra) {
		if (textValue.length() > 0) {
			FileConnectionWrapper folder = null;
			try {
				folder = new FileConnectionWrapper(
						extra[0] + textValue);
				folder.mkdir();
			} catch (final IOException ioe) {
				ioe.printStackTrace();
				DisplayManager.showAlert(PlatformInfo
						.getString(31));
			} catch (SecurityException se) {
				DisplayManager.showAlert(PlatformInfo
						.getString(32));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				BoundedBuffer.close(folder);
			}
			// The empty path makes DirectoryLoader list currentDir again so the new folder shows;
			// an empty name skips all of this.
			openPath("");
		}
	}
}
