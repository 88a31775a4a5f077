/*
 * Prefixes subscriptions. to the method suffix and stores the user id under uid.
 */
package unnamed;

class SubscriptionsBaseRequest extends ApiCall {
	SubscriptionsBaseRequest(String suffix) {
		super("subscriptions." + suffix);
	}
	
	protected final SubscriptionsBaseRequest setUid(int uid) {
		return (SubscriptionsBaseRequest) putParam("uid", uid);
	}
}
