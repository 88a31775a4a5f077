package unnamed;

public interface LayoutCallback extends ItemListener {
	
	void onLayout(ItemListView listView, int targetWidth, int targetHeight, int padding);
	
}
