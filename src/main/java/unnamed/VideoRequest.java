/*
 * Builds video calls, video.createComment by default, storing video id, owner id and message; the
 * setters can be overridden and return this.
 */
package unnamed;

public class VideoRequest extends ApiCall {
	VideoRequest() {
		this("createComment");
	}
	
	public VideoRequest(String suffix) {
		super("video." + suffix);
	}
	
	public VideoRequest withVid(int vid) {
		return (VideoRequest) putParam("vid", vid);
	}
	
	public VideoRequest withOwnerId(int ownerId) {
		return (VideoRequest) putParam("owner_id", ownerId);
	}
	
	public VideoRequest withMessage(String message) {
		return (VideoRequest) putParam("message", message);
	}
}
