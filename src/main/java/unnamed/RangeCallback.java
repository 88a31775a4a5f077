/*
 * When the image finishes loading, the stored RemoteImage is passed to the tile wrapper first and
 * then to the original callback. The widget argument itself is not used.
 */
package unnamed;

final class RangeCallback implements ItemCallback {

  private final TargetTile wrapper;
  private final ItemCallback result;
  private final RangeItem item;

  RangeCallback(RangeItem rangeItem, TargetTile fieldWrapper, ItemCallback callback) {
    item = rangeItem;
    wrapper = fieldWrapper;
    result = callback;
  }

  public final void accept(final Widget tile) {
    wrapper.accept(RangeItem.getContent(item));
    result.accept(RangeItem.getContent(item));
  }

}
