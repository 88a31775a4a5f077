package unnamed;

import renbebex.Renbebex;

/** Menu of a member in a group chat's member list: the member's own menu (0) or removal from the chat (1). */
final class ItemActionHandler implements PickListener {
    private final ItemClickListener owner;
    private final ItemMenu member;

    ItemActionHandler(ItemClickListener owner, ItemMenu member) {
        this.owner = owner;
        this.member = member;
    }

    /**
     * The menu is dismissed first. Values other than 0 and 1 do nothing else.
     */
    public void onPick(Dialog sender, int value, int x, int y) {
        DisplayManager.dismiss(sender);
        if (value == 0) {
            member.showMenu(x, y);
        } else if (value == 1) {
            // The chat id is taken from the owner's menu, and the member is identified by its
            // item's id.
            Renbebex.getVK().removeChatUser(null,
                    SessionMenuListener.getChatId(ItemClickListener.getMenu(owner)), member.getItem().getId());
        }
    }
}
