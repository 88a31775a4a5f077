/*
 * Provides localized UI text by numeric key. On first use it reads the language list, then the
 * string table for the detected locale, falling back to the table loaded with an empty id if that
 * fails. Later lookups read the static strings array, and the locale field caches the code in use.
 */
package renbebex;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import unnamed.Decoder;
import unnamed.JsonParser;
import unnamed.RecordStoreWrapper;
import unnamed.BoundedBuffer;

public final class Strings {

	private static String[] strings = new String[0];

	private static String[] languages;

	static {
		InputStream json = null;
		ByteArrayInputStream bais = null;
		try {
			Vector array = (Vector) JsonParser.parse(bais = new ByteArrayInputStream(Decoder.decode(BoundedBuffer.readBytes(json =
					strings.getClass().getResourceAsStream("/langs.mqd")))));
			languages = new String[array.size()];
			array.copyInto(languages);
		} catch (Exception e) {
		} finally {
			BoundedBuffer.close(json);
			BoundedBuffer.close(bais);
		}
		try {
			loadStrings(detectLocale());
		} catch (Exception e) {
			try {
				loadStrings("");
			} catch (Exception e2) {
			}
		}
	}

	public static String detectLocale() {
		int i;
		// A saved language index that is in range wins and is cached. Otherwise a cached code is
		// reused, and only after that is the platform locale trimmed at its first hyphen, so
		// "en-US" yields "en".
		if ((i = OptionStore.getInt(8)) >= 0 && i < languages.length) {
			locale = languages[i].toLowerCase();
		}
		if (locale != null) {
			return locale;
		}

		String locale = System.getProperty("microedition.locale");
		int region;
		if ((region = locale.indexOf('-')) > 0) {
			locale = locale.substring(0, region);
		}

		return locale.toLowerCase();
	}

	private static String locale;

	public static int findLocaleIndex() {
		locale = detectLocale();
		// Matching ignores case, and -1 means the detected code is not in the language list.
		for (int i = languages.length - 1; i >= 0; --i) {
			if (languages[i].toLowerCase().equals(locale)) {
				return i;
			}
		}
		return -1;
	}

	public static String[] getLanguages() {
		return languages;
	}

	private static void loadStrings(final String id) throws IOException {
		locale = id;

		InputStream json = null;
		ByteArrayInputStream bais = null;
		try {
			Vector array = (Vector) JsonParser.parse(bais = new ByteArrayInputStream(Decoder.decode(BoundedBuffer.readBytes(json =
					strings.getClass().getResourceAsStream(new StringBuffer().append("/lang_").append(id).toString())))));

			strings = new String[array.size()];
			array.copyInto(strings);
		} finally {
			BoundedBuffer.close(json);
			BoundedBuffer.close(bais);
		}
	}

	public static String getString(final int key) {
		// An out-of-range key returns the key itself as text, so a missing entry 93 shows as "93"
		// instead of failing.
		if (key < 0 || key >= strings.length) {
			return String.valueOf(key);
		}
		return strings[key];
	}

	public static String getLabel(int i) {
		return BoundedBuffer.toDisplay(getString(i));
	}

	public static String getString(final int key, final String suffix) {
		return new StringBuffer().append(getString(key)).append(suffix).toString();
	}

	public static String getString(final int key, final char suffix) {
		return new StringBuffer().append(getString(key)).append(suffix).toString();
	}

	public static String getFormattedString(final int key, final String[] args) {
		String ret = getString(key);
		int i;
		if (args != null) {
			// Placeholders are replaced from the highest index down, so @10 is substituted before
			// @1 could match its first two characters.
			for (i = args.length - 1; i >= 0; --i) {
				ret = RecordStoreWrapper.replace(ret, new StringBuffer().append("@").append(i).toString(), args[i]);
			}
		}
		return ret;
	}

}
