package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Menu entry: an icon with a caption to its right and the action id that the list's listener
 * switches on when the entry is activated.
 */
public class Label extends Widget {

    /** Space between the icon and the caption. */
    private static final int GAP = 3;

    private Tile icon;
    private final int actionId;
    private final TextBlock caption;
    /** Text shown instead of the caption until {@link #clearText()}, or null. */
    private TextBlock notice;

    public Label(Tile icon) {
        // Entries built without an action id get -1.
        this(icon, -1, null);
    }

    public Label(Tile icon, String caption) {
        this(icon, caption, -1);
    }

    public Label(Tile icon, String caption, int actionId) {
        // The caption wraps at the full screen width. A null caption leaves an entry that shows
        // only its icon.
        this(icon, actionId, caption == null ? null : new TextBlock(caption, ScreenCanvas.getScreenWidth()));
    }

    public Label(Tile icon, TextBlock caption) {
        this(icon, -1, caption);
    }

    public Label(Tile icon, int actionId, TextBlock caption) {
        this.icon = icon;
        this.actionId = actionId;
        this.caption = caption;
    }

    /** The action id the entry was made with. */
    public final int getActionId() {
        return actionId;
    }

    /** The text shown next to the icon, or null when the entry shows only its icon. */
    public final String getCaption() {
        TextBlock text = shown();
        return text == null ? null : text.getText();
    }

    /** Shows <code>text</code> instead of the caption until {@link #clearText()}. */
    public final void setText(String text) {
        // The notice also wraps at the screen width. Listeners are notified because the size may
        // change.
        notice = new TextBlock(text, ScreenCanvas.getScreenWidth());
        notifyListeners();
    }

    /** Whether a text set by {@link #setText(String)} is shown instead of the caption. */
    public final boolean hasText() {
        return notice != null;
    }

    /** Shows the caption again. */
    public final void clearText() {
        notice = null;
        notifyListeners();
    }

    private TextBlock shown() {
        // A notice, when set, always wins over the caption.
        return notice != null ? notice : caption;
    }

    public final Tile getImage() {
        return icon;
    }

    /**
     * A null icon is allowed. It measures 0 and is not drawn.
     */
    public final void setImage(Tile icon) {
        this.icon = icon;
        notifyListeners();
    }

    private int iconWidth() {
        return icon == null ? 0 : icon.getWidth();
    }

    private int iconHeight() {
        return icon == null ? 0 : icon.getHeight();
    }

    public int getWidth() {
        TextBlock text = shown();
        if (text == null) {
            return iconWidth();
        }
        // GAP is added only when there is text. An icon of 16 and text of 50 give 16 + 3 + 50 =
        // 69.
        return iconWidth() + GAP + text.getMaxLineWidth();
    }

    public int getHeight() {
        TextBlock text = shown();
        if (text == null) {
            return iconHeight();
        }
        return Math.max(iconHeight(), text.getHeight());
    }

    protected void drawContent(GraphicsWrapper g, int x, int y, int bottom) {
        int height = getHeight();
        if (icon != null) {
            // The icon and the text are each centred vertically in the taller of the two.
            icon.drawAligned(g, x, y + (height - iconHeight()) / 2, Graphics.LEFT | Graphics.TOP);
        }
        TextBlock text = shown();
        if (text != null) {
            text.paint(g, x + iconWidth() + GAP, y + (height - text.getHeight()) / 2, bottom, 0, 0);
        }
    }

    protected String getTitle() {
        // This never returns null. An entry with only an icon gives "".
        String text = getCaption();
        return text == null ? "" : text;
    }
}
