/*
 * Response listener for a pair item's menu. A result equal to IntEventListener.ONE rebuilds that
 * item's row in the news list; any other result goes to the NewsList's own onResult.
 */
package unnamed;

final class NewsItemResultHandler implements ResponseListener {
   private final PairItem item;
   private final NewsList owner;

   NewsItemResultHandler(NewsList owner, PairItem item) {
      this.owner = owner;
      this.item = item;
   }

   public final void onResult(ApiRequest request, Object result) {
      if(IntEventListener.ONE.equals(result)) {
         NewsList.getList(this.owner).setItem(NewsList.loadOtherItem(this.owner, this.item));
      } else {
         this.owner.onResult(request, result);
      }

   }
}
