/*
 * Loads the shared form tile set once, when the class is first used.
 */
package unnamed;

public final class Icons {

    public static final TileSet formImage;

    static {
        final boolean compress = true;
        final boolean srcXor = false;
        formImage = TileSet.load("/miqui/form.png", srcXor, compress, 0);
    }
}
