/*
 * Wraps an LCDUI Image and shrinks it by an integer factor with two box-averaging passes, first
 * along rows into an intermediate buffer, then down the columns of that buffer. Static helpers
 * also load an image resource and build the "account.setOnline" call.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public class Picture {
	private Image image;

	public Picture() {
	}

	public static ApiCall createSetOnlineRequest() {
		return new AccountRequest("setOnline");
	}

	public static Picture loadImage(String filename) throws IOException {
		try {
			return wrap(Image.createImage(filename));
		} catch (IOException e) {
			// passed on unchecked, the method declares no exceptions
			throw Picture.<RuntimeException>sneakyThrow(e);
		}
	}

	public static Picture wrap(Image image) {
		// A null image yields a null Picture rather than an empty wrapper.
		if (image == null)
			return null;
		return new Picture(image);
	}

	/**
	 * level must be positive, since zero throws ArithmeticException; the output is w0/level by
	 * h0/level, rounded down.
	 */
	public static Picture downscale(Picture src, int level) {
		final int w0 = src.getWidth();
		final int h0 = src.getHeight();

		final int w1 = w0 / level;
		final int h1 = h0 / level;

		final int nrows = h0;
		final int ncols = w1;

		final int len0 = w0 * h0;
		final int len1 = w1 * h1;

		final int[] loaded = new int[len0];
		final int[] compressed = new int[w1 * h0];
		final int[] target = new int[len1];

		src.image.getRGB(loaded, 0, w0, 0, 0, w0, h0);

		// horizontal pass: every row is shrunk to w1 averaged columns
		for (int row = 0; row < nrows; ++row) {
			// acto counts the samples left before moving to the next source pixel, so each source
			// pixel is summed w1 times and w0 samples span about w0/w1 pixels. With w0 = 4 and
			// level 2, w1 = 2: column 0 sums p0, p0, p1, p1 and divides by 4, giving the mean of
			// p0 and p1.
			int acto = ncols;
			int idx0 = row * w0;
			int a = loaded[idx0] >>> 24;
			int r = (loaded[idx0] >> 16) & 0xff;
			int g = (loaded[idx0] >> 8) & 0xff;
			int b = (loaded[idx0]) & 0xff;

			for (int col = 0; col < ncols; ++col) {
				int ar = 0, re = 0, gr = 0, br = 0;

				for (int z = 0; z < w0; ++z) {
					ar += a;
					re += r;
					gr += g;
					br += b;
					--acto;
					if (acto == 0) {
						++idx0;
						acto = ncols;

						// The final advance of the last row reaches loaded.length, so this guard
						// keeps the read inside the array.
						if (idx0 < loaded.length) {
							a = loaded[idx0] >>> 24;
							r = (loaded[idx0] >> 16) & 0xff;
							g = (loaded[idx0] >> 8) & 0xff;
							b = (loaded[idx0]) & 0xff;
						}
					}
				}

				compressed[col + row * ncols] = ((ar / w0) << 24) | ((re / w0) << 16) | ((gr / w0) << 8) | ((br / w0));
			}
		}

		// vertical pass: every column is shrunk to h1 averaged rows
		for (int col = 0; col < ncols; ++col) {
			int idx0 = col;
			int a = compressed[idx0] >>> 24;
			int r = (compressed[idx0] >> 16) & 0xff;
			int g = (compressed[idx0] >> 8) & 0xff;
			int b = (compressed[idx0]) & 0xff;

			// Same scheme vertically: each value is summed h1 times and the index moves down one
			// row of ncols per advance.
			int acto = h1;

			for (int row = 0; row < h1; ++row) {
				int ar = 0, re = 0, gr = 0, br = 0;

				for (int z = 0; z < h0; ++z) {
					ar += a;
					re += r;
					gr += g;
					br += b;
					--acto;
					if (acto == 0) {
						idx0 += ncols;
						acto = h1;

						if (idx0 < compressed.length) {
							a = compressed[idx0] >>> 24;
							r = (compressed[idx0] >> 16) & 0xff;
							g = (compressed[idx0] >> 8) & 0xff;
							b = (compressed[idx0]) & 0xff;
						}
					}
				}

				target[col + row * ncols] = ((ar / h0) << 24) | ((re / h0) << 16) | ((gr / h0) << 8) | ((br / h0));
			}
		}

		return new Picture(Image.createRGBImage(target, w1, h1, true));
	}

	private Picture(Image image) {
		this.image = image;
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	public Image getImage() {
		return image;
	}

	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
