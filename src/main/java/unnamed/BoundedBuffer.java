package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connection;

/**
 * A counter that text scanners move along (a length, a position, a total); also holds the static helpers for
 * parsed JSON values, sizes, streams and URL text.
 */
public final class BoundedBuffer {

	/**
	 * One value serves as length, position and value alike; every getter returns it.
	 */
	private int value;

	public BoundedBuffer(int value) {
		this.value = value;
	}

	public final void setValue(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}

	public final int length() {
		return value;
	}

	public final int position() {
		return value;
	}

	public final void setPosition(int position) {
		value = position;
	}

	/** A parsed JSON number (or a decimal string) as an int; @def when it is neither. */
	public static int toInt(Object o, int def) {
		// Long and Double are cast. A Long beyond int range wraps, and a Double is cut toward
		// zero: 3.9 gives 3, -3.9 gives -3.
		if (o instanceof Integer)
			return ((Integer) o).intValue();
		if (o instanceof Long)
			return (int) ((Long) o).longValue();
		if (o instanceof Double)
			return (int) ((Double) o).doubleValue();
		if (o instanceof String) {
			try {
				// The string is trimmed, so " 12 " gives 12, while "1.5" or "" gives @def.
				return Integer.parseInt(((String) o).trim());
			} catch (NumberFormatException e) {
			}
		}
		return def;
	}

	/** A parsed JSON array, or null when the value is something else. */
	public static Vector toVector(Object o) {
		return o instanceof Vector ? (Vector) o : null;
	}

	/** A parsed JSON object, or null when the value is something else. */
	public static Hashtable toHashtable(Object o) {
		return o instanceof Hashtable ? (Hashtable) o : null;
	}

	/** The object that @map holds under @key, or null. */
	public static Hashtable getNested(Hashtable map, Object key) {
		return map == null ? null : toHashtable(map.get(key));
	}

	public static String asString(Object o) {
		return o instanceof String ? (String) o : null;
	}

	/** The element at @index, or null when the vector is null or shorter. */
	public static Object elementAt(Vector v, int index) {
		return v != null && index >= 0 && index < v.size() ? v.elementAt(index) : null;
	}

	/** Length of a string, array, vector or table; 0 for null. */
	public static int lengthOf(Object o) {
		if (o instanceof String)
			return ((String) o).length();
		if (o instanceof Vector)
			return ((Vector) o).size();
		if (o instanceof Object[])
			return ((Object[]) o).length;
		if (o instanceof Hashtable)
			return ((Hashtable) o).size();
		return 0;
	}

	public static boolean isEmpty(Object o) {
		return lengthOf(o) == 0;
	}

	public static boolean areEqual(byte[] a, byte[] b) {
		// Two nulls are equal; a null and an array are not.
		if (a == null || b == null)
			return a == b;
		if (a.length != b.length)
			return false;
		for (int i = a.length - 1; i >= 0; --i)
			if (a[i] != b[i])
				return false;
		return true;
	}

	/** Closes a stream or a connection, ignoring null and errors. */
	public static void close(Object o) {
		// Only IOException is swallowed. Objects of other types are ignored.
		try {
			if (o instanceof InputStream)
				((InputStream) o).close();
			else if (o instanceof OutputStream)
				((OutputStream) o).close();
			else if (o instanceof Connection)
				((Connection) o).close();
		} catch (IOException e) {
		}
	}

	/** Reads the stream to its end. */
	public static byte[] readBytes(InputStream in) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] chunk = new byte[1024];
		int n;
		// Stops when read returns 0 as well as -1. The stream is not closed.
		while ((n = in.read(chunk)) > 0)
			out.write(chunk, 0, n);
		return out.toByteArray();
	}

	/** The UTF-8 bytes of @s. */
	public static byte[] encode(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Without UTF-8 support the platform's default encoding is used.
			return s.getBytes();
		}
	}

	/** Percent-encodes the UTF-8 bytes of @s, keeping letters, digits and -_.~ as they are. */
	public static String urlEncode(String s) {
		final byte[] bytes = encode(s);
		final StringBuffer buf = new StringBuffer(bytes.length);
		for (int i = 0; i < bytes.length; i++) {
			final int b = bytes[i] & 0xff;
			if (b >= 'a' && b <= 'z' || b >= 'A' && b <= 'Z' || b >= '0' && b <= '9' || b == '-' || b == '_'
					|| b == '.' || b == '~') {
				buf.append((char) b);
			} else {
				// One escape per byte, with upper-case hex digits: "é" becomes "%C3%A9" and a
				// space becomes "%20".
				buf.append('%').append(HEX.charAt(b >> 4)).append(HEX.charAt(b & 15));
			}
		}
		return buf.toString();
	}

	/** Undoes the %XX escapes of a URL (a file URL's path), reading the bytes as UTF-8. */
	public static String urlDecode(String s) {
		final ByteArrayOutputStream out = new ByteArrayOutputStream(s.length());
		final int length = s.length();
		for (int i = 0; i < length; i++) {
			final char c = s.charAt(i);
			int hi, lo;
			// A '%' not followed by two hex digits is kept as it is.
			if (c == '%' && i + 2 < length && (hi = Character.digit(s.charAt(i + 1), 16)) >= 0
					&& (lo = Character.digit(s.charAt(i + 2), 16)) >= 0) {
				out.write(hi << 4 | lo);
				i += 2;
			} else if (c < 0x80) {
				out.write(c);
			} else {
				// A non-ASCII character is written as its UTF-8 bytes, so the whole buffer decodes
				// as UTF-8 together with the escaped bytes.
				final byte[] bytes = encode(String.valueOf(c));
				out.write(bytes, 0, bytes.length);
			}
		}
		final byte[] bytes = out.toByteArray();
		return RecordStoreWrapper.decodeUtf8(bytes, 0, bytes.length);
	}

	/** A byte count as "N B", "N.NN KB" or "N.NN MB". */
	public static String formatSize(long size) {
		// Below 1024 is bytes and below 1048576 (1024 × 1024) is KB. Anything larger is MB; there
		// is no bigger unit.
		if (size < 1024L)
			return new StringBuffer().append(size).append(" B").toString();
		if (size < 1048576L)
			return RecordStoreWrapper.formatDecimal(size, 1024L) + " KB";
		return RecordStoreWrapper.formatDecimal(size, 1048576L) + " MB";
	}

	/** A label as it stands inside a title's brackets: in lower case. */
	public static String toDisplay(String s) {
		return s.toLowerCase();
	}

	/** @s with control and non-ASCII characters written as \\uXXXX, for messages. */
	public static String escape(String s) {
		if (s == null)
			return "null";
		final StringBuffer buf = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			final char c = s.charAt(i);
			if (c >= 0x20 && c < 0x7f) {
				buf.append(c);
			} else {
				buf.append("\\u");
				for (int shift = 12; shift >= 0; shift -= 4)
					buf.append(HEX.charAt(c >> shift & 15));
			}
		}
		return buf.toString();
	}

	/** The MIME type a player needs for a file extension (lower case); audio/mpeg when unknown. */
	public static String mimeTypeOf(String extension) {
		if ("wav".equals(extension))
			return "audio/x-wav";
		if ("amr".equals(extension))
			return "audio/amr";
		if ("mid".equals(extension) || "midi".equals(extension))
			return "audio/midi";
		if ("aac".equals(extension))
			return "audio/aac";
		if ("ogg".equals(extension))
			return "audio/ogg";
		return "audio/mpeg";
	}

	private static final String HEX = "0123456789ABCDEF";
}
