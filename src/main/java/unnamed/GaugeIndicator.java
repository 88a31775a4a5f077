/*
 * Draws a gauge as a 16-pixel-high rounded bar with one tick per step and a fill clipped to the
 * current value, reading both value and maximum from its Gauge.
 */
package unnamed;

final class GaugeIndicator extends Widget {

    private int width;
    private final Gauge gauge;

    private GaugeIndicator(final Gauge gauge, final byte unused) {
        this.gauge = gauge;
    }

    protected final void setContentWidth(final int width) {
        this.width = width;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return 16;
    }

    protected final void drawContent(final GraphicsWrapper g, final int contentX, final int contentY, final int bottom) {
        g.setColor(UiScreen.getPaletteColor(2));
        final int lineTop = contentY + 4;
        final int lineBottom = (contentY + 16) - 4 - 1;
        for (int i = Gauge.getMaxValue(this.gauge); i > 0; i--) {
            // Each tick sits half a step left of that step's right edge; with width 100 and
            // maximum 20, step 1 lands at contentX + 5 - 2.
            final int lineX = (contentX + ((this.width * i) / Gauge.getMaxValue(this.gauge))) - ((this.width / Gauge.getMaxValue(this.gauge)) / 2);
            g.drawLine(lineX, lineTop, lineX, lineBottom);
        }
        super.saveClip(g);
        // Only the value/max share of the width is filled; value 10 of 20 on width 100 fills 50
        // pixels.
        g.clipRect(contentX, contentY, (this.width * Gauge.getValueOf(this.gauge)) / Gauge.getMaxValue(this.gauge), 16);
        g.fillRoundRect(contentX, contentY, this.width, 16, 4, 4);
        super.restoreClip(g);
        // Drawn after the clip is restored, so the outline spans the whole width.
        g.drawRoundRect(contentX, contentY, this.width - 1, 16 - 1, 4, 4);
    }

    protected final String getTitle() {
        return String.valueOf(Gauge.getValueOf(this.gauge));
    }

    GaugeIndicator(Gauge gauge) {
        this(gauge, (byte) 0);
    }

}
