package unnamed;

/**
 * The password kept in the record store: SettingsForm stores the UTF-8 bytes of {@link #toBytes} each turned
 * into 127 - b; {@link #toText} turns them back and reads the text.
 */
public final class TextBytes {

	private TextBytes() {
	}

	public static byte[] toBytes(String text) {
		// Returns plain UTF-8 bytes; the caller applies 127 - b before storing.
		return BoundedBuffer.encode(text);
	}

	public static String toText(byte[] stored) {
		final byte[] bytes = new byte[stored.length];
		for (int i = bytes.length - 1; i >= 0; i--) {
			// Undoes the stored 127 - b per byte. For example, a stored 78 becomes 49.
			bytes[i] = (byte) (127 - stored[i]);
		}
		return RecordStoreWrapper.decodeUtf8(bytes, 0, bytes.length);
	}
}
