package unnamed;

public interface AppHost {

	/** Posts a task for execution. */
	void postTask(Task task);

	void refresh();

	void showMessage(String message);

	void clearSession();

	String getString(int id);

	String getAccessToken();

	/** Obtains {@link CaptchaHandler} for a given API request. */
	CaptchaHandler getCaptchaHandler(ApiRequest request);

	NetworkChecker getNetworkChecker();

}
