/*
 * After a reply completes, closes the source list screen and then forwards the request and result
 * to the owning PostMenu's onResult.
 */
package unnamed;

final class PostResultHandler implements ResponseListener {
   private final ItemListView list;
   private final PostMenu owner;

   PostResultHandler(PostMenu owner, ItemListView list) {
      this.owner = owner;
      this.list = list;
   }

   public final void onResult(ApiRequest request, Object result) {
      DisplayManager.dismiss(this.list);
      this.owner.onResult(request, result);
   }
}
