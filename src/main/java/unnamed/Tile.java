/*
 * A rectangle of a picture that is drawn centred on a point. draw narrows the clip to the
 * rectangle, draws the whole picture offset so that the rectangle lands there, and then restores
 * the previous clip. drawAligned turns an anchored position into that centre point, and the border
 * only adds to the reported size. Three shared icon sets are loaded statically.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Tile {

    public static final TileSet serverIcon = TileSet.load("/miqui/serv.png", true, false, 0);
    public static final TileSet fileSystemIcon = TileSet.load("/miqui/fs.png", false, true, 0);
    public static final TileSet systemIcon = TileSet.loadGrid("/miqui/sys.png", 3, true);

    /**
     * Same picture and rectangle, with a new border.
     */
    public static Tile withBorder(Tile tile, int border) {
        return new Tile(tile.image, tile.srcX, tile.srcY, tile.width, tile.height, border);
    }

    private Picture image;
    private int srcX;
    private int srcY;
    protected int width;
    protected int height;
    private int border;

    public Tile() {
        srcX = srcY = width = height = border = 0;
    }

    public Tile(Picture source, int srcX, int srcY, int width, int height) {
        this(source, srcX, srcY, width, height, 0);
    }

    public Tile(Picture source, int srcX, int srcY, int width, int height, int border) {
        image = source;
        this.width = width;
        this.height = height;
        this.srcX = srcX;
        this.srcY = srcY;
        this.border = border;
    }

    public Tile(Tile other) {
        copyFrom(other);
    }

    public final void copyFrom(Tile other) {
        image = other.image;
        width = other.width;
        height = other.height;
        srcX = other.srcX;
        srcY = other.srcY;
        border = other.border;
    }

    /**
     * The border counts on both sides: width 16 with border 2 reports 20, while draw uses the bare
     * 16.
     */
    public final int getWidth() {
        return width + 2 * border;
    }

    public final int getHeight() {
        return height + 2 * border;
    }

    /**
     * Anchor edges are converted to the centre: LEFT with x 10 and a reported width of 20 gives
     * 20. Without LEFT or RIGHT, x is already the centre.
     */
    public final void drawAligned(GraphicsWrapper g, int x, int y, int anchor) {
        if ((anchor & Graphics.LEFT) != 0)
            x += getWidth() / 2;
        else if ((anchor & Graphics.RIGHT) != 0)
            x -= getWidth() / 2;

        if ((anchor & Graphics.TOP) != 0)
            y += getHeight() / 2;
        else if ((anchor & Graphics.BOTTOM) != 0)
            y -= getHeight() / 2;

        draw(g, x, y);
    }

    protected void draw(GraphicsWrapper g, int x, int y) {
        if (image == null)
            return;

        // The clip is saved so it can be restored after drawing.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();

        // Moves from the centre to the corner. The picture is then placed srcX and srcY further up
        // and left, so that its rectangle starts at the corner: srcX 32 at corner x 100 draws the
        // picture at 68.
        x -= width / 2;
        y -= height / 2;
        int dstY = y - srcY;
        int dstX = x - srcX;
        g.clipRect(x, y, width, height);
        g.drawImage(image, dstX, dstY, Graphics.LEFT | Graphics.TOP);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public final Picture getImage() {
        return image;
    }

}
