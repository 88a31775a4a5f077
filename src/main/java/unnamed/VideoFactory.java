package unnamed;

public final class VideoFactory {
	public static VideoRequest newVideo() {
		return new VideoRequest();
	}
}
