package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A picture from a URL or a resource, loaded in the background through {@link ImageLoader}; its
 * listeners are told when it arrives.
 */
public final class RemoteImage extends Widget {

    private final String location;
    private final boolean forceFresh;
    private Picture picture;
    private boolean placeholder;

    public RemoteImage(String location) {
        this(location, false, true);
    }

    public RemoteImage(String location, ItemCallback callback) {
        this(location, false, callback);
    }

    /** Loads at once and tells <code>callback</code> when done; <code>forceFresh</code> bypasses the cache. */
    public RemoteImage(String location, boolean forceFresh, ItemCallback callback) {
        this(location, forceFresh, false);
        addListener(callback);
        load();
    }

    public RemoteImage(String location, boolean forceFresh, boolean loadNow) {
        this.location = location;
        this.forceFresh = forceFresh;
        if (loadNow) {
            load();
        }
    }

    public final void load() {
        ImageLoader.loadAsync(this);
    }

    public final String getLocation() {
        return location;
    }

    /** Whether the picture is fetched anew even when pictures are off, and kept out of the cache. */
    public final boolean isForceFresh() {
        return forceFresh;
    }

    /** The loaded picture; null while loading or when only the stand-in is shown. */
    public final Picture getPicture() {
        return placeholder ? null : picture;
    }

    public final void setPicture(Picture picture) {
        setPicture(picture, false);
    }

    /** Shows <code>picture</code>; a placeholder is shown but not reported by {@link #getPicture()}. */
    public final void setPicture(Picture picture, boolean placeholder) {
        this.picture = picture;
        this.placeholder = placeholder;
        notifyListeners();
    }

    public final int getWidth() {
        return picture == null ? 0 : picture.getWidth();
    }

    public final int getHeight() {
        return picture == null ? 0 : picture.getHeight();
    }

    protected final void drawContent(GraphicsWrapper g, int x, int y, int bottom) {
        if (picture != null) {
            g.drawImage(picture, x, y, Graphics.LEFT | Graphics.TOP);
        }
    }

    protected final String getTitle() {
        return location;
    }
}
