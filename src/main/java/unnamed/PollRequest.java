package unnamed;

/**
 * Builds polls calls, polls.getById by default or any suffix passed in, with owner, poll and
 * answer ids stored as decimal strings.
 */
public class PollRequest extends PollsBaseRequest {
	PollRequest() {
		super("getById");
	}
	
	public PollRequest(String methodName) {
		super(methodName);
	}
	
	public final PollRequest withOwnerId(int ownerId) {
		return (PollRequest) setOwnerId(ownerId);
	}
	
	public final PollRequest withPollId(int pollId) {
		return (PollRequest) setPollId(pollId);
	}
	
	public final PollRequest withAnswerId(int answerId) {
		return (PollRequest) putParam("answer_id", answerId);
	}
}
