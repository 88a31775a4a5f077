/*
 * Wraps an expression string as one script statement: the text followed by a semicolon, e.g. x+1
 * gives x+1;.
 */
package unnamed;

final class ExpressionStatement implements ScriptPart {
    private final String expression;
    
    public ExpressionStatement(final String expression) {
        super();
        this.expression = expression;
    }
    
    public final String toScript() {
        return new StringBuffer().append(this.expression).append(';').toString();
    }
}
