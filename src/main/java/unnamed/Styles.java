package unnamed;

/**
 * The marker shown while something is on its way: the content of the wait dialog (Dialog.createDefault),
 * a list still loading, a message still being sent.
 */
public final class Styles {

	public static final Widget DEFAULT = new LabelItem("...", FontRegistry.get(513), 0, -1);

}
