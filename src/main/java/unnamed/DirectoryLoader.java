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
			String path2 = this.path;
			String currentName = null;

			Vector fileNames = new Vector();
			owner.itemList.reset();
			if ("../".equals(path2)) {
				decodedUrl = BoundedBuffer.decode(owner.currentDir
						.getURL2());
				currentName = decodedUrl.substring("file:///".length(),
						decodedUrl.length() - 1);
				path2 = currentName.substring(0, currentName.lastIndexOf('/') + 1);
				if (path2.length() == 0) {
					path2 = "/";
				} else {
					currentName = currentName.substring(currentName.lastIndexOf('/') + 1);
				}
				BoundedBuffer.close(owner.currentDir);
				owner.currentDir = null;
			}
			boolean isRootPath = "/".equals(path2);
			String title;
			if (isRootPath) {
				en = FileConnectionWrapper.listRoots();
				title = "/";
				if (owner.currentDir != null) {
					BoundedBuffer.close(owner.currentDir);
					owner.currentDir = null;
				}
			} else {
				if (owner.currentDir == null) {
					owner.currentDir = new FileConnectionWrapper("/" + path2);
				} else if (path2.length() > 0) {
					owner.currentDir.setFileConnection2(path2);
				}

				fileNames.addElement(new Label(Tile.fileSystemIcon.getIcon(2), "../"
						.substring(0, "../".length() - 1), 1));
				if (0 == owner.mode) {
					// пункт создания новой папки
					fileNames.addElement(new Label(
							Tile.fileSystemIcon.getIcon(3), PlatformInfo.getString(34), 2));
				}

				en = owner.currentDir.list2();

				String url = owner.currentDir.getURL2();
				title = BoundedBuffer.decode(url.substring(
						"file:///".length(),
						url.length() - 1));
			}
			String fsRoot = (owner.currentDir == null) ? null : owner.currentDir.getURL2();
			boolean soundOn = PlatformInfo.getInstance().isSoundOn();
			
			int selectedIndex = -1;
			FileConnectionWrapper fc2 = null;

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
			sortIgnoreCase(files);
			sortIgnoreCase(directories);
			files.copyInto(names);
			// файлы сдвигаются за папки, папки идут первыми
			System.arraycopy(names, 0, names, directoryCount, fileCount);
			directories.copyInto(names);

			
			for (String fullPath : names) {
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
					int extStart = ext.lastIndexOf('.') + 1;
					String extension = (extStart > 0 && extStart < ext.length()) ? ext.substring(extStart) : "";
					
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
				if (selectedIndex < 0 && currentName != null 
						&& currentName.equals(actualName)) {
					selectedIndex = fileNames.size();
				}
				Label item = new Label(Tile.fileSystemIcon.getIcon(isDirectory ? 0 : 1), actualName,
						isDirectory ? 1 : 0);
				item.setValue(actualName);
				if (soundOn && fsRoot != null) {
					try {
						fc2 = new FileConnectionWrapper(fsRoot + actualName);
						long size = fc2.fileSize2();
						if (size >= 0) {
							item.setText("[" + BoundedBuffer.formatSize(size)
									+ "]\n" + actualName);
						}
					} catch (Exception e) {
					} finally {
						BoundedBuffer.close(fc2);
					}
				}
				fileNames.addElement(item);
			}
			Widget[] items2 = new Widget[fileNames.size()];
			fileNames.copyInto(items2);
			owner.itemList.suspendRepaint();
			owner.itemList.setTitle(title);
			owner.itemList.arrange(items2);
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

	private static void sortIgnoreCase(Vector vector) {
		boolean result = true;
		while (result) {
			result = false;
			for (int index = vector.size() - 1; index > 0; --index) {
				final String current = vector.elementAt(index).toString();
				final String previous = vector.elementAt(index - 1).toString();
				if (previous.toLowerCase().compareTo(current.toLowerCase()) > 0) {
					result = true;
					vector.setElementAt(previous, index);
					vector.setElementAt(current, index - 1);
				}
			}
		}
	}
}
