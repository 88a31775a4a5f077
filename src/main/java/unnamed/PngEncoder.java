/*
 * Encodes an Image as an uncompressed PNG. encode copies the ARGB pixels into rows that each start
 * with a filter byte of 0. zlibStore wraps the rows in stored deflate blocks ending in an Adler-32
 * sum. writeChunk then frames IHDR, IDAT and IEND, each with a CRC-32 taken from a table that crc
 * builds on first use.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Writes an Image as a PNG: 8-bit RGB, or RGBA when @alpha; the pixel rows go into zlib "stored" blocks
 * (CLDC has no java.util.zip), with the CRC-32 and Adler-32 sums worked out here.
 */
public final class PngEncoder {

	private static int[] crcTable;

	private PngEncoder() {
	}

	public static byte[] encode(Image image, boolean alpha) throws IOException {
		final int width = image.getWidth();
		final int height = image.getHeight();
		final int[] argb = new int[width * height];
		image.getRGB(argb, 0, width, 0, 0, width, height);

		final int bytesPerPixel = alpha ? 4 : 3;
		// A 10-pixel RGB row takes 1 + 10 × 3 = 31 bytes.
		final int rowLength = 1 + width * bytesPerPixel;
		final byte[] raw = new byte[rowLength * height];
		for (int y = 0, p = 0, o = 0; y < height; y++) {
			raw[o++] = 0; // filter: none
			for (int x = 0; x < width; x++, p++) {
				final int pixel = argb[p];
				raw[o++] = (byte) (pixel >> 16);
				raw[o++] = (byte) (pixel >> 8);
				raw[o++] = (byte) pixel;
				if (alpha)
					raw[o++] = (byte) (pixel >>> 24);
			}
		}

		// Only a starting size: the raw data, 5 header bytes for each full 65535-byte block, and
		// room for the signature and chunk framing.
		final ByteArrayOutputStream png = new ByteArrayOutputStream(raw.length + raw.length / 65535 * 5 + 64);
		final DataOutputStream out = new DataOutputStream(png);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });

		final ByteArrayOutputStream header = new ByteArrayOutputStream(13);
		final DataOutputStream h = new DataOutputStream(header);
		h.writeInt(width);
		h.writeInt(height);
		h.writeByte(8); // bit depth
		h.writeByte(alpha ? 6 : 2); // colour type
		h.writeByte(0); // compression
		h.writeByte(0); // filter
		h.writeByte(0); // interlace
		writeChunk(out, "IHDR", header.toByteArray());
		writeChunk(out, "IDAT", zlibStore(raw));
		writeChunk(out, "IEND", new byte[0]);
		out.flush();
		return png.toByteArray();
	}

	private static byte[] zlibStore(byte[] data) throws IOException {
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream(data.length + data.length / 65535 * 5 + 11);
		final DataOutputStream out = new DataOutputStream(bytes);
		// zlib header: 0x78 means deflate with a 32K window, and 0x01 makes 0x7801 a multiple of
		// 31, as the check requires.
		out.writeByte(0x78);
		out.writeByte(0x01);
		int offset = 0;
		do {
			// Stored blocks hold at most 65535 bytes, so 70000 bytes go out as 65535 then 4465;
			// with no data, the do-while still writes one empty final block.
			final int length = Math.min(65535, data.length - offset);
			// BFINAL is set only on the last block, with block type 00; LEN and its complement
			// NLEN follow, low byte first.
			out.writeByte(offset + length == data.length ? 1 : 0);
			out.writeByte(length & 0xff);
			out.writeByte(length >> 8);
			out.writeByte(~length & 0xff);
			out.writeByte((~length >> 8) & 0xff);
			out.write(data, offset, length);
			offset += length;
		} while (offset < data.length);

		int a = 1, b = 0;
		for (int i = 0; i < data.length; i++) {
			a = (a + (data[i] & 0xff)) % 65521;
			b = (b + a) % 65521;
		}
		// The Adler-32 of the uncompressed data, high half b and low half a, written big-endian.
		out.writeInt(b << 16 | a);
		out.flush();
		return bytes.toByteArray();
	}

	private static void writeChunk(DataOutputStream out, String type, byte[] data) throws IOException {
		final byte[] typeBytes = type.getBytes();
		out.writeInt(data.length);
		out.write(typeBytes);
		out.write(data);
		// The CRC covers the type and the data but not the length; it starts from all ones and is
		// inverted at the end.
		int crc = crc(0xffffffff, typeBytes);
		crc = crc(crc, data);
		out.writeInt(~crc);
	}

	private static int crc(int crc, byte[] data) {
		if (crcTable == null) {
			final int[] table = new int[256];
			for (int n = 0; n < 256; n++) {
				int c = n;
				for (int k = 0; k < 8; k++)
					c = (c & 1) != 0 ? 0xedb88320 ^ (c >>> 1) : c >>> 1;
				table[n] = c;
			}
			crcTable = table;
		}
		for (int i = 0; i < data.length; i++)
			crc = crcTable[(crc ^ data[i]) & 0xff] ^ (crc >>> 8);
		return crc;
	}
}
