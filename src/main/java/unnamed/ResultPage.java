package unnamed;

/** One page of results: the total count, the items, and what else came with them. */
public final class ResultPage {

	/**
	 * The total of all pages, which may exceed items.length.
	 */
	public final int count;
	public final Object[] items;
	public final Object extra;

	public ResultPage(int count, Object[] items) {
		this(count, items, null);
	}

	public ResultPage(int count, Object[] items, Object extra) {
		this.count = count;
		this.items = items;
		this.extra = extra;
	}
}
