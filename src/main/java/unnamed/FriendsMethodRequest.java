/*
 * Builds calls to the friends methods: the constructor prefixes the method name, and each setter
 * stores one parameter and returns the request cast to this type so calls chain.
 */
package unnamed;

/** Request for friends.* methods; created without arguments it is friends.get */
public class FriendsMethodRequest extends ApiCall
{
    public FriendsMethodRequest(String methodName) {
        super("friends." + methodName);
    }

    /**
     * The package-private default builds friends.get.
     */
    FriendsMethodRequest() {
        this("get");
    }

    public final FriendsMethodRequest setUserIds(String uids) {
        return (FriendsMethodRequest) putParam("uids", uids);
    }

    /**
     * uid, uids and target_uid are separate keys, so setUserId, setUserIds and setTargetUid each
     * set their own parameter.
     */
    public final FriendsMethodRequest setUserId(int uid) {
        return (FriendsMethodRequest) putParam("uid", uid);
    }

    public final FriendsMethodRequest setTargetUid(int targetUid) {
        return (FriendsMethodRequest) putParam("target_uid", targetUid);
    }

    public final FriendsMethodRequest setListId(int listId) {
        return (FriendsMethodRequest) putParam("lid", listId);
    }

    public final FriendsMethodRequest setOrder(String order) {
        return (FriendsMethodRequest) putParam("order", order);
    }

    /**
     * withOffset and withCount wrap the inherited paging setters only to keep this type while
     * chaining. For example, withOffset(40).withCount(20) asks for the third page of 20.
     */
    public final FriendsMethodRequest withOffset(int offset) {
        return (FriendsMethodRequest) setOffset(offset);
    }

    public final FriendsMethodRequest withCount(int count) {
        return (FriendsMethodRequest) setCount(count);
    }

    public final FriendsMethodRequest setFields(String fields) {
        return (FriendsMethodRequest) putParam("fields", fields);
    }

    public final FriendsMethodRequest setNeedMessages(int needMessages) {
        return (FriendsMethodRequest) putParam("need_messages", needMessages);
    }
}
