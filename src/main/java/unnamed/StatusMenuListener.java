/*
 * Dispatches a post's popup menu by the action id of the activated Label; items that are not
 * labels are ignored. Depending on the id, it opens a screen, starts a confirmation chain, or
 * calls the API with the stored listener, and several actions close the menu first. Its static
 * accessors let RepostConfirm and its follow-up steps reach the presenter and the listener.
 */
package unnamed;

import renbebex.Renbebex;
import renbebex.Strings;

final class StatusMenuListener implements ItemListener {
   private final ResponseListener callback;
   private final StatusPresenter presenter;

   StatusMenuListener(StatusPresenter presenter, ResponseListener callback) {
      this.presenter = presenter;
      this.callback = callback;
   }

   public final void onItemActivated(ItemListView list, Widget item, int index, int x, int y, int unusedY, int w, boolean selected) {
      if(!(item instanceof Label)) {
         return;
      }

      int action;
      switch(action = ((Label)item).getActionId()) {
      // When the post can be published, the menu closes: an already reposted post just gets a like
      // without repost, otherwise the user is asked about reposting. When it cannot be published,
      // control falls to the request after the switch.
      case 0:
         if(StatusPresenter.statusOf(this.presenter).canPublish()) {
            DisplayManager.dismiss(list);
            if(StatusPresenter.statusOf(this.presenter).isUserReposted()) {
               StatusPresenter.likePost(this.presenter, this.callback, false, null);
            } else {
               Dialog.showMessage(Strings.getString(68, '?'), new RepostConfirm(this));
            }
            return;
         }
         break;
      // Goes straight to the request after the switch, which passes action == 0 as its like flag,
      // so false here.
      case 1:
         break;
      case 2:
         new PhotoDetailPanel(StatusPresenter.statusOf(this.presenter)).open();
         return;
      case 3:
         new ContentForm(StatusPresenter.statusOf(this.presenter).getAttachmentsArray()).open();
         return;
      case 4:
         new ItemMenu(StatusPresenter.statusOf(this.presenter).getAuthor()).showMenu(x, y);
         return;
      case 5:
         new FriendListScreen(new LikesRequest(StatusPresenter.statusOf(this.presenter).getToId(), "post", StatusPresenter.statusOf(this.presenter).getId())).open();
         return;
      // Saves the post to the news list and closes the menu, then runs into default, which only
      // returns.
      case 6:
         NewsList.saveNews(StatusPresenter.statusOf(this.presenter));
         DisplayManager.dismiss(list);
      default:
         return;
      // Shows the full, non-truncated post in a new dialog whose build callback invalidates that
      // same dialog.
      case 7:
         Dialog menu;
         (menu = new Dialog(25)).addItem(StatusPresenter.buildNoExtras(this.presenter, menu.getClientWidth(), new DismissCallback(this, menu), false, false));
         DisplayManager.show(menu);
         return;
      }

      // Reached for action 1 and for action 0 when the post cannot be published.
      Renbebex.getVK().setPostLike(this.callback, StatusPresenter.statusOf(this.presenter).getId(), StatusPresenter.statusOf(this.presenter).getToId(), action == 0, false, null);
      DisplayManager.dismiss(list);
   }

   public final void onItemLongPressed(ItemListView list, Widget item, int unusedY, int x, int y, int z, int selectedOffset) {
   }

   static ResponseListener callbackOf(StatusMenuListener listener) {
      return listener.callback;
   }

   static StatusPresenter presenterOf(StatusMenuListener listener) {
      return listener.presenter;
   }
}
