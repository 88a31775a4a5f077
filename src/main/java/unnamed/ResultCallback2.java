package unnamed;

/** Hears which user was picked from a list. */
public interface ResultCallback2 {

	void onSelect(User user);

}
