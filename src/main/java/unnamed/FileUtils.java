package unnamed;

/** The static helpers of {@link BoundedBuffer} under the name part of the callers use. */
public final class FileUtils extends BoundedBuffer {

	private FileUtils() {
		super(0);
	}
}
