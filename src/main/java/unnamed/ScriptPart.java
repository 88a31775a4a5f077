/*
 * Any piece that can render itself as script text.
 */
package unnamed;

interface ScriptPart {
    String toScript();
}
