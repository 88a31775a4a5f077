package unnamed;

/**
 * Builders share one tree, and a node with a parent never renders itself alone.
 */
public abstract class ScriptNode implements ScriptPart {
    private final ScriptPart parent;
    private final ScriptPart part;
    
    ScriptNode(final ScriptPart parent, final ScriptPart part) {
        super();
        this.parent = parent;
        this.part = part;
    }
    
    // renders the enclosing script if there is one, otherwise only this node's own part
    public final String toScript() {
        if (this.parent == null) {
            return this.part.toScript();
        }
        return this.parent.toScript();
    }
}
