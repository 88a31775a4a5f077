package unnamed;

class SubscriptionsBaseRequest extends ApiRequest3 {
	SubscriptionsBaseRequest(String suffix) {
		super("subscriptions." + suffix);
	}
	
	protected final SubscriptionsBaseRequest setUid(int uid) {
		return (SubscriptionsBaseRequest) putParam("uid", uid);
	}
}
