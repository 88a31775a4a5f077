/*
 * Builds account API calls named "account." plus a method; the no-argument form names its call
 * "execute", without that prefix.
 */
package unnamed;

public class AccountRequest extends ApiCall {
	public AccountRequest(String method) {
		super("account." + method);
	}

	private AccountRequest(byte unused) {
		super("execute");
	}

	public AccountRequest withCode(String code) {
		return (AccountRequest) putParam("code", code);
	}

	AccountRequest() {
		this((byte) 0);
	}
}
