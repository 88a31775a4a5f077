/*
 * Platform-info implementation that maps UI text ids to localized strings and exposes image and
 * file-size preferences from OptionStore. It hands out the shared text buffer and tray menu from
 * Renbebex. It also derives a mode number from the height of the bundled strip image, computing it
 * once and caching it for later calls.
 */
package renbebex;

import javax.microedition.lcdui.Image;

import unnamed.UiScreen;
import unnamed.PlatformInfo;

final class MenuTextProvider extends PlatformInfo {
    /**
     * -1 marks the mode as not yet computed; the first getMode call replaces it with the computed
     * value.
     */
    private int
        cachedMode = -1;

    static final void create() {
        new MenuTextProvider();
    }

    private MenuTextProvider() {
    }

    public final String[] getTextBuffer() {
        return Renbebex.getTextBuffer();
    }

    public final void resetTextBufferIndex() {
        Renbebex.resetTextBufferIndex();
    }

    /**
     * Only the listed ids have a text; any other id returns null.
     */
    public final String getText(final int i) {
        switch (i) {
            case 35:
                return Strings.getString(245);

            case 18:
                return Strings.getString(119);

            case 30:
                return Strings.getString(91);

            case 6:
                return Strings.getString(4);

            case 5:
                return Strings.getString(3);

            case 8:
                return Strings.getString(6);

            case 9:
                return Strings.getString(7);

            case 10:
                return Strings.getString(8);

            case 11:
                return Strings.getString(9);

            case 12:
                return Strings.getString(10);

            case 17:
                return Strings.getString(12);

            case 25:
                return Strings.getString(77);

            case 26:
                return Strings.getString(168);

            case 27:
                return Strings.getString(107);

            case 28:
                return Strings.getString(109);

            case 29:
                return Strings.getString(110);

            case 31:
                return Strings.getString(120);

            case 32:
                return Strings.getString(121);

            case 33:
                return Strings.getString(122);

            case 34:
                return Strings.getString(148);
        }

        return null;
    }

    public final boolean showsFileSizes() {
        return OptionStore.getBool(21);
    }

    public final boolean scalesImages() {
        return OptionStore.getBool(6);
    }

    public final int getImageCacheSizeKb() {
        return OptionStore.getShort(4);
    }

    public final boolean loadsImages() {
        return OptionStore.getBool(5);
    }

    public final UiScreen createTrayMenu(
        final boolean isPopup,
        final int x, final int y
    ) {
        return Renbebex.getTrayMenu(isPopup, x, y);
    }

    /**
     * The image is loaded only on the first call, and every later call returns the cached value.
     */
    public final int getMode() {
        if (this.cachedMode < 0) {
            int mode = 480;

            try {
                Image strip = Image.createImage("/main.png");
                // Integer division: a 32-pixel-tall strip gives 480 / 32 = 15, and a 50-pixel one
                // gives 9.
                mode /= strip.getHeight();
                // Dropping the reference lets the decoded image be collected right away.
                strip = null;
            }

            catch (final Exception e) {
                // A missing or unreadable image, or a zero height that makes the division throw
                // ArithmeticException, falls back to 15.
                mode = 15;
            }

            catch (final OutOfMemoryError e) {
                // Running out of memory while decoding also falls back to 15 instead of
                // propagating.
                mode = 15;
            }

            this.cachedMode = mode;
        }

        return this.cachedMode;
    }
}
