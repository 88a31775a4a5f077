package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;

/**
 * A file or directory on the device, opened through the JSR-75 FileConnection.
 * Takes a "file:///" URL or a path that starts with '/'.
 */
public final class FileConnectionWrapper implements Connection {

	/**
	 * One connection serves all the methods below until close is called.
	 */
	private final FileConnection file;

	/** The names of the file system roots, each ending with '/'. */
	public static Enumeration listRoots() {
		return FileSystemRegistry.listRoots();
	}

	public FileConnectionWrapper(String path) throws IOException {
		file = (FileConnection) Connector.open(path.startsWith("/") ? "file://" + path : path, Connector.READ_WRITE);
	}

	/** Moves this connection to another file or directory, relative to the current directory or "..". */
	public void setFileConnection(String name) throws IOException {
		// The same connection is reused, so no new one has to be opened for each directory
		// visited.
		file.setFileConnection(name);
	}

	public Enumeration list() throws IOException {
		return file.list();
	}

	public String getURL() {
		return file.getURL();
	}

	public long fileSize() throws IOException {
		return file.fileSize();
	}

	public boolean exists() {
		return file.exists();
	}

	public void create() throws IOException {
		file.create();
	}

	public void mkdir() throws IOException {
		file.mkdir();
	}

	public OutputStream openOutputStream() throws IOException {
		return file.openOutputStream();
	}

	public void close() throws IOException {
		file.close();
	}
}
