/*
 * Splits a picture into equal tiles, row by row and left to right, and returns them by index. load
 * cuts square tiles sized by the picture's shorter side, and loadGrid cuts full-height columns a
 * third of the width wide. Load errors are printed or ignored, and a TileSet is still returned.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

public final class TileSet {

    public static TileSet load(String source) {
        return TileSet.load(source, false, false, 0);
    }

    public static TileSet load(String source, boolean keepSize) {
        return TileSet.load(source, keepSize, false, 0);
    }

    public static TileSet load(String source, boolean keepSize, boolean force, int border) {
        TileSet tiles = new TileSet();
        try {
            tiles.split(ImageLoader.loadScaled(source, keepSize), -1, -1, 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return tiles;
    }

    public static TileSet loadGrid(String source, int rows, boolean keepSize) {
        TileSet gridTiles = new TileSet();
        try {
            Picture image;
            image = ImageLoader.load(source, true);
            // the image is always split into three columns
            gridTiles.split(image, image.getWidth() / 3, -1, 0);
        } catch (Exception ignored) {
        }
        return gridTiles;
    }

    private Tile tiles[];

    /**
     * Negative sizes mean defaults: a width of -1 gives the shorter side, and with a height of -1
     * as well, a square; a height of -1 alone gives the full height. A 48x16 picture gives three
     * 16x16 tiles; a 50x16 picture gives four, the last one starting at x 48.
     */
    private void split(Picture source, int tileWidth, int tileHeight, int border) {
        int width = source.getWidth();
        int height = source.getHeight();

        if (tileWidth < 0) {
            tileWidth = Math.min(width, height);
            if (tileHeight < 0)
                tileHeight = tileWidth;
        } else if (tileHeight < 0)
            tileHeight = height;

        Vector collected = new Vector();

        for (int y = 0; y < height; y += tileHeight)
            for (int x = 0; x < width; x += tileWidth)
                collected.addElement(new Tile(source, x, y, tileWidth, tileHeight, border));

        tiles = new Tile[collected.size()];
        collected.copyInto(tiles);
    }

    public final Tile getTile(int i) {
        // Indexes outside the set give null.
        return (i < 0 || i >= tiles.length) ? null : tiles[i];
    }

    public final int getTileWidth() {
        return BoundedBuffer.isEmpty(tiles) ? 0 : getTile(0).getHeight();
    }

    public final int getTileCount() {
        return tiles.length;
    }

}
