/*
 * Two unrelated groups of helpers share this class. Instances made by open wrap one MIDP
 * RecordStore and forward each call, turning every RecordStoreException into the unchecked
 * StoreException. The static part decodes bytes as UTF-8 or Windows-1251 Cyrillic and handles the
 * {U+hex} text that decodeUtf8 writes for code points above 0xFFFF and that consumeUnicodeEscape
 * reads back. It also provides replace, split, join and number formatting.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/** Wraps a record store; also holds string helpers. */
public class RecordStoreWrapper
{
    /**
     * Opens the named store, creating it when createIfNecessary is true; failures surface as
     * StoreException.
     */
    public static RecordStoreWrapper open(String recordStoreName, boolean createIfNecessary) {
        try {
            return new RecordStoreWrapper(RecordStore.openRecordStore(recordStoreName, createIfNecessary));
        } catch(RecordStoreException e) {
            throw new StoreException(e);
        }
    }

    private RecordStoreWrapper(RecordStore recordStore) {
        this.recordStore = recordStore;
    }

    public final int getRecordCount() {
        try {
            return recordStore.getNumRecords();
        } catch(RecordStoreException e) {
            throw new StoreException(e);
        }
    }

    /**
     * RMS record ids start at 1, and getRecord returns a copy, so changing the array leaves the
     * store unchanged.
     */
    public final byte[] getRecord(int recordNumber) {
        try {
            return recordStore.getRecord(recordNumber);
        } catch(RecordStoreException e) {
            throw new StoreException(e);
        }
    }

    public final void addRecord(byte[] data, int offset, int numBytes) {
        try {
            recordStore.addRecord(data, offset, numBytes);
        } catch(RecordStoreException e) {
            throw new StoreException(e);
        }
    }

    public final void setRecord(int recordNumber, byte[] data, int offset, int numBytes) {
        try {
            recordStore.setRecord(recordNumber, data, offset, numBytes);
        } catch(RecordStoreException e) {
            throw new StoreException(e);
        }
    }

    public final int getNextRecordId() {
        try {
            return recordStore.getNextRecordID();
        } catch(RecordStoreException e) {
            throw new StoreException(e);
        }
    }

    public final void deleteRecord(int recordNumber) {
        try {
            recordStore.deleteRecord(recordNumber);
        } catch(RecordStoreException e) {
            throw new StoreException(e);
        }
    }

    public final void close() {
        try {
            recordStore.closeRecordStore();
        } catch(RecordStoreException e) {
            throw new StoreException(e);
        }
    }

    public final int getSize() {
        try {
            return recordStore.getSize();
        } catch(RecordStoreException e) {
            throw new StoreException(e);
        }
    }

    /**
     * Leaves recordStore null, so the record methods need an instance made by open.
     */
    public RecordStoreWrapper() {
    }

    /** Cuts the message at the length a 140-character {@link BoundedBuffer} reaches,
     * reading on while inside a {U+XXXX} substitution. The int arguments are not used.
     */
    public static String truncateToLimit(String message, int limit, int maxLength) {
        final int messageLength = message.length();
        final BoundedBuffer buffer = new BoundedBuffer(140);
        final LimitedWriter lw = new LimitedWriter(buffer);

        for(int i = 0; i < messageLength; i++) {
            // Characters are fed only while a substitution is open or while i is below the
            // buffer's current length.
            if(lw.getStart() >= 0 || i < buffer.length()) {
                consumeUnicodeEscape(lw, i, message);
            }
        }

        // Caps the cut at the message length so substring cannot run past the end.
        return message.substring(0, Math.min(messageLength, buffer.length()));
    }

    /** Runs the string through a {@link LengthCounter} and returns the counted length. */
    public static int displayLength(String s) {
        final int messageLength = s.length();

        final BoundedBuffer buffer = new BoundedBuffer(s.length());
        final LengthCounter lc = new LengthCounter(buffer);

        for(int i = 0; i < messageLength; i++) {
            consumeUnicodeEscape(lc, i, s);
        }

        return buffer.length();
    }

