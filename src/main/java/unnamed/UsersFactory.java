/*
 * Creates users.search and users.get request builders.
 */
package unnamed;

public final class UsersFactory {
	public static SearchUsersRequest newSearch() {
		return new SearchUsersRequest();
	}
	
	public static GetUsersRequest newGetUsers() {
		return new GetUsersRequest();
	}
}
