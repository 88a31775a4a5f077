/*
 * Creates a subscriptions request for any method suffix passed in.
 */
package unnamed;

public final class SubscriptionsFactory {
	public static SubscriptionRequest newSubscription(String methodName) {
		return new SubscriptionRequest(methodName);
	}
}
