package unnamed;

final class GaugeIndicator extends Widget {

    private int value;
    private final Gauge gauge;

    private GaugeIndicator(final Gauge gauge, final byte unused) {
        this.gauge = gauge;
    }

    protected final void adjustOffset(final int value) {
        this.value = value;
    }

    public final int getWidth() {
        return this.value;
    }

    public final int getHeight() {
        return 16;
    }

    protected final void drawContent(final GraphicsWrapper g, final int contentX, final int contentY, final int availableWidth) {
        g.setColor(UiScreen.getPaletteColor(2));
        final int lineTop = contentY + 4;
        final int lineBottom = (contentY + 16) - 4 - 1;
        for (int i = Gauge.getMaxValue(this.gauge); i > 0; i--) {
            final int lineX = (contentX + ((this.value * i) / Gauge.getMaxValue(this.gauge))) - ((this.value / Gauge.getMaxValue(this.gauge)) / 2);
            g.drawLine(lineX, lineTop, lineX, lineBottom);
        }
        super.saveClip(g);
        g.clipRect(contentX, contentY, (this.value * Gauge.getValueOf(this.gauge)) / Gauge.getMaxValue(this.gauge), 16);
        g.fillRoundRect(contentX, contentY, this.value, 16, 4, 4);
        super.restoreClip(g);
        g.drawRoundRect(contentX, contentY, this.value - 1, 16 - 1, 4, 4);
    }

    protected final String getTitle() {
        return String.valueOf(Gauge.getValueOf(this.gauge));
    }

    GaugeIndicator(Gauge gauge) {
        this(gauge, (byte) 0);
    }

}
