package unnamed;

import java.util.Vector;

import renbebex.Renbebex;

public final class GroupsRequest extends BufferedRequest {
	public GroupsRequest(int count) {
		super(count, null, "");
	}

	protected final void start() {
		Renbebex.getVK().fetchGroups(this, id);
	}

	protected final void onText(String name) {
		Renbebex.getVK().searchGroups(this, id, name);
	}

	protected final void onLoaded(Vector data, int count) {
		listener.onResult(new ApiRequest2(count, Album.parsePhotos(data)));
	}
}
