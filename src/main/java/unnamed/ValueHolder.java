/*
 * Mutable holder for a single object, set and read through its accessors; it starts as null.
 */
package unnamed;

public class ValueHolder {
   private Object value;

   public final void setValue(Object value) {
      this.value = value;
   }

   public final Object getValue() {
      return this.value;
   }
}
