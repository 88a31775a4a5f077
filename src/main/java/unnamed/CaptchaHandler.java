package unnamed;

/** An action to be performed when requested by an API server. */
public abstract class CaptchaHandler {

	private final ApiRequest request;

	protected CaptchaHandler(ApiRequest request) {
		this.request = request;
	}

	/** Initiates the handling process. */
	public abstract void handle(String captchaId, String captchaImageUrl);

	/**
	 * Submits request with information provided by the CAPTCHA handler, or marks the request
	 * as failed.
	 * 
	 * @param passed
	 *            whether the request should be executed
	 * @param captchaId
	 *            the ID of the CAPTCHA as sent by a server
	 * @param userCode
	 *            the code for the CAPTCHA as entered by the user
	 */
	protected final void submit(boolean passed, String captchaId, String userCode) {
		// Passing only attaches the answer and clears sent; the request must be executed again.
		// Rejecting fails it and calls onFailure.
		if (passed) {
			request.setExtraParams(new QueryParams().add("captcha_sid", captchaId).add("captcha_key", userCode));
		} else {
			request.markFailed();
		}
	}
	
}
