/*
 * Renders one variable declaration with the value text unchanged, e.g. name a and value API.m()
 * give var a=API.m();.
 */
package unnamed;

final class VarDeclaration implements ScriptPart {
    private final String name;
    private final String valueText;
    
    VarDeclaration(final String name, final String valueText) {
        super();
        this.name = name;
        this.valueText = valueText;
    }
    
    public final String toScript() {
        return new StringBuffer("var ").append(this.name).append('=').append(this.valueText).append(';').toString();
    }
}
