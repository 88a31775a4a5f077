/*
 * Maps keys to value script text and renders them as an object literal. Keys are quoted but values
 * are written verbatim, so string values must already carry their quotes.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

final class JsonObject implements ScriptPart {
    private Hashtable map;
    
    JsonObject() {
        super();
        this.map = new Hashtable();
    }
    
    final void put(final String key, final String value) {
        this.map.put(key, value);
    }
    
    public final String toScript() {
        final StringBuffer result = new StringBuffer("{");
        final Enumeration keys = this.map.keys();
        while (keys.hasMoreElements()) {
            final String key = (String) keys.nextElement();
            final Object value = this.map.get(key);
            result.append('\"').append(key).append("\":").append(value).append(',');
        }
        // An empty map yields {}. Otherwise the trailing comma is replaced by the closing brace,
        // e.g. {"a":1}.
        if (this.map.isEmpty()) {
            result.append('}');
        }
        else {
            result.setCharAt(result.length() - 1, '}');
        }
        return result.toString();
    }
}
