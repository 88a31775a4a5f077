/*
 * Creates status.get requests, typed only as ApiCall, and status.set requests.
 */
package unnamed;

public final class StatusFactory {
	public static ApiCall newGetStatus() {
		return new StatusRequest("get");
	}
	
	public static StatusRequest newSetStatus() {
		return new StatusRequest();
	}
}
