/*
 * Renders the word return, then its value's script, then a semicolon; setValue must be called
 * before toScript.
 */
package unnamed;

final class ReturnStatement implements ScriptPart {
    private ScriptPart value;
    
    final void setValue(final ScriptPart value) {
        this.value = value;
    }
    
    public final String toScript() {
        return new StringBuffer("return ").append(this.value.toScript()).append(';').toString();
    }
}
