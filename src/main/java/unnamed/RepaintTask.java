package unnamed;

final class RepaintTask implements Task {
    RepaintTask() {
    }

    public final void execute() {
        ScreenCanvas.getCanvas().repaint();
    }
}
