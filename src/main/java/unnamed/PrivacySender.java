/*
 * When notified that work is done, hands the request's callback a ResultPage built from the
 * counter's value, the posts and the privacy entry of the options table.
 */
package unnamed;

import java.util.Hashtable;

final class PrivacySender implements DoneListener {

   private final BoundedBuffer count;
   private final Post[] posts;
   private final Hashtable options;
   private final NewsFeedRequest request;

   PrivacySender(NewsFeedRequest request, BoundedBuffer count, Post[] posts, Hashtable options) {
      this.request = request;
      this.count = count;
      this.posts = posts;
      this.options = options;
   }

   public final void onDone() {
      NewsFeedRequest.getCallback(this.request).onResult(new ResultPage(this.count.getValue(), this.posts, this.options.get("privacy")));
   }
}
