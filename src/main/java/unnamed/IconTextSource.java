/*
 * Builds a one-row widget for a video item: a post icon followed by the video's title, in a text
 * block of the given width.
 */
package unnamed;

import renbebex.Icons;

public final class IconTextSource extends ContentSource {
   private final VideoItem source;

   public IconTextSource(VideoItem source) {
      this.source = source;
   }

   public final Widget build(int width, ItemCallback callback, boolean truncate) {
      return new ElementGroup(new Widget[]{new Label(Icons.post.getTile(3)), new TextBlock(width).addText(this.source.getTitle(), 513)}, width);
   }
}
