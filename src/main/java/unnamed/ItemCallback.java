/*
 * Receives one Widget through accept, for code that acts on items.
 */
package unnamed;

public interface ItemCallback {
	
	void accept(Widget item);
	
}
