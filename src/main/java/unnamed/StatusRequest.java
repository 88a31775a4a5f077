/*
 * Prefixes status. to the suffix; the no-argument constructor yields status.set.
 */
package unnamed;

public class StatusRequest extends ApiCall {
	StatusRequest() {
		this("set");
	}
	
	public StatusRequest(String suffix) {
		super("status." + suffix);
	}
	
	public StatusRequest withText(String text) {
		return (StatusRequest) putParam("text", text);
	}
}
