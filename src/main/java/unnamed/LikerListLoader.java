package unnamed;

import java.util.Vector;

import renbebex.Renbebex;

// A Request that loads user objects for a list of IDs.
final class LikerListLoader extends Request {

	private final Integer[] userIds;

	/**
	 * Creates a loader for the given IDs.
	 *
	 * @param caller the originating PhotoLikesPanel
	 * @param size   not used
	 * @param method not used
	 * @param ids    the IDs whose users should be loaded
	 */
	LikerListLoader(PhotoLikesPanel caller, int size, String method, Integer[] ids) {
		super(0, null);
		this.userIds = ids;
	}

	/**
	 * Always reports false.
	 */
	public final boolean isCurrent() {
		return false;
	}

	public final void fetchRange(int offset, int count) {
		// Requests users for one slice (offset, count) of the ID array given at construction.
		Renbebex.getVK().getUser(this, BufferedRequest.buildParams(userIds, offset, count, ""));
	}

	public final void onResult(ApiRequest request, Object data) {
		Vector result;
		if ((result = BoundedBuffer.toVector(data)) != null) {
			// The total passed on is the full ID count, not the size of this page.
			listener.onResult(new ResultPage(userIds.length, User.fromResponse(result)));
		} else {
			// Any result that is not a Vector goes to deliverEmpty.
			deliverEmpty();
		}
	}
}
