/*
 * Fluent front for a JsonArray that adds elements as script text, so call strings and numbers go
 * in as they are. Its toScript renders the whole enclosing script through ScriptNode.
 */
package unnamed;

public final class JsonArrayBuilder extends ScriptNode {
	private final JsonArray elements;
	
	/**
	 * Joins two expressions with a plus sign, e.g. concat("a", "b") gives a+b.
	 */
	public static String concat(final String a, final String b) {
		return new StringBuffer().append(a).append('+').append(b).toString();
	}

	public JsonArrayBuilder() {
		this(null, new JsonArray());
	}
	
	JsonArrayBuilder(final ScriptNode parent, final JsonArray elements) {
		super(parent, elements);
		this.elements = elements;
	}
	
	public final JsonArrayBuilder addElement(final String element) {
		this.elements.add(element);
		return this;
	}
	
	public final JsonArrayBuilder rawCall(final ApiCall apiRequest) {
		return this.addElement(apiRequest.toCallString());
	}
	
	public final JsonArrayBuilder addElement(final int value) {
		return this.addElement(String.valueOf(value));
	}
}
