package unnamed;

/**
 * A menu entry shown by its icon alone, as in the bar of a {@link ListPanel}, which draws the
 * caption of the selected one above the bar. It acts as the entry it stands for.
 */
public final class CaptionedLabel extends Label {

    private final Label label;

    public CaptionedLabel(Label label) {
        super(label.getImage(), label.getActionId(), null);
        this.label = label;
        setValue(label.getValue());
    }

    /** The entry this one stands for. */
    public static Label unwrap(CaptionedLabel captioned) {
        return captioned.label;
    }
}
