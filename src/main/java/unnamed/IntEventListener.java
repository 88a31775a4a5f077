package unnamed;

/** A listener that acts once its call has gone through, whatever the call answers. */
public abstract class IntEventListener implements ResponseListener {

	/** The result handed on to say that a change went through. */
	public static final Integer ONE = new Integer(1);

	public final void onResult(ApiRequest request, Object result) {
		onEvent(request);
	}

	public abstract void onEvent(ApiRequest request);
}
