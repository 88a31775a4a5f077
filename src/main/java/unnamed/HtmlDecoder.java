/*
 * Decodes character references in one pass and copies every other character as it is; null, or
 * text without '&', comes back as the same object.
 */
package unnamed;

/** Replaces HTML character references (&amp;amp; &amp;lt; &amp;#39; &amp;#x27; ...) by their characters. */
public final class HtmlDecoder {

	private static final String[] NAMES = { "amp", "lt", "gt", "quot", "apos", "nbsp" };
	private static final char[] CHARS = { '&', '<', '>', '"', '\'', '\u00a0' };

	private HtmlDecoder() {
	}

	public static String decode(String html) {
		if (html == null || html.indexOf('&') < 0)
			return html;
		final int length = html.length();
		final StringBuffer buf = new StringBuffer(length);
		for (int i = 0; i < length; i++) {
			final char c = html.charAt(i);
			final int end;
			// A reference must end with ';' at most 10 characters after its '&'. Otherwise, as
			// with an unknown name or a bad number below, only the '&' is copied and the scan goes
			// on with the next character.
			if (c != '&' || (end = html.indexOf(';', i + 1)) < 0 || end - i > 10) {
				buf.append(c);
				continue;
			}
			final String name = html.substring(i + 1, end);
			int code = -1;
			if (name.startsWith("#")) {
				try {
					code = name.startsWith("#x") || name.startsWith("#X") ? Integer.parseInt(name.substring(2), 16)
							: Integer.parseInt(name.substring(1));
				} catch (NumberFormatException e) {
				}
			} else {
				for (int k = NAMES.length - 1; k >= 0; k--)
					if (NAMES[k].equals(name))
						code = CHARS[k];
			}
			if (code < 0) {
				buf.append(c);
				continue;
			}
			// Code points above U+FFFF become {U+hex}, the form JsonParser writes: &#x1F600; gives
			// {U+1f600}.
			if (code > 0xFFFF)
				buf.append("{U+").append(Integer.toHexString(code)).append('}');
			else
				buf.append((char) code);
			// Jumps to the ';' so that the loop's i++ steps past it.
			i = end;
		}
		return buf.toString();
	}
}
