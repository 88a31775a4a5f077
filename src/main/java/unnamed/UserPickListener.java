package unnamed;

/** Hears which user was picked from a list. */
public interface UserPickListener {

	/**
	 * Called with the user chosen in the list.
	 */
	void onSelect(User user);

}