    /**
     * Feeds one character to es. A '{' records its index as the start of a substitution. A '}'
     * while one is open parses the text between them and calls emit with the code and both brace
     * positions, then resets start to -1. Other characters are ignored. Example: in "a{U+1F600}"
     * at i=9 the start is 1, u is "U+1F600" and emit gets (0x1F600, 1, 9).
     */
    public static void consumeUnicodeEscape(EscapeState es, int i, String message) {
        final int prefixLen = "U+".length();

        final char b;

        // a closing brace after an opening one ends a {U+XXXX} substitution.
        if((b = message.charAt(i)) == '}' && es.getStart() >= 0) {

            // message[es.start..i] has to be a valid substitution,
            final String u = message.substring(es.getStart() + 1, i);
            // Braces without the U+ prefix, such as "{abc}", emit nothing but still close the
            // substitution.
            if(u.startsWith("U+")) {
                final int c;
                try {
                    // Non-hex or empty digits, as in "{U+}", throw and close the substitution
                    // without emitting; longer hex values parse, and the cast keeps only their low
                    // 32 bits.
                    c = (int) Long.parseLong(u.substring(prefixLen), 16);
                } catch(NumberFormatException e) {
                    es.setStart(-1);
                    return;
                }

                // maybe emit the code.
                es.emit(c, es.getStart(), i);
            }

            // finally, we're out of the substitution.
            es.setStart(-1);
        } else if(b == '{') {
            // A second '{' before any '}' moves the start, so "{x{U+41}" is read from the later
            // brace.
            es.setStart(i);
        }
    }

    /**
     * Returns null for null input. Otherwise it decodes as UTF-8 when the scan below passes, else
     * maps Windows-1251 Cyrillic when clarifyEncoding is true, else uses the platform default
     * charset.
     */
    public static String decodeBytes(byte[] bytes, boolean clarifyEncoding) {
        if(bytes == null) {
            return null;
        }

        final int bytesLength;
        if((bytesLength = bytes.length) < 0 || 0 + bytesLength > bytes.length) {
            return null;
        }

        boolean isUtf8;

        // check whether the bytes form valid UTF-8
        int remaining = 0;
        int d = 0;
        scan:
        if(bytes != null) {
            // Tracks how many continuation bytes each lead byte announces. A byte matching no lead
            // pattern, or a lead where a 10xxxxxx byte is due, stops the scan as not UTF-8.
            // Example: C3 sets remaining to 1, then A9 passes.
            for(int k = 0; k < bytesLength; k++) {
                int i = bytes[k + d];
                if(remaining-- > 0) {
                    if((i & 0xC0) != 0x80) {
                        isUtf8 = false;
                        break scan;
                    }
                } else {
                    if((i & 0x80) == 0x00) {
                        remaining = 0;
                    } else if((i & 0xE0) == 0xC0) {
                        remaining = 1;
                    } else if((i & 0xF0) == 0xE0) {
                        remaining = 2;
                    } else if((i & 0xF8) == 0xF0) {
                        remaining = 3;
                    } else if((i & 0xFC) == 0xF8) {
                        remaining = 4;
                    } else if((i & 0xFE) == 0xFC) {
                        remaining = 5;
                    } else {
                        isUtf8 = false;
                        break scan;
                    }
                }
            }

            // A sequence cut off at the end, such as a lone C3, leaves remaining above zero and
            // fails.
            isUtf8 = remaining <= 0;
        }
        else {
            isUtf8 = false;
        }

        if(isUtf8) {
            return decodeUtf8(bytes, 0, bytesLength);
        } else if(clarifyEncoding) {
            if(bytes == null || 0 < 0 || bytesLength < 0 || 0 + bytesLength > bytes.length) {
                return null;
            }

            // map Windows-1251 Cyrillic letters to Unicode
            StringBuffer stringBuffer = new StringBuffer(bytesLength);
            // Bytes 0xC0 to 0xFF map in order onto U+0410 to U+044F, and 0xA8 and 0xB8 become
            // U+0401 and U+0451. Every other byte keeps its value as a char. Example: 0xFF becomes
            // 0xFF + 0x410 - 0xC0 = U+044F.
            for (int i = 0; i < bytesLength; i++) {
                char c = (char) (bytes[i + 0] & 0xff);
                if (c == (char) 0xa8) {
                    stringBuffer.append('\u0401');
                } else if (c == (char) 0xb8) {
                    stringBuffer.append('\u0451');
                } else if (c >= (char) 0xc0) {
                    stringBuffer.append((char) (c + 0x410 - 0xc0));
                } else {
                    stringBuffer.append(c);
                }
            }
            return stringBuffer.toString();

        } else {
            return new String(bytes, 0, bytesLength);
        }
    }

