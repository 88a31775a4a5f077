/*
 * Prefixes every method name with "wall." and lets subclasses set owner_id while chaining.
 */
package unnamed;

class WallBaseRequest extends ApiCall {
	public WallBaseRequest(String suffix) {
		super("wall." + suffix);
	}
	
	protected final WallBaseRequest setOwnerId(int ownerId) {
		return (WallBaseRequest) putParam("owner_id", ownerId);
	}
}
