/*
 * Form item showing a value from 0 to maxValue as a GaugeIndicator bar under an optional label; on
 * an interactive gauge, a touch on the bar sets the value from the touch position.
 */
package unnamed;

public final class Gauge extends Item {

    private GaugeIndicator indicator;
    private int maxValue;
    private int currentValue;
    private final boolean interactive;

    public Gauge(String label, boolean interactive, int maxValue, int initialValue) {
        super(label);
        if (initialValue < 0) {
            throw new IllegalArgumentException("[FGauge] negative values");
        }

        this.maxValue = maxValue;
        this.currentValue = initialValue;
        this.interactive = interactive;
    }

    public final Widget[] getElements() {
        final String label = getLabel();
        final int height = 1 + ((label == null) ? 0 : 1);
        final Widget[] result = new Widget[height];
        // The label and indicator widgets are built on the first call and reused afterwards.
        if (this.indicator == null) {
            int index = 0;
            this.contents.setSize(result.length);
            this.indicator = new GaugeIndicator(this);
            this.indicator.setWidth(getLayoutMode());
            if (label != null) {
                this.contents.setElementAt(new TextBlock(label, getLayoutMode()), index);
                index++;
            }
            this.contents.setElementAt(this.indicator, index);
        }
        this.contents.copyInto(result);
        return result;
    }

    public final void handleInput(Widget element, int x, boolean touched, int originX, int originY) {
        if (!touched) {
            return;
        }
        if ((element != this.indicator) || !this.interactive) {
            return;
        }
        final int denominator = this.indicator.getWidth();
        // Maps the touch offset to the nearest step by adding half a step width before scaling,
        // then clamps the result to 0..maxValue. With width 100 and maxValue 20, half a step is
        // 100 / 20 / 2 = 2, so an offset of 48 gives (48 + 2) * 20 / 100 = 10.
        this.currentValue = Math.max(0, Math.min(this.maxValue, (x - originX + denominator / this.maxValue / 2) * this.maxValue / denominator));
    }

    public final void setValue(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("[FGauge] negative values");
        }
        // A value above maxValue is capped rather than rejected.
        this.currentValue = Math.min(this.maxValue, value);
    }

    public final int getCurrentValue() {
        return this.currentValue;
    }

    static int getMaxValue(Gauge gauge) {
        return gauge.maxValue;
    }

    static int getValueOf(Gauge gauge) {
        return gauge.currentValue;
    }
}
