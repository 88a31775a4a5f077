/*
 * Holds array items as ready-made script text and renders them inside square brackets, joined
 * through RecordStoreWrapper.joinVector with a comma separator.
 */
package unnamed;

import java.util.Vector;

final class JsonArray implements ScriptPart {
    private Vector items;
    
    JsonArray() {
        super();
        this.items = new Vector();
    }
    
    final void add(final String item) {
        this.items.addElement(item);
    }
    
    public final String toScript() {
        return new StringBuffer().append('[').append(RecordStoreWrapper.joinVector(this.items, ',')).append(']').toString();
    }
}
