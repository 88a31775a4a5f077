/*
 * Prefixes users. to the method suffix and stores requested fields under fields.
 */
package unnamed;

class UsersBaseRequest extends ApiCall {
	public UsersBaseRequest(String suffix) {
		super("users." + suffix);
	}
	
	protected final UsersBaseRequest setFields(String fields) {
		return (UsersBaseRequest) putParam("fields", fields);
	}
}
