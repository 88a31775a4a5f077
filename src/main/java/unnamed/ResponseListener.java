package unnamed;

/** <p>Callback for the request execution result.</p>
 * <p>The server may return a positive response or an error. Error handling
 * is the responsibility of the API request itself. The result is not
 * reported to listeners in case of a failure.</p> */
public interface ResponseListener {

	/** This method is triggered by a successful request. The caller request is passed along with
	 * the result. */
	void onResult(ApiRequest request, Object result);

}
