/*
 * Fluent front for a JsonObject whose put stores value text verbatim. declareRequest stores a
 * rendered API call as the value, and toScript renders the enclosing script when a parent is set.
 */
package unnamed;

public final class JsonObjectBuilder extends ScriptNode {
	private final JsonObject map;

	public JsonObjectBuilder() {
		this(null, new JsonObject());
	}
	
	JsonObjectBuilder(final ScriptPart parent, final JsonObject map) {
		super(parent, map);
		this.map = map;
	}
	
	public final JsonObjectBuilder put(final String key, final String value) {
		this.map.put(key, value);
		return this;
	}
	
	public final JsonObjectBuilder declareRequest(final String key, final ApiCall request) {
		return this.put(key, request.toCallString());
	}
}
