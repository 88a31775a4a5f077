package unnamed;

/**
 * Application-wide singleton, registered by the constructor of its subclass.
 */
public abstract class PlatformInfo {
    private static PlatformInfo instance;

    public static PlatformInfo getInstance() {
        return instance;
    }

    public static String getString(int i) {
        return instance.getText(i);
    }

    protected PlatformInfo() {
        instance = this;
    }

    public abstract String[] getLabels();

    public abstract void clearState();

    public abstract String getText(int i);

    public abstract boolean isSoundOn();

    public abstract boolean isPaused();

    public abstract int getScore();

    public abstract boolean isGameOver();

    public abstract UiScreen createScreen(boolean paused, int width, int height);

    public abstract int getMode();
}
