/*
 * Callback pair for a confirmation, one for accept, one for refusal.
 */
package unnamed;

public interface OkCancelListener {
	void onOk();

	void onCancel();
}
