/*
 * Prefixes method names with polls. and offers the poll_id and owner_id setters shared by poll
 * requests.
 */
package unnamed;

class PollsBaseRequest extends ApiCall {
	public PollsBaseRequest(String suffix) {
		super("polls." + suffix);
	}
	
	protected final PollsBaseRequest setPollId(int pollId) {
		return (PollsBaseRequest) putParam("poll_id", pollId);
	}
	
	protected final PollsBaseRequest setOwnerId(int ownerId) {
		return (PollsBaseRequest) putParam("owner_id", ownerId);
	}
}
