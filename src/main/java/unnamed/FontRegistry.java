/*
 * Builds, once when the class loads, a table of nine proportional fonts: small, medium and large,
 * each in plain, bold and italic. Each is keyed by an int that ORs a style flag with a size flag;
 * get looks fonts up by that int.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Font;

public final class FontRegistry {

	private static final Hashtable fonts;

	static {
		Hashtable table = new Hashtable(); 
		populate(table, 0x00000001, Font.SIZE_SMALL);
		populate(table, 0x00000002, Font.SIZE_MEDIUM);
		populate(table, 0x00000004, Font.SIZE_LARGE);
		fonts = table;
	}

	private static void populate(Hashtable table, int sizeFlag, int size) {
		// Example: bold medium is 0x200 | 0x2 = 0x202. An id that matches no combination makes get
		// return null.
		table.put(FontRegistry.key(0x00000100 | sizeFlag), new CachedFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, size)));
		table.put(FontRegistry.key(0x00000200 | sizeFlag), new CachedFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, size)));
		table.put(FontRegistry.key(0x00000400 | sizeFlag), new CachedFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, size)));
	}

	private static Object key(int id) {
		return new Integer(id);
	}

	public static CachedFont get(int id) {
		return (CachedFont) fonts.get(key(id));
	}

	/**
	 * Adds up the width of each character, giving 0 for an empty string.
	 */
	public static int measureWidth(CachedFont font, String text) {
		int width = 0;
		for (int i = text.length() - 1; i >= 0; i--) {
			width += font.charWidth(text.charAt(i));
		}
		return width;
	}

}
