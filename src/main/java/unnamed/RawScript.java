/*
 * Script part that renders exactly the text it was given; ReturnBuilder uses it for a plain return
 * value.
 */
package unnamed;

final class RawScript implements ScriptPart {
    private final String raw;
    
    RawScript(final ReturnBuilder parent, final String raw) {
        super();
        this.raw = raw;
    }
    
    public final String toScript() {
        return this.raw;
    }
}
