package unnamed;

public final class GetUsersRequest extends UsersBaseRequest {
	GetUsersRequest() {
		super("get");
	}
	
	public final GetUsersRequest setUserId(String uids) {
		return (GetUsersRequest) putParam("uids", uids);
	}
	
	public final GetUsersRequest addFields(String fields) {
		return (GetUsersRequest) setFields(fields);
	}
	
	public final GetUsersRequest setOrder(String nameCase) {
		return (GetUsersRequest) putParam("name_case", nameCase);
	}
}
