package unnamed;

public abstract class ScriptNode implements ScriptPart {
    private final ScriptPart first;
    private final ScriptPart second;
    
    ScriptNode(final ScriptPart first, final ScriptPart second) {
        super();
        this.first = first;
        this.second = second;
    }
    
    // renders the enclosing script if there is one, otherwise only this node's own part
    public final String toScript() {
        if (this.first == null) {
            return this.second.toScript();
        }
        return this.first.toScript();
    }
}
