/*
 * Wraps an LCDUI font for width and height queries, and separately offers a static key-value cache
 * kept in one record store. Record 1 holds a format header (the text of the number 1), record 2
 * holds the index that maps each string key to the record id of its value, and later records hold
 * the values. store creates the store and both bookkeeping records when needed; load, contains and
 * removeFolder open it with the create flag false and give null, false or nothing on a
 * StoreException. Every static entry point synchronizes on the class and closes the store in a
 * finally block.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Font;

public class CachedFont {
	
	private Font font;
	
	public CachedFont(Font font) {
		this.font = font;
	}

	final Font getFont() {
		return this.font;
	}
	
	public final int charWidth(char character) {
		return this.font.charWidth(character);
	}

	public final int stringWidth(String text) {
		return this.font.stringWidth(text);
	}

	public final int getHeight() {
		return this.font.getHeight();
	}

	public CachedFont() {
		super();
	}

	/**
	 * Writes value under key, overwriting the existing record when the key is indexed and
	 * appending a new record otherwise. A null key or value throws NullPointerException before the
	 * store is opened.
	 */
	public synchronized static void store(String key, byte[] value) {
		
		if (key == null || value == null) {
			throw new NullPointerException("[RMS] put");
		}

		RecordStoreWrapper store = null;
		
		try {
			store = RecordStoreWrapper.open("RenbeBex-RMS", false);
			// This first pass does not create the store; once the reported size reaches 24576,
			// every key under the cache/ prefix is dropped. Any StoreException here is ignored so
			// the write still runs.
			if (store.getSize() >= 24576) {
				ApiLog.log("Critical RMS size");
				removeEntries(store, "cache/");
			}
		}
		catch (StoreException e) {}
		finally {
			if (store != null)
				closeStore(store);
		}
		
		store = null;
		
		try {

			store = RecordStoreWrapper.open("RenbeBex-RMS", true);
			
			byte[] formatHd = String.valueOf(1).getBytes();
			byte[] formatRec;
			// A header other than the expected one means an unknown layout, so all records are
			// deleted and the header is written again; a matching header is rewritten unchanged.
			if (store.getRecordCount() > 0) {
				formatRec = store.getRecord(1);
				if (!BoundedBuffer.areEqual(formatHd, formatRec)) {
					clearRecords(store);
					store.addRecord(formatHd, 0, formatHd.length);
				}
				else {
					store.setRecord(1, formatHd, 0, formatHd.length);
				}
			}
			else {
				store.addRecord(formatHd, 0, formatHd.length);
			}
			
			if (store.getRecordCount() == 1) {
				// With only the header present, an empty record is added to hold the index, which
				// readIndex then reads as having no entries.
				store.addRecord(null, 0, 0);
			}
			
			Hashtable index = readIndex(store);
			
			if (index.containsKey(key)) {
				store.setRecord(((Integer) index.get(key)).intValue(), value, 0, value.length);
			}
			else {
				// The id is taken before the value is added; writeIndex only replaces record 2, so
				// the addRecord that follows is the call that receives this id.
				index.put(key, new Integer(store.getNextRecordId()));
				writeIndex(store, index);
				store.addRecord(value, 0, value.length);
			}
			
		}
		catch (StoreException e) {
			// Write failures are printed and otherwise swallowed, so the caller cannot tell
			// whether the value was stored.
			e.printStackTrace();
		}
		finally {
			if (store != null)
				closeStore(store);
		}
		
	}

	/**
	 * Returns the stored bytes for key, or null when the key is not indexed, the header does not
	 * match or a StoreException occurs.
	 */
	public synchronized static byte[] load(String key) {

		if (key == null) {
			throw new NullPointerException("[RMS] get");
		}

		RecordStoreWrapper store = null;
		byte[] result = null;

		try {
			
			store = RecordStoreWrapper.open("RenbeBex-RMS", false);
			
			byte[] formatHd = String.valueOf(1).getBytes();
			byte[] formatRec = store.getRecord(1);

			if (BoundedBuffer.areEqual(formatHd, formatRec)) {
				Hashtable index = readIndex(store);
				if (index.containsKey(key)) {
					result = store.getRecord(BoundedBuffer.toInt(index.get(key), -1));
				}
			}

		}
		catch (StoreException e) {}
		finally {
			if (store != null)
				closeStore(store);
		}

		return result;
	}

	/**
	 * Writes back the old bytes followed by data, or just data when nothing is stored yet. load
	 * and store re-enter the class lock, so no other static call runs between the read and the
	 * write.
	 */
	public synchronized static void append(String key, byte[] data) {

		byte[] prevData = load(key);

		ByteArrayOutputStream output = new ByteArrayOutputStream(data.length);
		try {
			if (prevData != null)
				output.write(prevData);
			output.write(data);
		}
		catch (IOException e1) {}

		BoundedBuffer.close(output);
		data = output.toByteArray();

		store(key, data);

	}

	public synchronized static boolean contains(String key) {

		if (key == null) {
			throw new NullPointerException("[RMS] contains");
		}

		RecordStoreWrapper store = null;
		
		try {

			store = RecordStoreWrapper.open("RenbeBex-RMS", false);
			
			byte[] formatHd = String.valueOf(1).getBytes();
			byte[] formatRec = store.getRecord(1);

			if (BoundedBuffer.areEqual(formatHd, formatRec)) {
				return readIndex(store).containsKey(key);
			}
			
		}
		catch (StoreException e) {}
		finally {
			if (store != null)
				closeStore(store);
		}

		return false;

	}

	/**
	 * Decodes record 2 as repeated pairs of a modified-UTF-8 key and a 4-byte int id until the
	 * data ends; an IOException also stops the loop and keeps the pairs read so far.
	 */
	private static Hashtable readIndex(RecordStoreWrapper store) {

		Hashtable index = new Hashtable();

		byte[] data = store.getRecord(2);

		if (data != null) {

			ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
			DataInputStream dataStream = new DataInputStream(byteStream);

			try {
				for (;;) {
					index.put(dataStream.readUTF(), new Integer(dataStream.readInt()));
				}
			}
			catch (EOFException e) {}
			catch (IOException e) {}

			BoundedBuffer.close(dataStream);
			BoundedBuffer.close(byteStream);

		}

		return index;

	}

	/**
	 * Writes every entry in the key and int pair format that readIndex expects and replaces record
	 * 2; if a write fails, record 2 is left unchanged.
	 */
	private static void writeIndex(RecordStoreWrapper store, Hashtable index) {

		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		DataOutputStream dataStream = new DataOutputStream(byteStream);

		Enumeration enu = index.keys();
		while (enu.hasMoreElements()) {
			String key = (String) enu.nextElement();
			try {
				dataStream.writeUTF(key);
				dataStream.writeInt(BoundedBuffer.toInt(index.get(key), -1));
			}
			catch (IOException e) {
				BoundedBuffer.close(dataStream);
				BoundedBuffer.close(byteStream);
				return;
			}
		}

		byte[] data = byteStream.toByteArray();

		BoundedBuffer.close(dataStream);
		BoundedBuffer.close(byteStream);

		store.setRecord(2, data, 0, data.length);

	}

	/**
	 * Deletes ids from the record count down to 1, stopping at the first StoreException.
	 */
	private static void clearRecords(RecordStoreWrapper store) {
		try {
			for (int count = store.getRecordCount(); count > 0; count--) {
				store.deleteRecord(count);
			}
		}
		catch (StoreException e) {}
	}

	private static void closeStore(RecordStoreWrapper store) {
		try {
			store.close();
		}
		catch (StoreException e) {}
	}

	public synchronized static void removeFolder(String folder) {
		RecordStoreWrapper store = null;
		try {
			store = RecordStoreWrapper.open("RenbeBex-RMS", false);
			removeEntries(store, folder);
		}
		catch (StoreException e) {}
		finally {
			if (store != null)
				closeStore(store);
		}
	}

	/**
	 * A name ending in / removes every key with that prefix, so cache/ removes cache/a and
	 * cache/b/c; any other name removes only that exact key. The pruned index is then written
	 * back.
	 */
	private static void removeEntries(RecordStoreWrapper store, String folder) {

		if (folder == null) {
			throw new NullPointerException("[RMS] deleteFolder");
		}

		boolean isFolder = folder.endsWith("/");
		Hashtable index = readIndex(store);

		Enumeration enu = index.keys();
		while (enu.hasMoreElements()) {
			String key = (String) enu.nextElement();
			if ((isFolder && key.startsWith(folder)) || (!isFolder && key.equals(folder))) {
				store.deleteRecord(BoundedBuffer.toInt(index.get(key), -1));
				index.remove(key);
			}
		}

		writeIndex(store, index);

	}

}
