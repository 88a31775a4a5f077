package unnamed;

/** Special item that represents an empty line. */
final class EmptyItem extends Widget {

  protected final String getTitle() {
    return "";
  }

  public final int getWidth() {
    // This width exceeds any real line, so TextBlock.addObject never puts further content beside
    // this item.
    return 9999999;
  }

  public final int getHeight() {
    return 6;
  }

  protected final void drawContent(GraphicsWrapper g, int x, int y, int clipBottom) {}

}
