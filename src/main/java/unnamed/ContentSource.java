/*
 * Base for objects that build a display widget at a given width; collapsible defaults to false.
 */
package unnamed;

public abstract class ContentSource {
   public boolean isCollapsible() {
      return false;
   }

   public abstract Widget build(int width, ItemCallback callback, boolean truncate);
}
