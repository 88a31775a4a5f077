/*
 * Abstract source of platform settings and texts, reached statically. Each subclass constructor
 * stores itself as the shared instance, so the last one built wins. getString forwards to getText
 * and needs such an instance to exist.
 */
package unnamed;

/**
 * Application-wide singleton, registered by the constructor of its subclass.
 */
public abstract class PlatformInfo {
    private static PlatformInfo instance;

    public static PlatformInfo getInstance() {
        return instance;
    }

    public static String getString(int i) {
        return instance.getText(i);
    }

    protected PlatformInfo() {
        instance = this;
    }

    public abstract String[] getTextBuffer();

    public abstract void resetTextBufferIndex();

    public abstract String getText(int i);

    public abstract boolean showsFileSizes();

    public abstract boolean scalesImages();

    public abstract int getImageCacheSizeKb();

    public abstract boolean loadsImages();

    public abstract UiScreen createTrayMenu(boolean asDialog, int x, int y);

    public abstract int getMode();
}
