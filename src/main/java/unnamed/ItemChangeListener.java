package unnamed;

public interface ItemChangeListener {

    /**
     * Called when the content of an item has changed.
     *
     * @param target  the item that changed
     * @param destructive
     */
    void onItemChanged(Item target, boolean destructive);
}