    /**
     * Decodes UTF-8, skipping a leading byte order mark; code points above
     * 0xFFFF come out as {U+hex}.
     */
    public static String decodeUtf8(byte[] bytes, int offset, int length) {
        if(bytes == null || offset < 0 || length < 0 || offset + length > bytes.length) {
            return null;
        }

        final StringBuffer buf = new StringBuffer();

        int p = offset;

        // skip a UTF-8 byte order mark (EF BB BF)
        if(length >= 3
                && bytes[offset] == (byte) 0xEF
                && bytes[offset + 1] == (byte) 0xBB
                && bytes[offset + 2] == (byte) 0xBF) {
            p += 3;
        }

        int e = offset + length;
        int c = 0;
        int a;
        while (p < e) {
            a = bytes[p++];
            // Bytes are signed, so a non-negative value is ASCII and is copied straight through.
            if (a >= 0) {
                buf.append((char) a);
            } else {
                // Decodes one multi-byte sequence. b starts as the 6-byte lead pattern 1111110x,
                // and each miss shifts it to the next shorter pattern while n widens the payload
                // mask. On a match, the lead's payload goes in at shift i, and each later round
                // ORs in six bits from a continuation byte. Example: C3 A9 matches at i=6 with
                // n=31, giving 3<<6 | 0x29 = 0xE9.
                int b = -4;
                int n = 1;
                int m = 1;
                for (int i = 30; i >= 0; i -= 6) {
                    if (m != 0) {
                        m = (a & ~n) != b ? 1 : 0;
                        if (m != 0) {
                            n |= n << 1;
                            b <<= 1;
                        } else {
                            c |= (a & n) << i;
                        }
                    } else {
                        c |= (bytes[p++] & 0x3f) << i;
                    }
                }
                // Values that do not fit one char are written as {U+hex}; c is reset either way
                // because the loop ORs into it.
                if (c > 65535) {
                    buf.append('{').
                            append("U+").
                            append(Integer.toHexString(c)).
                            append('}');
                    c = 0;
                } else {
                    buf.append((char) c);
                    c = 0;
                }
            }
        }

        return buf.toString();
    }

    public static String replace(String source, String search, String replacement) {
        return replaceAll(source, search, replacement, false);
    }

    /**
     * Replaces occurrences left to right, resuming after the inserted text, so the inserted text
     * is never searched again: "a" to "ab" in "aa" gives "abab". An empty search, or one equal to
     * the replacement, returns source unchanged.
     */
    public static String replaceAll(String source, String search, String replace, boolean caseInsensitive) {
        if(replace.equals(search) || search.length() == 0) {
            return source;
        }

        int x = 0;
        final int length = search.length();

        String result = source;
        while((x = result.indexOf(search, x)) >= 0) {
            result =
                      result.substring(0, x) +
                    replace +
                    result.substring(x + length);
            x += replace.length();
        }

        return result;
    }

    /**
     * Returns the text between the first left and the next right after it, or null if either is
     * missing or any argument is null; between("k=[v]", "[", "]") is "v".
     */
    public static String between(String source, String left, String right) {
        int x;

        if(source != null && left != null && right != null && (x = source.indexOf(left)) >= 0) {
            x += left.length();
            final int end;
            if((end = source.indexOf(right, x)) >= 0) {
                return source.substring(x, end);
            }
        }

        return null;
    }

    /**
     * Adds one leading zero below 10, so 5 gives "05" and 42 stays "42".
     */
    public static String padTwoDigits(long number) {
        final StringBuffer buf = new StringBuffer();
        if(number < 10) {
            buf.append('0');
        }
        return buf.append(number).toString();
    }

    /** Returns the two-decimal quotient of @x / @y. */
    public static String formatDecimal(long x, long y) {
        // Both parts truncate; x=7 and y=4 give 1 and 700/4%100 = 75, so "1.75". A y of 0 throws
        // ArithmeticException.
        final long whole = x / y;
        final long hundredths = 100L * x / y % 100L;
        return new StringBuffer().append(whole).append('.').append(padTwoDigits(hundredths)).toString();
    }

    /**
     * Every delimiter ends a piece, so empty pieces are kept and there are always delimiters+1
     * entries: "a,,b" gives ["a","","b"] and "" gives [""].
     */
    public static String[] split(String elements, char delimiter){
        final Vector vector = new Vector();

        int x, length = elements.length(), index = 0;

        for(x = 0; x < length; x++){
            if(elements.charAt(x) == delimiter){
                vector.addElement(elements.substring(index, x));
                index = x+1;
            }
        }

        vector.addElement(elements.substring(index));

        final String[] result = new String[vector.size()];
        vector.copyInto(result);

        return result;
    }

    public static String joinVector(Vector chunks, char delimiter) {
        final Object[] objects = new Object[chunks.size()];
        chunks.copyInto(objects);
        return join(objects, delimiter);
    }

    /**
     * Appends each element (null as "null") plus the delimiter, then drops the last delimiter; an
     * empty or null array gives "".
     */
    public static String join(Object[] chunks, char delimiter) {
        final StringBuffer buffer = new StringBuffer();

        if(chunks != null) {
            for(Object o : chunks) {
                buffer.append(o).append(delimiter);
            }

            removeTrailingSeparator(buffer);
        }

        return buffer.toString();
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Drops the last character whatever it is; an empty buffer is left alone.
     */
    public static void removeTrailingSeparator(StringBuffer buf) {
        final int length;
        if((length = buf.length()) > 0) {
            buf.setLength(length - 1);
        }
    }

    private RecordStore recordStore;
}
