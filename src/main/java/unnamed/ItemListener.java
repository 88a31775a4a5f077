/*
 * Callback contract of an item list: activation passes the pointer position, the item origin and
 * whether it came from touch.
 */
package unnamed;

public interface ItemListener 
{
	void onItemActivated(final ItemListView itemListView, final Widget item, final int index, final int x, final int y, final int x_origin, final int y_origin, final boolean isTouched);
	
	void onItemLongPressed(final ItemListView itemListView, final Widget item, final int index, final int x, final int y, final int x_origin, final int y_origin);
}
