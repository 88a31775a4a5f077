/*
 * Rebuilds the file browser's list for one path on the browser's worker thread. It resolves the
 * target folder, lists it (or the file system roots for '/'), puts folders before files with each
 * group sorted by case-insensitive name, drops files the browser's mode does not accept, and hands
 * all rows to the owner's list in one batch. It reads and replaces the owner's currentDir, which
 * FileBrowser also uses to build selected paths.
 */
package unnamed;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Сущность, имплементирующая загрузчик директорий.
 */
final class DirectoryLoader implements Task {
	private final String path;
	private final FileBrowser owner;

	DirectoryLoader(FileBrowser owner, String path) {
		this.owner = owner;
		this.path = path;
	}

	public void run() {
		try {
			Enumeration en;
			String decodedUrl = null;
			String targetPath = this.path;
			String currentName = null;

			Vector rows = new Vector();
			owner.itemList.reset();
			if ("../".equals(targetPath)) {
				decodedUrl = BoundedBuffer.urlDecode(owner.currentDir
						.getURL());
				currentName = decodedUrl.substring("file:///".length(),
						decodedUrl.length() - 1);
				targetPath = currentName.substring(0, currentName.lastIndexOf('/') + 1);
				if (targetPath.length() == 0) {
					targetPath = "/";
				} else {
					currentName = currentName.substring(currentName.lastIndexOf('/') + 1);
				}
				BoundedBuffer.close(owner.currentDir);
				owner.currentDir = null;
			}
			boolean isRootPath = "/".equals(targetPath);
			String title;
			if (isRootPath) {
				en = FileConnectionWrapper.listRoots();
				title = "/";
				if (owner.currentDir != null) {
					BoundedBuffer.close(owner.currentDir);
					owner.currentDir = null;
				}
			} else {
				// An empty targetPath, as sent after a folder is created, keeps currentDir and
				// lists it again.
				if (owner.currentDir == null) {
					owner.currentDir = new FileConnectionWrapper("/" + targetPath);
				} else if (targetPath.length() > 0) {
					owner.currentDir.setFileConnection(targetPath);
				}

				// The '..' row has action id 1 and no value, so activating it opens '../'.
				rows.addElement(new Label(Tile.fileSystemIcon.getTile(2), "../"
						.substring(0, "../".length() - 1), 1));
				if (0 == owner.mode) {
					// пункт создания новой папки
					rows.addElement(new Label(
							Tile.fileSystemIcon.getTile(3), PlatformInfo.getString(34), 2));
				}

				en = owner.currentDir.list();

				String url = owner.currentDir.getURL();
				title = BoundedBuffer.urlDecode(url.substring(
						"file:///".length(),
						url.length() - 1));
			}
			String fsRoot = (owner.currentDir == null) ? null : owner.currentDir.getURL();
			boolean showSizes = PlatformInfo.getInstance().showsFileSizes();
			
			int selectedIndex = -1;
			FileConnectionWrapper file = null;

			Vector files = new Vector();
			Vector directories = new Vector();
			while (en.hasMoreElements()) {
				String f = (String) en.nextElement();
				if (f.endsWith("/")) {
					directories.addElement(f);
				} else {
					files.addElement(f);
				}
			}

			final int directoryCount = directories.size();
			int fileCount = files.size();
			String[] names = new String[directoryCount + fileCount];
			// Example with two folders and three files: files fill names[0..2], arraycopy moves
			// them to names[2..4], then the folders fill names[0..1].
			sortIgnoreCase(files);
			sortIgnoreCase(directories);
			files.copyInto(names);
			// файлы сдвигаются за папки, папки идут первыми
			System.arraycopy(names, 0, names, directoryCount, fileCount);
			directories.copyInto(names);

			
			for (String fullPath : names) {
				// Root names containing any character above 255 are left out.
				if (isRootPath) {
					boolean hasWideChars = false;
					for (int i = fullPath.length() - 1; i >= 0; i--) {
						if (fullPath.charAt(i) > 255) {
							hasWideChars = true;
							break;
						}
					}
					if (hasWideChars) {
						continue;
					}
				}
				String actualName = fullPath;
				
				boolean isDirectory;
				if ((isDirectory = fullPath.endsWith("/"))) {
					actualName = fullPath.substring(0, fullPath.length() - 1);
				} else {
					if (owner.mode == 0) {
						continue;
					}
					String ext = fullPath.toLowerCase();
					// extStart is 0 when there is no dot and equals the length when the name ends
					// with one; both give an empty extension. 'Song.MP3' gives 'mp3'.
					int extStart = ext.lastIndexOf('.') + 1;
					String extension = (extStart > 0 && extStart < ext.length()) ? ext.substring(extStart) : "";
					
					// && binds tighter than ||, so each mode is tested only against its own
					// extension set; other non-zero modes keep every file.
					if (owner.mode == 2
							&& !"png".equals(extension)
							&& !"gif".equals(extension)
							&& !"bmp".equals(extension)
							&& !"jpg".equals(extension)
							&& !"jpeg".equals(extension) || (owner.mode == 3 && !"mp3".equals(extension))
							|| ((owner.mode == 4) && (",doc,docx,xls,xlsx,ppt,pptx,rtf,pdf,png,jpg,gif,psd,mp3,djvu,fb2,ps,".indexOf(","
									+ extension + ",") < 0))) {
						continue;
					}

				}
				// rows.size() is read before this row is added, so it is the row's own index,
				// counting the '..' and create-folder rows.
				if (selectedIndex < 0 && currentName != null 
						&& currentName.equals(actualName)) {
					selectedIndex = rows.size();
				}
				Label item = new Label(Tile.fileSystemIcon.getTile(isDirectory ? 0 : 1), actualName,
						isDirectory ? 1 : 0);
				item.setValue(actualName);
				// Sizes need a folder URL, so none are shown at the root; a failed lookup leaves
				// just the name.
				if (showSizes && fsRoot != null) {
					try {
						file = new FileConnectionWrapper(fsRoot + actualName);
						long size = file.fileSize();
						if (size >= 0) {
							item.setText("[" + BoundedBuffer.formatSize(size)
									+ "]\n" + actualName);
						}
					} catch (Exception e) {
					} finally {
						BoundedBuffer.close(file);
					}
				}
				rows.addElement(item);
			}
			Widget[] widgets = new Widget[rows.size()];
			rows.copyInto(widgets);
			// Repaint is held while title, rows and selection change, so the list is drawn once.
			owner.itemList.suspendRepaint();
			owner.itemList.setTitle(title);
			owner.itemList.arrange(widgets);
			if (selectedIndex >= 0) {
				owner.itemList.setSelectedIndex(selectedIndex, false);
			}
			owner.itemList.resumeRepaint();
		} catch (IOException ioe) {
			ioe.printStackTrace();
			DisplayManager.showAlert(PlatformInfo
					.getString(31));
		} catch (SecurityException se) {
			DisplayManager.showAlert(PlatformInfo
					.getString(32));
		} catch (Exception ignored) {
		}
	}

	/**
	 * Bubble sort on lower-cased names, sweeping from the end and repeating until a sweep swaps
	 * nothing; names equal ignoring case keep their order, since only a strictly greater previous
	 * name moves.
	 */
	private static void sortIgnoreCase(Vector vector) {
		boolean swapped = true;
		while (swapped) {
			swapped = false;
			for (int index = vector.size() - 1; index > 0; --index) {
				final String current = vector.elementAt(index).toString();
				final String previous = vector.elementAt(index - 1).toString();
				if (previous.toLowerCase().compareTo(current.toLowerCase()) > 0) {
					swapped = true;
					vector.setElementAt(previous, index);
					vector.setElementAt(current, index - 1);
				}
			}
		}
	}
}
