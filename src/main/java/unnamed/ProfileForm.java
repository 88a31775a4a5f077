/*
 * Requests a user's profile when built and rebuilds the list when the answer arrives: photo,
 * person menu, activity, place, then each FIELDS entry in order. The answer holds the users, then
 * the countries, then the cities; the two place lists turn the profile's ids into names. Picture
 * rows repaint the form as they load, and the OK command closes it.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import renbebex.Renbebex;
import renbebex.Strings;

/** A person's profile (users.get with the places' names): photo, name, presence, status and the filled-in fields. */
public final class ProfileForm extends ItemListView implements ResponseListener, ResultHandler, ItemListener, ItemCallback {
   // the profile fields shown, each after the Strings id of its caption
   private static final String[] FIELDS = new String[]{"bdate", "mobile_phone", "home_phone", "interests", "movies", "tv", "books", "games", "about"};
   /**
    * Read in step with FIELDS: the same index gives a field and its caption id, so both phone
    * fields share caption 140.
    */
   private static final int[] CAPTIONS = new int[]{59, 140, 140, 62, 63, 69, 70, 73, 74};

   public ProfileForm(int userId) {
      super(Strings.getString(30));
      this.setCommand(ResultCode.OK, 1);
      this.setSelectionListener(this);
      this.setListener(this);
      Renbebex.getVK().requestUserInfo(this, userId);
   }

   public final void onResult(ApiRequest request, Object result) {
      Vector data;
      Vector users;
      // If the answer has fewer than three parts or no user, the list is left as it was.
      if(BoundedBuffer.lengthOf(data = BoundedBuffer.toVector(result)) < 3 || BoundedBuffer.isEmpty(users = BoundedBuffer.toVector(data.elementAt(0)))) {
         return;
      }

      Hashtable info = BoundedBuffer.toHashtable(users.elementAt(0));
      User user = new User(info, null);
      int width = this.getClientWidth();
      // Repainting is held while the list is cleared and refilled, so a half-built list is not
      // drawn.
      this.suspendRepaint();
      this.reset();
      String photo = (String)info.get("photo_big");
      if(photo != null) {
         this.addItem(new RemoteImage(Photo.normalizeUrl(photo), this));
      }
      this.addItem(new ItemMenu(user).build(width, null, false));
      this.addField(Strings.getString(57), (String)info.get("activity"), width);
      StringBuffer place = new StringBuffer();
      // City first, then country: a matching city and country give "Paris, France", only a country
      // gives just its name, and a missing id adds nothing.
      appendName(place, BoundedBuffer.toVector(data.elementAt(2)), info.get("city"));
      appendName(place, BoundedBuffer.toVector(data.elementAt(1)), info.get("country"));
      this.addField(Strings.getString(60), place.toString(), width);
      for(int index = 0; index < FIELDS.length; ++index) {
         Object value = info.get(FIELDS[index]);
         this.addField(Strings.getString(CAPTIONS[index]), value == null?null:value.toString(), width);
      }
      this.resumeRepaint();
   }

   // the name of the place whose id the profile gives, from the list of places
   private static void appendName(StringBuffer buffer, Vector places, Object id) {
      int wanted = BoundedBuffer.toInt(id, 0);
      // An id of 0 or less, or a null list, skips the search. Entries without a cid read as -1 and
      // never match.
      for(int index = 0; wanted > 0 && places != null && index < places.size(); ++index) {
         Hashtable place = BoundedBuffer.toHashtable(places.elementAt(index));
         if(place != null && BoundedBuffer.toInt(place.get("cid"), -1) == wanted) {
            if(buffer.length() > 0) {
               buffer.append(", ");
            }
            buffer.append(place.get("name"));
            return;
         }
      }
   }

   private void addField(String caption, String value, int width) {
      // Null or empty values add no row, so unfilled profile fields stay hidden.
      if(!BoundedBuffer.isEmpty(value)) {
         TextBlock row = new TextBlock(width);
         row.addText(caption, 513, 2);
         row.newLine();
         row.addText(value);
         this.addItem(row);
      }
   }

   public final void onItemActivated(ItemListView list, Widget item, int index, int x, int y, int width, int height, boolean touched) {
      Object data = item.getValue();
      if(data instanceof Selectable) {
         ((Selectable)data).showMenu(x, y);
      }
   }

   public final void onItemLongPressed(ItemListView list, Widget item, int index, int x, int y, int width, int height) {
   }

   public final void onResult(UiScreen screen, ResultCode code) {
      if(code == ResultCode.OK) {
         DisplayManager.dismiss(this);
      }
   }

   public final void accept(Widget widget) {
      // Called when a RemoteImage row finishes loading; invalidating the list makes its picture
      // get drawn.
      this.invalidate();
   }
}
