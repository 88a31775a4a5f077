package unnamed;

import java.util.Hashtable;

/**
 * Signs the session in and out. Sign-in sends the login and password from the app's settings to the sign-in
 * page beside the API root and keeps the token and the user's id that it answers with.
 */
public final class TaskExecutor implements ResponseListener {

	private final RequestQueue app;
	private ResponseListener listener;

	public TaskExecutor(RequestQueue app) {
		this.app = app;
	}

	/** Signs in (again), e.g. when the server no longer takes the token; @listener hears of the success. */
	public void login(ResponseListener listener) {
		this.listener = listener;
		// The old session is forgotten before the new one is asked for, so isReady is false until
		// the answer arrives.
		app.getServer().setSession(null, 0);
		app.enqueue(new NetworkSafeRequest(app, new Url(ServerResponse.getSiteRoot() + "token?grant_type=password",
				new QueryParams().add("username", app.getSettings().getLogin()).add("password", app.getSettings().getPassword())),
				this, false));
	}

	public void onResult(ApiRequest request, Object result) {
		final Hashtable answer = (Hashtable) result;
		// A missing user_id becomes 0.
		app.getServer().setSession((String) answer.get("access_token"), BoundedBuffer.toInt(answer.get("user_id"), 0));
		// The listener may be null; it is the one given to the latest login.
		if (listener != null) {
			listener.onResult(request, result);
		}
	}

	/** Signs out: forgets the token and the user and drops the queued calls. */
	public void logout(ResponseListener listener) {
		app.getServer().setSession(null, 0);
		app.clear();
		// Completion is reported with a null request and result. The listener must not be null
		// here.
		listener.onResult(null, null);
	}
}
