/*
 * Builds a text block listing the names in a user list, each followed by "; " with the final
 * separator removed, and sets this source as the block's value.
 */
package unnamed;

public final class TagsTextSource extends ContentSource {
   private final UserList userList;

   public TagsTextSource(UserList userList) {
      this.userList = userList;
   }

   public final Widget build(int width, ItemCallback callback, boolean truncate) {
      TextBlock block = new TextBlock(width);
      StringBuffer buffer = new StringBuffer();
      User[] users;
      int count = (users = this.userList.getUsers()).length;

      // Two users A and B give "A; B; " and then "A; B"; an empty list stays empty because the
      // length is clamped at zero.
      for(int i = 0; i < count; ++i) {
         buffer.append(users[i].getName()).append(';').append(' ');
      }

      // drop the trailing "; "
      buffer.setLength(Math.max(0, buffer.length() - 2));
      block.addText(buffer.toString(), 513);
      block.setValue(this);
      return block;
   }
}
