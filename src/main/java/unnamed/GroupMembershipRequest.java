package unnamed;

/** Request for groups.* methods */
public class GroupMembershipRequest extends ApiCall
{
    /**
     * Only the part after "groups." is passed, e.g. "getById".
     */
    public GroupMembershipRequest(String methodName) {
        super("groups." + methodName);
    }

    // callers pass a group as the lists hold it (GroupMember: the id negated); gid is the group's own id
    public final GroupMembershipRequest setGroupId(int groupId) {
        // Both -5 and 5 give gid 5.
        return (GroupMembershipRequest) putParam("gid", Math.abs(groupId));
    }

    public final GroupMembershipRequest setGroupIds(String groupIds) {
        return (GroupMembershipRequest) putParam("gids", groupIds);
    }

    public final GroupMembershipRequest setUserId(int userId) {
        return (GroupMembershipRequest) putParam("uid", userId);
    }

    public final GroupMembershipRequest setFilter(String filter) {
        return (GroupMembershipRequest) putParam("filter", filter);
    }

    public final GroupMembershipRequest setExtended(boolean extended) {
        return (GroupMembershipRequest) putParam("extended", extended);
    }

    /**
     * The "q" parameter carries the search words for newSearch.
     */
    public final GroupMembershipRequest setQuery(String query) {
        return (GroupMembershipRequest) putParam("q", query);
    }
}
