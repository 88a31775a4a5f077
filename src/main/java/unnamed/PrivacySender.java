package unnamed;

import java.util.Hashtable;

final class PrivacySender implements DoneListener {

   private final BoundedBuffer text;
   private final Post[] posts;
   private final Hashtable options;
   private final NewsFeedRequest request;

   PrivacySender(NewsFeedRequest request, BoundedBuffer text, Post[] posts, Hashtable options) {
      this.request = request;
      this.text = text;
      this.posts = posts;
      this.options = options;
   }

   public final void onDone() {
      NewsFeedRequest.getCallback(this.request).onResult(new ApiRequest2(this.text.getValue(), this.posts, this.options.get("privacy")));
   }
}
