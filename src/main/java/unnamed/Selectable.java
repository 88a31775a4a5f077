package unnamed;

/** Content whose list entry opens a menu of actions at the point where it was activated. */
public interface Selectable {

    /**
     * x and y are where the entry was activated; the menu opens at that point.
     */
    void showMenu(int x, int y);

}
