/*
 * Named result value for dialog commands that carries only a display label, taken from
 * PlatformInfo strings for the standard codes. Results are matched by identity, as ConfirmListener
 * does with ==, so two codes with equal labels still differ.
 */
package unnamed;

public final class ResultCode {
	public static final ResultCode OK = new ResultCode(PlatformInfo.getString(5));
	public static final ResultCode CANCEL = new ResultCode(PlatformInfo.getString(6));
	public static final ResultCode YES = new ResultCode(PlatformInfo.getString(8));
	public static final ResultCode NO = new ResultCode(PlatformInfo.getString(9));
	public static final ResultCode ABORT = new ResultCode(PlatformInfo.getString(10));
	public static final ResultCode RETRY = new ResultCode(PlatformInfo.getString(11));
	public static final ResultCode IGNORE = new ResultCode(PlatformInfo.getString(12));
	public static final ResultCode HELP = new ResultCode(PlatformInfo.getString(17));
	public static final ResultCode APPLY = new ResultCode(PlatformInfo.getString(18));
	private final String label;

	public ResultCode(String label) {
		this.label = label;
	}

	public final String getLabel() {
		return label;
	}
}
