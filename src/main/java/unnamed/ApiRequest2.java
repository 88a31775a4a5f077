package unnamed;

/** One page of results: the total count (or the id of the call), the items, and what else came with them. */
public final class ApiRequest2 {

	public final int code;
	public final Object[] params;
	public final Object payload;

	public ApiRequest2(int code, Object[] params) {
		this(code, params, null);
	}

	public ApiRequest2(int code, Object[] params, Object payload) {
		this.code = code;
		this.params = params;
		this.payload = payload;
	}
}
