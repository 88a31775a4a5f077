/*
 * Callback with the picking dialog, chosen value and tap coordinates.
 */
package unnamed;

public interface PickListener {
	void onPick(Dialog sender, int value, int x, int y);
}
