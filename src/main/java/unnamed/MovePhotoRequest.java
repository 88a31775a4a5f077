/*
 * Builds the move call on SinglePhotoRequest: the photo id via setPid, the destination album under
 * target_aid.
 */
package unnamed;

public final class MovePhotoRequest extends SinglePhotoRequest {
	MovePhotoRequest() {
		super("move");
	}
	
	public final MovePhotoRequest withPid(int pid) {
		return (MovePhotoRequest) setPid(pid);
	}
	
	public final MovePhotoRequest withTargetAid(int targetAid) {
		return (MovePhotoRequest) putParam("target_aid", targetAid);
	}
}
