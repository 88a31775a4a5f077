/*
 * Builds the users.search call: the query text under q, paging through the shared offset and count
 * setters, and fields through UsersBaseRequest.
 */
package unnamed;

public final class SearchUsersRequest extends UsersBaseRequest {
	SearchUsersRequest() {
		super("search");
	}
	
	public final SearchUsersRequest withQuery(String query) {
		return (SearchUsersRequest) putParam("q", query);
	}
	
	public final SearchUsersRequest withOffset(int offset) {
		return (SearchUsersRequest) setOffset(offset);
	}
	
	public final SearchUsersRequest withCount(int count) {
		return (SearchUsersRequest) setCount(count);
	}
	
	public final SearchUsersRequest withFields(String fields) {
		return (SearchUsersRequest) setFields(fields);
	}
}
