/*
 * Ordered list of key/value pairs kept in two parallel vectors and used to build URL query
 * strings. add and addAll append pairs in order, while toString and copyTo walk them from last to
 * first. toString puts '&' before every pair and URL-encodes only the value. The adding and
 * reading methods lock on the instance; equals and size do not.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class QueryParams {

   private final Vector keys = new Vector();
   private final Vector values = new Vector();


   public QueryParams(Hashtable table) {
      this.keys.ensureCapacity(table.size());
      this.values.ensureCapacity(table.size());
      Enumeration enumeration = table.keys();

      while(enumeration.hasMoreElements()) {
         String key = (String)enumeration.nextElement();
         this.keys.addElement(key);
         // Values are stored as their toString text, so a number becomes its decimal form.
         this.values.addElement(table.get(key).toString());
      }

   }

   public QueryParams(String[] keys, String[] values) {
      // Always starts empty; the arguments are not used.
      keys = new String[0];
      values = new String[0];
      if(keys.length != values.length) {
         throw new IllegalArgumentException("URLArguments");
      } else {
         this.keys.ensureCapacity(keys.length);
         this.values.ensureCapacity(keys.length);

         for(int index = keys.length - 1; index >= 0; --index) {
            this.keys.addElement(keys[index]);
            this.values.addElement(values[index]);
         }

      }
   }

   public QueryParams(QueryParams other) {
      this.addAll(other);
   }

   public QueryParams() {}

   public final String toString() {
      StringBuffer buffer = new StringBuffer();
      synchronized(this) {
         // Example: after add("a","1") then add("b","2") the result is &b=2&a=1.
         for(int index = this.keys.size() - 1; index >= 0; --index) {
            buffer.append('&').append(this.keys.elementAt(index)).append('=').append(BoundedBuffer.urlEncode((String)this.values.elementAt(index)));
         }
      }

      return buffer.toString();
   }

   public final String getPair(int index) {
      synchronized(this) {
         // Returns key=value without encoding, unlike toString.
         return new StringBuffer().append(this.keys.elementAt(index)).append("=").append(this.values.elementAt(index)).toString();
      }
   }

   public final QueryParams addAll(QueryParams other) {
      synchronized(this) {
         // Pairs are copied in the other list's order, after this list's own pairs.
         for(int index = 0; index < other.keys.size(); ++index) {
            this.keys.addElement(other.keys.elementAt(index));
            this.values.addElement(other.values.elementAt(index));
         }
      }

      return this;
   }

   public final QueryParams add(String key, String value) {
      synchronized(this) {
         this.keys.addElement(key);
         this.values.addElement(value);
      }

      return this;
   }

   public final boolean equals(Object object) {
      if(object instanceof QueryParams) {
         QueryParams other;
         // Equal only with the same pairs in the same order, comparing keys and values with
         // equals.
         if((other = (QueryParams)object).keys.size() != this.keys.size()) {
            return false;
         }

         for(int index = this.keys.size() - 1; index >= 0; --index) {
            if(!other.keys.elementAt(index).equals(this.keys.elementAt(index))) {
               return false;
            }

            if(!other.values.elementAt(index).equals(this.values.elementAt(index))) {
               return false;
            }
         }

         return true;
      }

      // Any other type falls back to identity comparison.
      return super.equals(object);
   }

   public final int size() {
      return this.keys.size();
   }

   public final void copyTo(Hashtable table) {
      synchronized(this) {
         // Walking backwards means that for a duplicate key the earliest pair's value wins, since
         // it is put last.
         for(int index = this.keys.size() - 1; index >= 0; --index) {
            table.put(this.keys.elementAt(index), this.values.elementAt(index));
         }
      }

   }
}
