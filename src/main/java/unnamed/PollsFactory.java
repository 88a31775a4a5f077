/*
 * Creates poll requests; newPollRequest yields a polls.getById call.
 */
package unnamed;

public final class PollsFactory {
	public static PollRequest newPollRequest() {
		return new PollRequest();
	}
}
