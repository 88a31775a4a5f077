/*
 * Builds a subscriptions call named by the caller, with uid, offset and count stored as decimal
 * strings; each method returns this for chaining.
 */
package unnamed;

public final class SubscriptionRequest extends SubscriptionsBaseRequest {
	SubscriptionRequest(String methodName) {
		super(methodName);
	}
	
	public final SubscriptionRequest withUid(int uid) {
		return (SubscriptionRequest) setUid(uid);
	}
	
	public final SubscriptionRequest withOffset(int offset) {
		return (SubscriptionRequest) setOffset(offset);
	}
	
	public final SubscriptionRequest withCount(int count) {
		return (SubscriptionRequest) setCount(count);
	}
}
