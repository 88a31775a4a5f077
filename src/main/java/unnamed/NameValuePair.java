/*
 * Immutable pair of two strings; EntryListPanel uses it for a pending file, with the path as the
 * name and the type as the value.
 */
package unnamed;

final class NameValuePair {

   private final String name;
   private final String value;


   public NameValuePair(String name, String value) {
      this.name = name;
      this.value = value;
   }

   static String getName(NameValuePair pair) {
      return pair.name;
   }

   static String getValue(NameValuePair pair) {
      return pair.value;
   }
}
