/*
 * Wraps the listener for a post's like or repost request. If the result converts to a hashtable,
 * it updates the post's like and repost counts, passing the current counts to toInt as fallbacks,
 * and sets the liked flag from whether a reposts key is present. The wrapped listener, if any, is
 * then called with ONE whether or not the result converted.
 */
package unnamed;

import java.util.Hashtable;

final class LikesRepostsCallback implements ResponseListener {
   private final ResponseListener callback;
   private final StatusPresenter presenter;

   LikesRepostsCallback(StatusPresenter presenter, ResponseListener callback) {
      this.presenter = presenter;
      this.callback = callback;
   }

   public final void onResult(ApiRequest request, Object result) {
      Hashtable counts;
      if((counts = BoundedBuffer.toHashtable(result)) != null) {
         StatusPresenter.statusOf(this.presenter).setLikeCount(BoundedBuffer.toInt(counts.get("likes"), StatusPresenter.statusOf(this.presenter).getLikeCount()));
         StatusPresenter.statusOf(this.presenter).setRepostCount(BoundedBuffer.toInt(counts.get("reposts"), StatusPresenter.statusOf(this.presenter).getRepostCount()));
         StatusPresenter.statusOf(this.presenter).setUserLiked(counts.containsKey("reposts"));
      }

      if(this.callback != null) {
         this.callback.onResult(request, IntEventListener.ONE);
      }
   }
}
