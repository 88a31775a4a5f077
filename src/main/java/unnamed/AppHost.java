package unnamed;

/**
 * The application side that requests use for task posting, messages, strings, CAPTCHA and network
 * checks, and sign-in.
 */
public interface AppHost {

	/** Posts a task for execution. */
	void postTask(Task task);

	void refresh();

	void showMessage(String message);

	void onOutOfMemory();

	/**
	 * ApiRequest uses id 0 as the text for API error 7.
	 */
	String getString(int id);

	String getLocale();

	/** Obtains {@link CaptchaHandler} for a given API request. */
	CaptchaHandler getCaptchaHandler(ApiRequest request);

	NetworkChecker getNetworkChecker();

	/** Signs in with the login and password from the settings; @listener hears of the success. */
	void login(ResponseListener listener);

	/** Signs out; @listener hears when it is done. */
	void logout(ResponseListener listener);

}
