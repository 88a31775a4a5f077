package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Decodes the encoded text resources (the language list, the language files, the help lists): their bytes are
 * Base64 text, line breaks allowed; what comes out is the UTF-8 JSON that JsonParser reads.
 */
public final class Decoder {

	/** The bytes that the Base64 text @data stands for; characters outside the alphabet (line breaks) are skipped. */
	public static byte[] decode(byte[] data) {
		final ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 3 / 4);
		int bits = 0;
		int count = 0;
		for (int i = 0; i < data.length; i++) {
			final int c = data[i];
			final int v;
			if (c >= 'A' && c <= 'Z')
				v = c - 'A';
			else if (c >= 'a' && c <= 'z')
				v = c - 'a' + 26;
			else if (c >= '0' && c <= '9')
				v = c - '0' + 52;
			else if (c == '+')
				v = 62;
			else if (c == '/')
				v = 63;
			else if (c == '=')
				break;
			else
				continue;
			bits = bits << 6 | v;
			if (++count == 4) {
				out.write(bits >> 16 & 0xff);
				out.write(bits >> 8 & 0xff);
				out.write(bits & 0xff);
				bits = 0;
				count = 0;
			}
		}
		if (count == 2) {
			out.write(bits >> 4 & 0xff);
		} else if (count == 3) {
			out.write(bits >> 10 & 0xff);
			out.write(bits >> 2 & 0xff);
		}
		return out.toByteArray();
	}
}
