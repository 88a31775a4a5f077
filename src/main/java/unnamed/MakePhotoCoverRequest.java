/*
 * Builds the makeCover call on SinglePhotoRequest, with the album id stored under aid and the
 * photo id set via setPid.
 */
package unnamed;

public final class MakePhotoCoverRequest extends SinglePhotoRequest {
	MakePhotoCoverRequest() {
		super("makeCover");
	}
	
	public final MakePhotoCoverRequest withAlbumId(int albumId) {
		return (MakePhotoCoverRequest) putParam("aid", albumId);
	}
	
	public final MakePhotoCoverRequest withPid(int pid) {
		return (MakePhotoCoverRequest) setPid(pid);
	}
}
