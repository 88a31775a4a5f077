package unnamed;

/** Request for friends.* methods; created without arguments it is friends.get */
public class FriendsGetRequest2 extends ApiRequest3
{
    public FriendsGetRequest2(String methodName) {
        super("friends." + methodName);
    }

    FriendsGetRequest2() {
        this("get");
    }

    public final FriendsGetRequest2 setUserId(String uids) {
        return (FriendsGetRequest2) putParam("uids", uids);
    }

    public final FriendsGetRequest2 setUserId(int uid) {
        return (FriendsGetRequest2) putParam("uid", uid);
    }

    public final FriendsGetRequest2 setTargetUid(int targetUid) {
        return (FriendsGetRequest2) putParam("target_uid", targetUid);
    }

    public final FriendsGetRequest2 setOrder(int listId) {
        return (FriendsGetRequest2) putParam("lid", listId);
    }

    public final FriendsGetRequest2 setOrder(String order) {
        return (FriendsGetRequest2) putParam("order", order);
    }

    public final FriendsGetRequest2 setListId(int offset) {
        return (FriendsGetRequest2) setOffset(offset);
    }

    public final FriendsGetRequest2 setOffset5(int count) {
        return (FriendsGetRequest2) setCount(count);
    }

    public final FriendsGetRequest2 setFields(String fields) {
        return (FriendsGetRequest2) putParam("fields", fields);
    }

    public final FriendsGetRequest2 setOwnerId(int needMessages) {
        return (FriendsGetRequest2) putParam("need_messages", needMessages);
    }
}
