/*
 * Fills in the value of a return statement. asArray, asObject and setValue each replace that
 * value, so the last call wins. Builders returned here keep this node as their parent, so their
 * toScript renders the whole enclosing script.
 */
package unnamed;

public final class ReturnBuilder extends ScriptNode {
	private final ReturnStatement ret;
	
	ReturnBuilder(final ScriptPart parent, final ReturnStatement ret) {
		super(parent, ret);
		this.ret = ret;
	}
	
	public final JsonArrayBuilder asArray() {
		final JsonArray array = new JsonArray();
		this.ret.setValue(array);
		return new JsonArrayBuilder(this, array);
	}
	
	public final JsonObjectBuilder asObject() {
		final JsonObject object = new JsonObject();
		this.ret.setValue(object);
		return new JsonObjectBuilder(this, object);
	}
	
	public final ScriptNode setValue(final String value) {
		this.ret.setValue(new RawScript(this, value));
		return this;
	}
}
