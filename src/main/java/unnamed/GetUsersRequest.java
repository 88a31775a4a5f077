/*
 * Builds the users.get call: uids and name_case are stored as given, and fields goes through the
 * shared setFields of UsersBaseRequest.
 */
package unnamed;

public final class GetUsersRequest extends UsersBaseRequest {
	GetUsersRequest() {
		super("get");
	}
	
	public final GetUsersRequest setUserIds(String uids) {
		return (GetUsersRequest) putParam("uids", uids);
	}
	
	public final GetUsersRequest withFields(String fields) {
		return (GetUsersRequest) setFields(fields);
	}
	
	public final GetUsersRequest setNameCase(String nameCase) {
		return (GetUsersRequest) putParam("name_case", nameCase);
	}
}
