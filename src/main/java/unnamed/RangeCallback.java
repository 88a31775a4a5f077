package unnamed;

final class RangeCallback implements ItemCallback {

  private final TargetTile wrapper;
  private final ItemCallback result;
  private final RangeItem field;

  RangeCallback(RangeItem rangeItem, TargetTile fieldWrapper, ItemCallback callback) {
    field = rangeItem;
    wrapper = fieldWrapper;
    result = callback;
  }

  public final void accept(final Widget tile) {
    wrapper.accept(RangeItem.getContent(field));
    result.accept(RangeItem.getContent(field));
  }

}
