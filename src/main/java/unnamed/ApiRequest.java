package unnamed;

import java.util.Hashtable;

/** An API request manager. */
public class ApiRequest extends ValueHolder {

	/**
	 * Shared by every async request, which runs here instead of through the host's postTask.
	 */
	private static TaskThread actionQueue =
			new TaskThread("vkAction");

	private final ResponseListener listener;
	private final boolean async;
	private final boolean ownAuthorization;

	/** The query URL template. */
	private Url url;
	/** Additional query terms e.g. CAPTCHA response. */
	private QueryParams extraParams;

	protected final RequestQueue app;

	/** The result of the query. */
	private Object result;

	private boolean resultReady;

	/** Indicates whether the request has already been sent. */
	private boolean sent;
	private boolean failed;
	private boolean aborted;

	private final boolean useCache;

	/** Creates a VK API query. */
	public ApiRequest(RequestQueue app, Url url, ResponseListener listener) {
		this(app, url, listener, false, (byte) 0);
	}

	/** Creates a VK API query. */
	public ApiRequest(RequestQueue app, Url url, ResponseListener listener, boolean async) {
		this(app, url, listener, async, false, false);
	}

	/** <p>Creates an API request without sending it.</p>
	 * 
	 * @param url
	 *            the URL parameters, possibly incomplete
	 * @param ownAuthorization
	 *            the value reported by {@link #hasOwnAuthorization()}
	 */
	public ApiRequest(RequestQueue app, Url url, ResponseListener listener, boolean ownAuthorization, byte flags) {
		this(app, url, listener, false, false, ownAuthorization);
	}

	/** <p>Creates an API request without sending it.</p>
	 * 
	 * @param url
	 *            the URL parameters, possibly incomplete
	 * @param ownAuthorization
	 *            the value reported by {@link #hasOwnAuthorization()}
	 */
	private ApiRequest(RequestQueue app, Url url, ResponseListener listener, boolean async, boolean useCache, boolean ownAuthorization) {
		this.app = app;
		this.url = url;
		this.listener = listener;
		this.async = async;
		this.useCache = false;
		this.ownAuthorization = ownAuthorization;
	}

	public final boolean hasOwnAuthorization() {
		return ownAuthorization;
	}

	public final boolean isResultReady() {
		return resultReady;
	}

	public final boolean isSent() {
		return sent;
	}

	public final boolean isFailed() {
		return failed;
	}

	public final boolean isAborted() {
		return aborted;
	}

	/** Readies a request for transmission. */
	public final void execute(ServerResponse response) {
		// Set before the task is queued, so isSent is true while the response is still pending.
		sent = true;
		final RequestTask task = new RequestTask(this, response);
		if (async) {
			actionQueue.enqueuePriority(task);
		} else {
			app.getHost().postTask(task);
		}
	}

	/** Fetches the response and dispatches either the result or the error. */
	protected void processResponse(ServerResponse response) {
		// Extra terms such as a CAPTCHA answer go on a new Url built from the template, not on url
		// itself.
		result = response.fetch((extraParams == null) ? url : new Url(url).addParams(extraParams), useCache);
		if (result instanceof Hashtable) {
			Hashtable resultMap = (Hashtable) result;
			// A map reply has "response" with the payload, "error" with an error object, or "ok"
			// for a CAPTCHA request.
			if (resultMap.containsKey("response")) {
				result = resultMap.get("response");
			} else if (resultMap.containsKey("error")) {
				result = null;
				Object error = resultMap.get("error");
				if (error instanceof Hashtable) {
					Hashtable err = (Hashtable) error;
					final int errorCode = BoundedBuffer.toInt(err.get("error_code"), 0);
					// Error 14 sends captcha_sid and captcha_img to the handler, which may resend
					// the request with setExtraParams.
					if (errorCode == 14) {
						app.getHost().getCaptchaHandler(this).handle((String) err.get("captcha_sid"), (String) err.get("captcha_img"));
					} else if (((errorCode == 3) && !async) || (errorCode == 5)) {
						markAborted();
						app.getExecutor().login(null);
					} else {
						markAborted();
						// Code 7 shows host string 0; other codes show the number and error_msg.
						app.getHost().showMessage((errorCode == 7) ?
							app.getHost().getString(0) : ("API error: " + errorCode + ". " + err.get("error_msg")));
					}
				} else if (error != null) {
					markAborted();
					app.getHost().showMessage(error.toString());
				}
				// On any error the listener is not called and resultReady stays false.
				return;
			} else if (BoundedBuffer.toInt(resultMap.get("ok"), 0) == -2) {
				final String captchaSid = (String) resultMap.get("captcha_sid");
				app.getHost().getCaptchaHandler(this).handle(captchaSid, "http://vk.com/captcha.php?sid=" + captchaSid);
				return;
			}
		}
		// The listener runs before resultReady is set, so isResultReady is still false inside
		// onResult.
		if (listener != null) {
			listener.onResult(this, result);
		}
		resultReady = true;
	}

	/** Drops a request that needs the session's token while no one is signed in; a request that carries
	 * its own authorization (sign-in, long poll) stays. */
	public final void dropIfNeedsSession() {
		if (!ownAuthorization) {
			markFailed();
		}
	}

	/** Marks the request as failed. */
	public final void markFailed() {
		// onFailure runs before failed is set, and it runs for both failure and abort.
		if (listener instanceof FailureListener) {
			((FailureListener) listener).onFailure();
		}
		failed = true;
	}

	/** Aborts the request due to an application error. */
	protected final void markAborted() {
		if (listener instanceof FailureListener) {
			((FailureListener) listener).onFailure();
		}
		aborted = true;
	}

	/** Sets additional query terms and marks the request as not sent. */
	public final void setExtraParams(QueryParams extra) {
		extraParams = extra;
		// Clearing sent lets the same request be executed again with the CAPTCHA answer.
		sent = false;
	}

	/** Processes the response, reporting any failure. */
	static void dispatchResponse(ApiRequest request, ServerResponse response) {
		// Errors are kept off the queue thread; OutOfMemoryError is reported through Shell, other
		// exceptions as a "[VA]" message.
		try {
			request.processResponse(response);
		} catch (final OutOfMemoryError e) {
			request.markAborted();
			Shell.reportOutOfMemory();
		} catch (final Exception e) {
			e.printStackTrace();
			request.markAborted();
			request.app.getHost().showMessage("[VA]" + e.toString() + ": " + e.getMessage());
		}
	}

}
