/*
 * Holds one choice entry's text, optional image, selected flag and check tile, and renders them
 * into a TextBlock as check tile, image and text. The check tile comes from the form tile set at
 * (selected ? 2 : 1) plus a style offset: a selected MULTIPLE entry uses tile 2, and a selected
 * popup row uses 2 + 2 + 1 = 5. Entries always start unselected.
 */
package unnamed;

class ChoiceItem {
    private String text;
    private Tile image;
    private boolean selected;
    private Tile style;

    private ChoiceItem(final String text, final Tile image, final boolean selected, final byte unused) {
        this.text = text;
        this.image = image;
        this.selected = selected;
        this.style = new Tile();
    }

    private TextBlock render(final TextBlock block, final int styleIndex, final boolean copy) {
        // With copy false the block shares this entry's style tile, so a later applyStyleIndex
        // changes the shown check in place.
        final Tile checkbox = copy ? new Tile(style) : style;
        block.clear();
        applyStyle(checkbox, styleIndex);
        block.addImage(checkbox);
        block.addImage(image);
        block.addText(text);
        return block;
    }

    private void applyStyle(final Tile style, final int styleIndex) {
        style.copyFrom(Icons.formImage.getTile((this.selected ? 2 : 1) + styleIndex));
    }

    static TextBlock render(final ChoiceItem item, final TextBlock block, final int styleIndex) {
        return item.render(block, styleIndex, false);
    }

    ChoiceItem(String text, Tile image, boolean selected) {
        this(text, image, false, (byte) 0);
    }

    static boolean setSelected(ChoiceItem item, boolean selected) {
        item.selected = selected;
        return selected;
    }

    static boolean isSelected(ChoiceItem item) {
        return item.selected;
    }

    static void applyStyleIndex(ChoiceItem item, int styleIndex) {
        item.applyStyle(item.style, styleIndex);
    }

    static TextBlock renderCopy(ChoiceItem item, TextBlock block, int styleIndex, boolean copy) {
        return item.render(block, styleIndex, true);
    }

    static String getText(ChoiceItem item) {
        return item.text;
    }
}
