package unnamed;

final class RangeMenuListener implements PickListener {

  private final int used;
  private final RangeItem field;

  RangeMenuListener(RangeItem item, int FVAR) {
    field = item;
    used = FVAR;
  }

  public final void onPick(final Dialog dialog,
                           final int index, final int x, final int y) {
    switch (index) {
      case 0: {
        DisplayManager.show(new ScrollPanel(new RemoteImage(RangeItem.getField(field).getBigUrl())));
        break;
      }
      case 1: {
        new PhotoLikesPanel(RangeItem.getField(field), used).open();
        break;
      }
    }
  }
}
