package unnamed;

/** Factory for friends requests */
public final class UserProfile
{
    public static FriendsGetRequest2 newGetUsers() {
        return new FriendsGetRequest2("areFriends");
    }

    public static FriendsGetRequest2 newGetFriends() {
        return new FriendsGetRequest2();
    }

    public static FriendsGetRequest2 friendsGetLists() {
        return new FriendsGetRequest2("getLists");
    }

    public static FriendsGetRequest2 friendsGetRequests() {
        return new FriendsGetRequest2("getRequests");
    }

    public static FriendsGetRequest2 friendsGetOnline() {
        return new FriendsGetRequest2("getOnline");
    }

    public static FriendsGetRequest2 friendsDelete() {
        return new FriendsGetRequest2("delete");
    }

    public static FriendsGetRequest2 friendsAdd() {
        return new FriendsGetRequest2("add");
    }

    public static FriendsGetRequest2 friendsGetMutual() {
        return new FriendsGetRequest2("getMutual");
    }
}
