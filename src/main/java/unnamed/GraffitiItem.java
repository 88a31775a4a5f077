/*
 * Reads a graffiti as a photo by moving its "gid" value to the "pid" key of the caller's table.
 */
package unnamed;

import java.util.Hashtable;

public final class GraffitiItem extends Photo {

	public GraffitiItem(Hashtable response) {
		super(prepare(response));
	}

	private static Hashtable prepare(Hashtable response) {
		response.put("pid", response.get("gid"));
		response.remove("gid");
		return response;
	}

}
