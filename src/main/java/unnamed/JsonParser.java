/*
 * Parses a whole UTF-8 stream as one JSON value. parse reads all the bytes, decodes them with
 * RecordStoreWrapper.decodeUtf8 and hands the text to a recursive-descent reader, where readValue
 * picks the reader by the first character. Every reader shares the one cursor pos: it starts on
 * the first character of its value and leaves pos just past it. Any syntax problem becomes an
 * IllegalArgumentException that carries the cursor position.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reads JSON (UTF-8) into Hashtable (object), Vector (array), String, Integer (Long when it does not fit,
 * Double with a fraction or exponent), Boolean and null. An object's null members are left out, as a Hashtable
 * holds no null. Characters above U+FFFF come out as {U+hex}, as {@link RecordStoreWrapper#decodeUtf8} writes them.
 */
public final class JsonParser {

	private final String text;
	/**
	 * Only moves forward, except in readNumber, which rewinds it to the number's start before
	 * failing.
	 */
	private int pos;

	private JsonParser(String text) {
		this.text = text;
	}

	/** Parses the whole stream; throws IllegalArgumentException when it is not one JSON value. */
	public static Object parse(InputStream in) {
		final byte[] bytes;
		try {
			bytes = BoundedBuffer.readBytes(in);
		} catch (IOException e) {
			// Only the exception's text is kept; rethrowing unchecked means parse needs no throws
			// clause.
			throw new RuntimeException(e.toString());
		}
		final JsonParser parser = new JsonParser(RecordStoreWrapper.decodeUtf8(bytes, 0, bytes.length));
		final Object value = parser.readValue();
		// Only whitespace may follow the top value: for "1 2" the reader stops at the 2, and parse
		// throws.
		parser.skipSpace();
		if (parser.pos < parser.text.length())
			throw parser.error();
		return value;
	}

	private Object readValue() {
		skipSpace();
		if (pos >= text.length())
			throw error();
		final char c = text.charAt(pos);
		switch (c) {
		case '{':
			return readObject();
		case '[':
			return readArray();
		case '"':
			return readString();
		case 't':
			readWord("true");
			return Boolean.TRUE;
		case 'f':
			readWord("false");
			return Boolean.FALSE;
		case 'n':
			readWord("null");
			return null;
		// Any other first character, including a stray ',' or '}', ends here: the scan finds no
		// number text, both parses fail, and an error is thrown.
		default:
			return readNumber();
		}
	}

	private Hashtable readObject() {
		final Hashtable object = new Hashtable();
		pos++;
		skipSpace();
		if (peek() == '}') {
			pos++;
			return object;
		}
		while (true) {
			skipSpace();
			if (peek() != '"')
				throw error();
			final String key = readString();
			skipSpace();
			if (peek() != ':')
				throw error();
			pos++;
			final Object value = readValue();
			// Dropping nulls means a later null never clears an earlier value: {"a":1,"a":null}
			// keeps a=1, while two non-null values for one key keep the last.
			if (value != null)
				object.put(key, value);
			skipSpace();
			final char c = peek();
			// The separator is consumed before it is checked, so an error here reports the
			// position just past the bad character. A trailing comma fails at the next key's quote
			// check.
			pos++;
			if (c == '}')
				return object;
			if (c != ',')
				throw error();
		}
	}

	private Vector readArray() {
		final Vector array = new Vector();
		pos++;
		skipSpace();
		if (peek() == ']') {
			pos++;
			return array;
		}
		while (true) {
			array.addElement(readValue());
			skipSpace();
			final char c = peek();
			pos++;
			if (c == ']')
				return array;
			if (c != ',')
				throw error();
		}
	}

	private String readString() {
		final StringBuffer buf = new StringBuffer();
		pos++;
		while (true) {
			if (pos >= text.length())
				throw error();
			char c = text.charAt(pos++);
			if (c == '"')
				return buf.toString();
			if (c != '\\') {
				buf.append(c);
				continue;
			}
			if (pos >= text.length())
				throw error();
			switch (c = text.charAt(pos++)) {
			case 'b':
				buf.append('\b');
				break;
			case 'f':
				buf.append('\f');
				break;
			case 'n':
				buf.append('\n');
				break;
			case 'r':
				buf.append('\r');
				break;
			case 't':
				buf.append('\t');
				break;
			case 'u': {
				final char high = readHex();
				if (high >= 0xD800 && high < 0xDC00 && text.startsWith("\\u", pos)) {
					pos += 2;
					final char low = readHex();
					if (low >= 0xDC00 && low < 0xE000) {
						final int code = 0x10000 + ((high - 0xD800) << 10) + (low - 0xDC00);
						buf.append("{U+").append(Integer.toHexString(code)).append('}');
					} else {
						// The second escape is consumed even when it is not a low surrogate; both
						// units are then kept as they are.
						buf.append(high).append(low);
					}
				} else {
					buf.append(high);
				}
				break;
			}
			case '"':
			case '\\':
			case '/':
				buf.append(c);
				break;
			default:
				throw error();
			}
		}
	}

	private char readHex() {
		if (pos + 4 > text.length())
			throw error();
		try {
			final char c = (char) Integer.parseInt(text.substring(pos, pos + 4), 16);
			pos += 4;
			return c;
		} catch (NumberFormatException e) {
			throw error();
		}
	}

	private Object readNumber() {
		final int start = pos;
		boolean integral = true;
		if (peek() == '-')
			pos++;
		// Digits and any of . e E + - are taken into the number; any non-digit marks it
		// non-integral, and the Java parsers decide whether the text is valid.
		while (pos < text.length()) {
			final char c = text.charAt(pos);
			if (c == '.' || c == 'e' || c == 'E' || c == '+' || c == '-')
				integral = false;
			else if (c < '0' || c > '9')
				break;
			pos++;
		}
		final String number = text.substring(start, pos);
		try {
			// 42 gives an Integer and 3000000000 a Long. Twenty digits overflow Long.parseLong and
			// fall through to a Double.
			if (integral) {
				final long value = Long.parseLong(number);
				if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE)
					return new Integer((int) value);
				return new Long(value);
			}
		} catch (NumberFormatException e) {
			// too long for a long: read it as a double
		}
		try {
			return new Double(Double.parseDouble(number));
		} catch (NumberFormatException e) {
			pos = start;
			throw error();
		}
	}

	private void readWord(String word) {
		if (!text.startsWith(word, pos))
			throw error();
		pos += word.length();
	}

	private char peek() {
		if (pos >= text.length())
			throw error();
		return text.charAt(pos);
	}

	private void skipSpace() {
		char c;
		while (pos < text.length() && ((c = text.charAt(pos)) == ' ' || c == '\n' || c == '\r' || c == '\t'))
			pos++;
	}

	/**
	 * Returns the exception instead of throwing it, so call sites write throw error() and the
	 * compiler sees that control stops there.
	 */
	private IllegalArgumentException error() {
		return new IllegalArgumentException("[JSON] bad value at " + pos);
	}
}
