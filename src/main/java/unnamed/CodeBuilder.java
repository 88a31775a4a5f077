/*
 * Assembles a script as an ordered list of parts (variable declarations, statements, a return) and
 * renders them by concatenating each part's text with no separator. The static helpers build value
 * text: raw marks an expression that ApiCall writes unquoted, and pluck wraps a member access that
 * way.
 */
package unnamed;

import java.util.Vector;

public class CodeBuilder implements ScriptPart {
    private Vector parts;
    
    // marks a value as a raw expression that is emitted without quotes
    public static String raw(final String expression) {
        return new StringBuffer("\0").append(expression).toString();
    }
    
    /**
     * Example: pluck("a", "b") yields the raw-marked text (a)@.b.
     */
    public static String pluck(final String variableName, final String memberName) {
        return raw(memberAccess(variableName, memberName));
    }
    
    public static String memberAccess(final String variableName, final String memberName) {
        return new StringBuffer().append('(').append(variableName).append(")@.").append(memberName).toString();
    }
    
    public CodeBuilder() {
        super();
        this.parts = new Vector();
    }
    
    public final CodeBuilder declareVar(final String variableName, final String assignValue) {
        this.parts.addElement(new VarDeclaration(variableName, assignValue));
        return this;
    }
    
    public final CodeBuilder declareRequest(final String variableName, final ApiCall request) {
        return this.declareVar(variableName, request.toCallString());
    }
    
    public final CodeBuilder addStatement(final String stat) {
        this.parts.addElement(new ExpressionStatement(stat));
        return this;
    }
    
    /**
     * The returned builder fills in the return value, which must be set before toScript because
     * ReturnStatement renders its value.
     */
    public final ReturnBuilder addReturn() {
        final ReturnStatement ret = new ReturnStatement();
        this.parts.addElement(ret);
        return new ReturnBuilder(this, ret);
    }
    
    /**
     * Parts render in the order added; each part added here already ends with a semicolon.
     */
    public final String toScript() {
        final int len = this.parts.size();
        final StringBuffer result = new StringBuffer();
        for (int i = 0; i < len; ++i) {
            final ScriptPart part = (ScriptPart) this.parts.elementAt(i);
            result.append(part.toScript());
        }
        return result.toString();
    }
}
