package unnamed;

/** An extension of {@link ResponseListener} that handles failures. */
public interface FailureListener extends ResponseListener {

	/** This method is triggered in case of failure and abortion as well. */
	void onFailure();

}
