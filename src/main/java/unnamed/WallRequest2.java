package unnamed;

class WallRequest2 extends ApiRequest3 {
	public WallRequest2(String suffix) {
		super("wall." + suffix);
	}
	
	protected final WallRequest2 setOwnerId(int ownerId) {
		return (WallRequest2) putParam("owner_id", ownerId);
	}
}
