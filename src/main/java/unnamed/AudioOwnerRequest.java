package unnamed;

class AudioOwnerRequest extends AudioRequest {
	public AudioOwnerRequest(String method) {
		super(method);
	}

	// negative ids are groups, positive ones users
	protected final AudioOwnerRequest withGroupOrUserId(int id) {
		// Example: -15 sends gid=15, 15 sends uid=15, and 0 counts as a user.
		return (AudioOwnerRequest) putParam(id < 0 ? "gid" : "uid", Math.abs(id));
	}
}
