/*
 * Base class for full-screen UI pages; it draws the shared chrome and turns raw input into
 * commands. It paints a background, lets the subclass paint, then draws a header bar (clock,
 * battery, signal, indicator icons, optional title) and a bottom soft-key bar listing up to three
 * commands. Key and pointer input are queued as tasks on one shared priority thread and reach
 * handleKey or handlePointer only if the screen is still active. Those handlers first try soft
 * keys, the tray menu and the screen switcher, then pass anything left to the subclass hooks.
 * Static state (palette, device status, indicators) is shared by every screen and refreshed every
 * 20 seconds by a timer.
 */
package unnamed;

import java.io.InputStream;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public abstract class UiScreen extends Widget {
    /**
     * Eleven skin colours, filled by loadSkin; paintScreen reads slot 0 for the background, 4 and
     * 5 for the header bar and its text, and 6 and 7 for the soft-key bar and its labels.
     */
    private static final int[] palette = new int[11];
    private static int skinIndex = 0;
    /**
     * Vertical padding above and below the soft-key labels; it is larger when the device supports
     * a pointer, which makes the bar easier to tap.
     */
    private static final int gap = DeviceInfo.supportsPointer ? 8 : 2;
    /**
     * One shared queue for every screen, so key and pointer tasks from all screens run one at a
     * time in queue order.
     */
    private static final TaskThread eventQueue = new TaskThread("uiCanvas");
    private static final CachedFont font = FontRegistry.get(513);
    private static final CachedFont softKeyFont = FontRegistry.get(513);
    private static String clockText = "";
    /**
     * -1 means the level is unknown and its icon is left out; otherwise it is a percentage from
     * refreshDeviceStatus.
     */
    private static int batteryLevel = -1;
    private static int signalLevel = -1;
    /**
     * Array shared by reference with whoever called setIndicators; true means that icon from
     * iconStrip is not drawn.
     */
    private static boolean[] hiddenIndicators;
    private static TileSet iconStrip;
    /**
     * Nesting depth of suspendRepaint calls; while it is non-zero, requestRepaint does nothing and
     * paintScreen draws nothing.
     */
    private volatile int suspendCount = 0;
    private String title;
    private ResultHandler selectionListener;
    private ResultCode leftCommand;
    private ResultCode middleCommand;
    private ResultCode rightCommand;
    private boolean active;
    private boolean keyConsumed;
    /**
     * Top-left corner of the screen on the canvas; every chrome coordinate and hit test is offset
     * by it.
     */
    private volatile int originX;
    private volatile int originY;

    public static int getPaletteColor(int index) {
        return palette[index];
    }

    /**
     * Reads a JSON resource from the classpath and returns it only if it is a list whose entries
     * are all two-string pairs. It returns null if the resource is missing or any entry fails the
     * check.
     */
    public static Vector loadResourceTable(String path) {
        InputStream in;
        if ((in = font.getClass().getResourceAsStream(path)) != null) {
            Vector table = BoundedBuffer.toVector(JsonParser.parse(in));
            BoundedBuffer.close(in);
            int i;
            for(i = table.size() - 1; i >= 0; --i) {
                Vector entry;
                // Any single bad entry rejects the whole table instead of being skipped, so
                // callers can index any entry as a string pair.
                if ((entry = BoundedBuffer.toVector(table.elementAt(i))) == null || entry.size() != 2 || !(entry.elementAt(0) instanceof String) || !(entry.elementAt(1) instanceof String)) {
                    return null;
                }
            }

            return table;
        } else {
            return null;
        }
    }

    public static void setSkinIndex(int index) {
        skinIndex = index;
    }

    /**
     * Rebuilds the palette, always starting from the built-in defaults, so skin 0, a missing table
     * or a bad skin file all leave the default colours in place.
     */
    public static void loadSkin(String prefix, String jsonPrefix) {
        int[] defaultColors;
        System.arraycopy(defaultColors = new int[]{3618615, 4687337, 16777215, 4682653, 7500402, 16777215, 7500402, 16777215, 16777215, 0, 6579300}, 0, palette, 0, defaultColors.length);
        int skin;
        // skinIndex is 1-based into the skin table; an index above the table size is ignored.
        // Element 1 of the chosen pair is the file name appended to jsonPrefix.
        if ((skin = skinIndex) != 0) {
            Vector skins;
            if ((skins = loadResourceTable(prefix)) != null && skin <= skins.size()) {
                Vector entry = BoundedBuffer.toVector(skins.elementAt(skin - 1));
                InputStream in;
                if ((in = font.getClass().getResourceAsStream(jsonPrefix + entry.elementAt(1))) != null) {
                    Vector vec = BoundedBuffer.toVector(JsonParser.parse(in));
                    BoundedBuffer.close(in);
                    // A colour list of the wrong length is ignored as a whole. Within a list of
                    // the right length, any element that is not a number keeps its default through
                    // toInt's fallback.
                    if (vec != null && vec.size() == palette.length) {
                        for(int i = palette.length - 1; i >= 0; --i) {
                            palette[i] = BoundedBuffer.toInt(vec.elementAt(i), palette[i]);
                        }
                    }

                }
            }
        }
    }

    public static void setIconStrip(TileSet strip) {
        iconStrip = strip;
    }

    /**
     * Takes the caller's array by reference and marks every indicator hidden; the icons then
     * appear one by one through showIndicator.
     */
    public static void setIndicators(boolean[] flags) {
        hiddenIndicators = flags;
        if (flags != null) {
            for(int i = hiddenIndicators.length - 1; i >= 0; --i) {
                hiddenIndicators[i] = true;
            }
        }

    }

    /**
     * Does nothing until setIndicators has supplied an array. index must be within that array.
     */
    public static void showIndicator(int index, boolean shown) {
        if (hiddenIndicators != null) {
            hiddenIndicators[index] = !shown;
            ScreenCanvas.requestRepaint();
        }

    }

    /**
     * Refreshes the static status shown in every header (clock text, battery and signal
     * percentages), may force a collection when memory is low, and then repaints.
     */
    private static void refreshDeviceStatus() {
        int now;
        clockText = Clock.formatDate(now = Clock.now(), false);
        String props;
        // The battery property can end in a '%' sign (character 37), so the value is cut there
        // before parsing. If the result does not parse, a second property is tried, and -1 remains
        // if both fail.
        if ((props = System.getProperty("com.nokia.mid.batterylevel")) != null && props.indexOf(37) >= 0) {
            props = props.substring(0, props.indexOf(37));
        }

        if ((batteryLevel = BoundedBuffer.toInt(props, -1)) < 0) {
            batteryLevel = BoundedBuffer.toInt(System.getProperty("batterylevel"), -1);
        }

        String signal;
        if (!BoundedBuffer.isEmpty(signal = System.getProperty("com.nokia.mid.networksignal"))) {
            // A first digit of zero or non-numeric text makes it retry with two characters. The
            // reading is then scaled from a 0-7 range to a percentage, e.g. 5 becomes 5*100/7 =
            // 71. If the property is empty, the previous signalLevel is kept.
            if ((signalLevel = BoundedBuffer.toInt(signal.substring(0, 1), -1)) <= 0 && signal.length() > 1) {
                signalLevel = BoundedBuffer.toInt(signal.substring(0, 2), -1);
            }

            if (signalLevel > 0) {
                signalLevel = signalLevel * 100 / 7;
            }
        }

        // 32768 bytes free is the threshold that triggers an explicit collection.
        if (Runtime.getRuntime().freeMemory() < 32768L) {
            System.gc();
            if (Runtime.getRuntime().freeMemory() < 32768L) {
                // Requests more than the whole heap; the expected failure is ignored.
                try {
                    byte[] pad;
                    pad = new byte[(int)Runtime.getRuntime().totalMemory() + 524288];
                    ++pad[0];
                } catch (OutOfMemoryError e) {
                }
            }
        }

        ScreenCanvas.requestRepaint();
    }

    public abstract void paint(GraphicsWrapper gfx);

    public abstract void invalidate();

    public abstract void onKey(int keyCode, int action, int eventType);

    public void onRemoved() {
    }

    /**
     * Key events are queued, not handled on the caller's thread; the screen's active state is
     * checked when the task runs.
     */
    public final void dispatchKey(int keyCode, int eventType) {
        eventQueue.enqueuePriority(new KeyEventTask(this, keyCode, eventType));
    }

    /**
     * Queued like key events, so the flag is cleared only after the key events already waiting
     * have run.
     */
    protected final void resetKeyConsumed() {
        eventQueue.enqueuePriority(new KeyFlagResetTask(this));
    }

    public void onTap(PointerEvent ev) {
    }

    public void onDrag(PointerEvent ev) {
    }

    public void onLongPress(PointerEvent ev) {
    }

    public final void dispatchPointerEvent(PointerEvent ev, int action) {
        eventQueue.enqueuePriority(new PointerEventTask(this, ev, action));
    }

    /**
     * position 1, 2 or 3 picks the left, middle or right slot; any other value changes nothing.
     */
    public void setCommand(ResultCode command, int position) {
        boolean wasEmpty = this.leftCommand == null && this.middleCommand == null && this.rightCommand == null;
        switch(position) {
        case 1:
            this.leftCommand = command;
            break;
        case 2:
            this.middleCommand = command;
            break;
        case 3:
            this.rightCommand = command;
        }

        // Layout is invalidated only when the bar appears or disappears, because only that changes
        // getSoftKeyBarHeight between 0 and non-zero.
        if (wasEmpty != (this.leftCommand == null && this.middleCommand == null && this.rightCommand == null)) {
            this.invalidate();
        }

    }

    /**
     * Also drops the selection listener, so soft keys and shortcuts do nothing until a new
     * listener is set.
     */
    public final void clearCommands() {
        boolean wasNonEmpty = this.leftCommand != null || this.middleCommand != null || this.rightCommand != null;
        this.leftCommand = this.middleCommand = this.rightCommand = null;
        this.selectionListener = null;
        if (wasNonEmpty) {
            this.invalidate();
        }

        this.requestRepaint();
    }

    private boolean hasCommand(ResultCode target) {
        return this.leftCommand == target || this.rightCommand == target || this.middleCommand == target;
    }

    public final void setSelectionListener(ResultHandler listener) {
        this.selectionListener = listener;
    }

    /**
     * Draws in layers, so the header and soft-key bar always cover whatever the subclass painted
     * beneath them.
     */
    public final void paintScreen(GraphicsWrapper g) {
        if (this.suspendCount != 0) {
            return;
        }

        this.paintBackground(g);
        this.paint(g);

        int titleHeight;
        if ((titleHeight = this.getTitleHeight()) != 0) {
            int width = this.getWidth();
            int left;
            int right = (left = this.originX) + width;
            int top = this.originY;

            this.paintBevelBar(g, left, top, width, titleHeight, palette[4], 1);
            g.setColor(1447446);
            g.drawLine(left, top + titleHeight - 1, right, top + titleHeight - 1);
            g.setFont(font);
            g.setColor(palette[5]);
            int textY = top + 2;
            int textHeight;
            int textCenterY = textY + (textHeight = getTextRowHeight()) / 2;
            int leftBound = left + DeviceInfo.PAD + 1;
            int rightBound = right - 1;
            // centerRight and centerLeft start as the free width on each side of the centred
            // clock; each icon placed on a side subtracts its width plus 1 from that side's
            // budget.
            int centerRight = (width - font.stringWidth(clockText)) / 2 - DeviceInfo.PAD - 1;
            int centerLeft = centerRight;

            g.drawString(clockText, left + width / 2, textY + (textHeight - font.getHeight()) / 2, 17);

            int iconSize;
            Tile tile;
            int stripIconWidth;
            // Tile 0 of the system icons gives the common icon size; the same variable is reused
            // later to hold the title's width.
            iconSize = (tile = Tile.systemIcon.getTile(0)).getWidth();
            int indicatorX;
            // The empty battery (tile 0) is drawn first; the filled tile 1 is then clipped to the
            // charge, e.g. a 20 px icon at 50% shows 20*50/100 = 10 px.
            if (batteryLevel >= 0) {
                tile.drawAligned(g, rightBound, textCenterY, 10);
                // The filled icon is drawn clipped to the battery percentage.
                super.saveClip(g);
                g.clipRect(rightBound - iconSize, textY, iconSize * batteryLevel / 100, textHeight);
                Tile.systemIcon.getTile(1).drawAligned(g, rightBound, textCenterY, 10);
                super.restoreClip(g);
                centerLeft -= iconSize + 1;
                rightBound -= iconSize + 1;
            }

            // The signal icon sits at the left edge, clipped to signalLevel per cent of its width
            // the same way.
            if (signalLevel >= 0) {
                super.saveClip(g);
                g.clipRect(leftBound, textY, iconSize * signalLevel / 100, textHeight);
                Tile.systemIcon.getTile(2).drawAligned(g, leftBound, textCenterY, 6);
                super.restoreClip(g);
                leftBound += iconSize + 1;
                centerRight -= iconSize + 1;
            }

            // Indicators are drawn only if the strip has a tile for every flag.
            if (iconStrip != null && hiddenIndicators != null && hiddenIndicators.length <= iconStrip.getTileCount()) {
                stripIconWidth = iconStrip.getTile(0).getWidth();

                // Walks from the last indicator back. Each shown icon goes on the left while the
                // left budget fits it, then on the right. Once neither side fits, all remaining
                // indicators are dropped.
                for(int i = hiddenIndicators.length - 1; i >= 0; --i) {
                    if (!hiddenIndicators[i]) {
                        int align;
                        if (centerRight >= stripIconWidth) {
                            align = 4;
                            indicatorX = leftBound;
                            leftBound += stripIconWidth + 1;
                            centerRight -= stripIconWidth + 1;
                        } else {
                            if (centerLeft < stripIconWidth) {
                                break;
                            }

                            align = 8;
                            indicatorX = rightBound;
                            rightBound -= stripIconWidth + 1;
                            centerLeft -= stripIconWidth + 1;
                        }

                        iconStrip.getTile(i).drawAligned(g, indicatorX, textCenterY, align | 2);
                    }
                }
            }

            int titleBaseline;
            if (this.title != null) {
                titleBaseline = textY + (textHeight + 2);

                // A title narrower than the screen is centred; a wider one is drawn from the left
                // edge and runs past the right edge.
                if ((iconSize = font.stringWidth(this.title)) < width) {
                    g.drawString(this.title, left + width / 2, titleBaseline, 17);
                } else {
                    g.drawString(this.title, left, titleBaseline, 20);
                }
            }
        }

        int barHeight;
        // A height of 0 means there are no commands, so no bar is drawn and getBodyBottom reaches
        // the screen bottom.
        if ((barHeight = this.getSoftKeyBarHeight()) != 0) {
            int barWidth = this.getWidth();
            int barY = this.getHeight() - barHeight + this.originY;
            int plankLeft = this.originX;
            this.paintBevelBar(g, plankLeft, barY, barWidth, barHeight, palette[6], 1);
            g.setColor(1447446);
            g.drawLine(plankLeft, barY, plankLeft + barWidth - 1, barY);
            g.setFont(softKeyFont);
            g.setColor(palette[7]);
            int labelY = barY + gap;
            // The side labels are inset by a sixth of the soft-key font height, e.g. 2 px for a 12
            // px font.
            int edgePadding = softKeyFont.getHeight() / 6;
            if (this.leftCommand != null) {
                g.drawString(this.leftCommand.getLabel(), plankLeft + edgePadding, labelY, 20);
            }

            if (this.middleCommand != null) {
                g.drawString(this.middleCommand.getLabel(), plankLeft + barWidth / 2, labelY, 17);
            }

            if (this.rightCommand != null) {
                g.drawString(this.rightCommand.getLabel(), plankLeft + barWidth - edgePadding, labelY, 24);
            }
        }

    }

    public final int getOriginX() {
        return this.originX;
    }

    public final int getOriginY() {
        return this.originY;
    }

    public final void setOrigin(int x, int y) {
        this.originX = x;
        this.originY = y;
    }

    public int getWidth() {
        return ScreenCanvas.getScreenWidth();
    }

    public int getHeight() {
        return ScreenCanvas.getScreenHeight();
    }

    public int getClientWidth() {
        return this.getWidth();
    }

    public int getContentHeight() {
        return this.getHeight() - this.getChromeHeight();
    }

    protected int getBodyTop() {
        return this.originY + this.getTitleHeight();
    }

    /**
     * Inclusive last row of the body, one above the soft-key bar (or above the screen bottom when
     * there is no bar).
     */
    protected int getBodyBottom() {
        return this.originY + this.getHeight() - this.getSoftKeyBarHeight() - 1;
    }

    protected void paintBackground(GraphicsWrapper g) {
        g.setColor(palette[0]);
        g.fillRect(this.originX, this.originY, this.getWidth(), this.getHeight());
    }

    /**
     * Fills a band in horizontal stripes two rows high, shifting every channel by one step per
     * stripe. It returns the packed, clamped RGB for the next step so a following band can
     * continue from it. totalHeight must be at least 2, since stepCount is used as a divisor.
     */
    private static int paintGradient(GraphicsWrapper g, int left, int top, int width, int totalHeight, int startR, int startG, int startB, int dimming) {
        int stepCount = totalHeight / 2;
        int stepHeight = totalHeight / stepCount;
        int endY = top + stepHeight * stepCount;
        // Division rounded away from zero so the steps add up to at least |dimming|. For example
        // totalHeight 10 and dimming -16 give stepCount 5 and step (-16-4)/5 = -4: five 2 px
        // stripes, 20 levels darker in total.
        int rStep = (dimming + (stepCount - 1) * (dimming > 0 ? 1 : -1)) / stepCount;

        int y;
        for(y = top; y < endY; y += stepHeight) {
            int colorR = Math.max(0, Math.min(startR, 255));
            int colorG = Math.max(0, Math.min(startG, 255));
            int colorB = Math.max(0, Math.min(startB, 255));
            g.setColorRgb(colorR, colorG, colorB);
            g.fillRect(left, y, width, stepHeight);
            startR += rStep;
            startG += rStep;
            startB += rStep;
        }

        int bottom = top + totalHeight;
        // With an odd height the loop leaves one row, which gets the colour after the last step.
        if (y < bottom) {
            int colorR = Math.max(0, Math.min(startR, 255));
            int colorG = Math.max(0, Math.min(startG, 255));
            int colorB = Math.max(0, Math.min(startB, 255));
            g.setColorRgb(colorR, colorG, colorB);
            g.fillRect(left, y, width, bottom - y);
        }

        return Math.max(0, Math.min(startR, 255)) << 16 | Math.max(0, Math.min(startG, 255)) << 8 | Math.max(0, Math.min(startB, 255));
    }

    /**
     * Paints a shaded bar in three bands: the top half fades from 16 levels brighter than color
     * downward, a middle row (present only when barHeight is odd) holds the colour reached, and
     * the bottom half keeps fading from there.
     */
    private void paintBevelBar(GraphicsWrapper g, int x, int y, int width, int barHeight, int color, int insetPixels) {
        int r = color >> 16 & 255;
        int greenComponent = color >> 8 & 255;
        int bComponent = color & 255;
        int topBandHeight = barHeight * 50 / 100;
        color = paintGradient(g, x, y, width, topBandHeight, r + 16, greenComponent + 16, bComponent + 16, -16);
        // For example barHeight 21 gives top 10, middle 21 - 20 = 1 and bottom 10 starting at y +
        // 11.
        int midBandHeight = barHeight - topBandHeight * 2;
        int midBandTop = y + topBandHeight;
        g.setColor(color);
        g.fillRect(x, midBandTop, width, midBandHeight);
        paintGradient(g, x, midBandTop + midBandHeight, width, topBandHeight, color >> 16 & 255, color >> 8 & 255, color & 255, -16);
    }

    protected final int getChromeHeight() {
        return this.getTitleHeight() + this.getSoftKeyBarHeight();
    }

    /**
     * A row for clock and icons, plus a title row (font height + 2) when a title is set, plus 2 px
     * of padding above and below.
     */
    public int getTitleHeight() {
        int total = getTextRowHeight();
        if (this.title != null) {
            total += font.getHeight() + 2;
        }

        return total + 2 * 2;
    }

    /**
     * The row is tall enough for the font and for the battery tile (counted only when a battery
     * level is known) and for the indicator strip tiles; tile widths are used as the square icon
     * size.
     */
    private static int getTextRowHeight() {
        int h;
        if (batteryLevel < 0) {
            h = font.getHeight();
        } else {
            h = Math.max(font.getHeight(), Tile.systemIcon.getTileWidth());
        }

        if (iconStrip != null) {
            h = Math.max(h, iconStrip.getTileWidth());
        }

        return h;
    }

    /**
     * For example a 14 px font with gap 8 gives 14 + 16 = 30 px; with no command set the bar takes
     * no space.
     */
    private int getSoftKeyBarHeight() {
        return this.leftCommand == null && this.rightCommand == null && this.middleCommand == null ? 0 : softKeyFont.getHeight() + 2 * gap;
    }

    public final void requestRepaint() {
        if (this.suspendCount != 0) {
            return;
        }
        ScreenCanvas.requestRepaint();
    }

    /**
     * Calls nest; each suspendRepaint needs a matching resumeRepaint before painting resumes.
     */
    public final void suspendRepaint() {
        ++this.suspendCount;
    }

    /**
     * Clamped at zero, so an unmatched resume cannot leave the count negative and block later
     * suspends. It repaints right away once painting is allowed.
     */
    public final void resumeRepaint() {
        this.suspendCount = Math.max(this.suspendCount - 1, 0);
        this.requestRepaint();
    }

    /**
     * Setting the same text, or null when the title is already null, returns with no repaint.
     */
    public final void setTitle(String title) {
        if (title == null) {
            if (this.title == null) {
                return;
            }
        } else if (title.equals(this.title)) {
            return;
        }

        // Only a change between no title and some title changes getTitleHeight, so only that case
        // invalidates layout.
        boolean sizeChanged = title == null || this.title == null;
        this.title = title;
        if (sizeChanged) {
            this.invalidate();
        }

        this.requestRepaint();
    }

    public final String getCurrentTitle() {
        return this.title;
    }

    /**
     * Returns true when the event was handled as a soft-key-bar hit; then the caller stops. A long
     * press anywhere on the bar opens the screen switcher even without a listener.
     */
    private boolean handleSoftKeyPointer(PointerEvent event, boolean longPress) {
        int barHeight;
        if ((barHeight = this.getSoftKeyBarHeight()) == 0) {
            return false;
        }

        int barTop;
        if (event.y >= (barTop = this.getHeight() - barHeight + this.originY) && event.y <= barTop + barHeight) {
            int barWidth = this.getWidth();
            int left = this.originX;
            if (event.x >= left && event.x <= left + barWidth) {
                if (longPress) {
                    this.openScreenSwitcher();
                    return true;
                } else if (this.selectionListener == null) {
                    return false;
                } else {
                    ResultCode hit = null;
                    // The bar is split into thirds: for a 240 px bar, x below 80 is left, below
                    // 160 middle, below 240 right. A tap on an empty slot, or at exactly x = 240,
                    // selects nothing but still counts as handled.
                    int third = barWidth / 3;
                    if (event.x < left + third) {
                        hit = this.leftCommand;
                    } else if (event.x < left + third * 2) {
                        hit = this.middleCommand;
                    } else if (event.x < left + third * 3) {
                        hit = this.rightCommand;
                    }

                    if (hit != null) {
                        this.selectionListener.onResult(this, hit);
                    }

                    return true;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public final boolean isActive() {
        return this.active;
    }

    /**
     * Each activation also refreshes device status at once, so the header does not wait for the
     * next timer tick.
     */
    public final void setActive(boolean active) {
        this.active = active;
        refreshDeviceStatus();
    }

    protected boolean isOpaque() {
        return true;
    }

    protected boolean isModal() {
        return false;
    }

    protected void showTrayMenu(boolean asDialog, int x, int y) {
        DisplayManager.show(PlatformInfo.getInstance().createTrayMenu(asDialog, x, y));
    }

    protected String getTitle() {
        return "";
    }

    public boolean isTransparent() {
        return false;
    }

    protected void openScreenSwitcher() {
        DisplayManager.showScreenSwitcher();
    }

    static {
        // The timer thread runs the first refresh as soon as the class loads, then every 20000 ms,
        // for the life of the program.
        new Timer().schedule(new StatusRefreshTask(), 0L, 20000L);
    }

    static void periodicRefresh() {
        refreshDeviceStatus();
    }

    /**
     * Maps a raw key code to an action code. Fixed codes and the DeviceInfo key codes are checked
     * first, then the platform key name, then the platform game action. Soft keys, help, FIRE and
     * the 0 and * keys then trigger commands when a listener is set. Anything not taken is passed
     * to onKey with its action.
     */
    static void handleKey(UiScreen screen, int keyCode, int eventType) {
        int action = 0;
        if (keyCode == 0) {
            action = 0;
        } else if (keyCode == DeviceInfo.keyClear) {
            action = -8;
        } else if (keyCode == DeviceInfo.keyMenu || keyCode == DeviceInfo.keyBack) {
            action = -9;
        } else if (keyCode == -59 || keyCode == 1 || keyCode == 1610547263 || keyCode == DeviceInfo.keyUp) {
            action = Canvas.UP;
        } else if (keyCode == -60 || keyCode == 6 || keyCode == 1610547265 || keyCode == DeviceInfo.keyDown) {
            action = Canvas.DOWN;
        } else if (keyCode == -61 || keyCode == -3 || keyCode == 2 || keyCode == DeviceInfo.keyLeft) {
            action = Canvas.LEFT;
        } else if (keyCode == -62 || keyCode == 5 || keyCode == DeviceInfo.keyRight) {
            action = Canvas.RIGHT;
        } else if (keyCode == -26 || keyCode == -20 || keyCode == DeviceInfo.keyFire) {
            action = Canvas.FIRE;
        } else if (keyCode == -21 || keyCode == 21 || keyCode == DeviceInfo.keySoftLeft) {
            action = -1;
        } else if (keyCode == -22 || keyCode == 22 || keyCode == DeviceInfo.keySoftRight) {
            action = -2;
        } else if (keyCode == -8 || keyCode == 8) {
            action = -3;
        } else if (keyCode == -11 || keyCode == DeviceInfo.keyHelp) {
            action = -4;
        } else if (keyCode == 32) {
            action = 0;
        } else if (keyCode == -100 || keyCode == -36) {
            action = -5;
        } else if (keyCode == -101 || keyCode == -37) {
            action = -6;
        } else {
            // Key names are compared in lower case, with several spellings for each soft key.
            // Names ending in "select" or "enter" count as FIRE.
            String keyName;
            if ((keyName = ScreenCanvas.keyNameFor(keyCode)) != null) {
                keyName = keyName.toLowerCase();
                if ("up".equals(keyName)) {
                    action = Canvas.UP;
                } else if ("down".equals(keyName)) {
                    action = Canvas.DOWN;
                } else if ("left".equals(keyName)) {
                    action = Canvas.LEFT;
                } else if ("right".equals(keyName)) {
                    action = Canvas.RIGHT;
                } else if ("fire".equals(keyName) || keyName.endsWith("select") || keyName.endsWith("enter")) {
                    action = Canvas.FIRE;
                } else if (!"soft1".equals(keyName) && !"soft 1".equals(keyName) && !"soft_1".equals(keyName) && !"softkey 1".equals(keyName) && !"sk2(left)".equals(keyName) && !keyName.startsWith("left soft")) {
                    if (!"soft2".equals(keyName) && !"soft 2".equals(keyName) && !"soft_2".equals(keyName) && !"softkey 4".equals(keyName) && !"sk1(right)".equals(keyName) && !keyName.startsWith("right soft")) {
                        if (!"backspace".equals(keyName) && !"clear".equals(keyName)) {
                            if ("send".equals(keyName)) {
                                action = -7;
                            } else {
                                action = ScreenCanvas.gameActionFor(keyCode);
                            }
                        } else {
                            action = -3;
                        }
                    } else {
                        action = -2;
                    }
                } else {
                    action = -1;
                }
            } else {
                action = ScreenCanvas.gameActionFor(keyCode);
            }
        }

        // Any event type other than 1 clears the consumed flag, so the next type-1 event can again
        // trigger a command.
        screen.keyConsumed &= eventType == 1;
        if (screen.selectionListener != null) {
            if (eventType == 0) {
                if (screen.leftCommand != null && action == -1) {
                    screen.selectionListener.onResult(screen, screen.leftCommand);
                    return;
                }

                if (screen.rightCommand != null && action == -2) {
                    screen.selectionListener.onResult(screen, screen.rightCommand);
                    return;
                }

                // Action -4 picks a default command: OK if it is in any slot, otherwise RETRY.
                // With neither present the key goes on to the later checks.
                if (action == -4) {
                    ResultCode defaultCommand = null;
                    if (screen.hasCommand(ResultCode.OK)) {
                        defaultCommand = ResultCode.OK;
                    } else if (screen.hasCommand(ResultCode.RETRY)) {
                        defaultCommand = ResultCode.RETRY;
                    }

                    if (defaultCommand != null) {
                        screen.selectionListener.onResult(screen, defaultCommand);
                        return;
                    }
                }

                if (keyCode == Canvas.KEY_NUM0) {
                    screen.showTrayMenu(false, 0, 0);
                    return;
                }

                if (screen.middleCommand != null && keyCode == Canvas.KEY_STAR) {
                    screen.selectionListener.onResult(screen, screen.middleCommand);
                    return;
                }
            }

            // Only the first type-1 event after a clear can trigger FIRE or 0; later type-1 events
            // are swallowed until the flag is cleared. If neither key matches, the flag is reset
            // at once so other keys still reach onKey.
            if (eventType == 1) {
                if (screen.keyConsumed) {
                    return;
                }

                screen.keyConsumed = true;
                if (screen.middleCommand != null && action == Canvas.FIRE) {
                    // The canvas is sent a release for this key before the command runs.
                    ScreenCanvas.getInstance().keyReleased(keyCode);
                    screen.selectionListener.onResult(screen, screen.middleCommand);
                    return;
                }

                if (keyCode == Canvas.KEY_NUM0) {
                    ScreenCanvas.getInstance().keyReleased(keyCode);
                    screen.openScreenSwitcher();
                    return;
                }

                screen.keyConsumed = false;
            }
        }

        screen.onKey(keyCode, action, eventType);
    }

    /**
     * Always stores false and returns it; the second argument does not affect the result.
     */
    static boolean clearKeyConsumed(UiScreen screen, boolean value) {
        return screen.keyConsumed = false;
    }

    /**
     * Action 0 is a tap, 1 a drag and 2 a long press; other actions and null events are ignored. A
     * tap goes to the soft-key bar first, then to the header; a long press tries the soft-key bar
     * before onLongPress.
     */
    static void handlePointer(UiScreen screen, PointerEvent event, int action) {
        if (event != null) {
            switch(action) {
            case 0:
                if (screen.handleSoftKeyPointer(event, false)) {
                    return;
                }

                boolean headerTapped = false;
                int titleHeight;
                if ((titleHeight = screen.getTitleHeight()) == 0) {
                    headerTapped = false;
                } else {
                    int titleY = screen.originY;
                    // A tap inside the header opens the tray menu at the tap point as a dialog and
                    // does not reach onTap.
                    if (event.y >= titleY && event.y <= titleY + titleHeight) {
                        int width = screen.getWidth();
                        int left;
                        if (event.x >= (left = screen.originX) && event.x <= left + width) {
                            screen.showTrayMenu(true, event.x, event.y);
                            headerTapped = true;
                        } else {
                            headerTapped = false;
                        }
                    } else {
                        headerTapped = false;
                    }
                }

                if (!headerTapped) {
                    screen.onTap(event);
                }
                break;
            case 1:
                screen.onDrag(event);
                break;
            case 2:
                if (!screen.handleSoftKeyPointer(event, true)) {
                    screen.onLongPress(event);
                }
            }

        }
    }
}
