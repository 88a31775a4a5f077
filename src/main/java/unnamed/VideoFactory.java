/*
 * Creates a video request preset to video.createComment.
 */
package unnamed;

public final class VideoFactory {
	public static VideoRequest newCreateComment() {
		return new VideoRequest();
	}
}
