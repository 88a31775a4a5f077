package unnamed;

public final class StatusFactory {
	public static ApiRequest3 newGetStatus() {
		return new StatusRequest("get");
	}
	
	public static StatusRequest newSetStatus() {
		return new StatusRequest();
	}
}
