/*
 * Static factory for five group calls. Each method builds a fresh GroupMembershipRequest named
 * after its method, so callers add parameters to their own object.
 */
package unnamed;

/** Factory for groups requests */
public final class GroupsApi
{
    public static GroupMembershipRequest getGroupsById() {
        return new GroupMembershipRequest("getById");
    }

    public static GroupMembershipRequest newGetGroups() {
        return new GroupMembershipRequest("get");
    }

    public static GroupMembershipRequest newGetMembers() {
        return new GroupMembershipRequest("getMembers");
    }

    public static GroupMembershipRequest newSearch() {
        return new GroupMembershipRequest("search");
    }

    public static GroupMembershipRequest newGetInvites() {
        return new GroupMembershipRequest("getInvites");
    }
}
