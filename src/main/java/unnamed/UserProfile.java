/*
 * Static factories that each return a new FriendsMethodRequest, passing it the method suffix to
 * call, such as areFriends or getMutual; a caller adds its parameters to the returned request.
 */
package unnamed;

/** Factory for friends requests */
public final class UserProfile
{
    public static FriendsMethodRequest newAreFriends() {
        return new FriendsMethodRequest("areFriends");
    }

    /**
     * Only this factory uses the no-argument constructor, so the method name comes from
     * FriendsMethodRequest rather than from here.
     */
    public static FriendsMethodRequest newGetFriends() {
        return new FriendsMethodRequest();
    }

    public static FriendsMethodRequest friendsGetLists() {
        return new FriendsMethodRequest("getLists");
    }

    public static FriendsMethodRequest friendsGetRequests() {
        return new FriendsMethodRequest("getRequests");
    }

    public static FriendsMethodRequest friendsGetOnline() {
        return new FriendsMethodRequest("getOnline");
    }

    public static FriendsMethodRequest friendsDelete() {
        return new FriendsMethodRequest("delete");
    }

    public static FriendsMethodRequest friendsAdd() {
        return new FriendsMethodRequest("add");
    }

    public static FriendsMethodRequest friendsGetMutual() {
        return new FriendsMethodRequest("getMutual");
    }
}
