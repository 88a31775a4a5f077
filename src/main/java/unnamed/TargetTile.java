/*
 * Tile that stands for a RemoteImage, taking the image's size at creation and again whenever that
 * image notifies a change. With its own picture set it draws as a plain tile; otherwise it paints
 * the image widget so that it is centred on the point.
 */
package unnamed;

public final class TargetTile extends Tile implements ItemCallback {

    private final RemoteImage target;

    public TargetTile(RemoteImage target) {
        super(null, 0, 0, target.getWidth(), target.getHeight());
        this.target = target;
        target.addListener(this);
    }

    @Override
    protected final void draw(GraphicsWrapper g, int x, int y) {
        if (getImage() != null) {
            super.draw(g, x, y);
            return;
        }

        x -= width / 2;
        y -= height / 2;
        target.paint(g, x, y, width, 0, 0);
    }

    @Override
    public final void accept(Widget widget) {
        if (widget == target) {
            width = target.getWidth();
            height = target.getHeight();
        }
    }

}
