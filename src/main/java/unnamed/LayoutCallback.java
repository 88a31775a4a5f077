/*
 * Extends ItemListener with a key event from an ItemListView that carries the key code, action and
 * event type.
 */
package unnamed;

public interface LayoutCallback extends ItemListener {
	
	void onListKey(ItemListView listView, int keyCode, int action, int eventType);
	
}
