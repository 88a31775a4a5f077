/*
 * Static factory for the three bookmark reads; each method builds a new FaveRequest, so callers
 * add parameters to their own object.
 */
package unnamed;

/** Factory for bookmarks requests */
public final class FaveRequests
{
    public static FaveRequest newGetUsers() {
        return new FaveRequest("getUsers");
    }

    public static FaveRequest newGetPhotos() {
        return new FaveRequest("getPhotos");
    }

    public static FaveRequest newGetPosts() {
        return new FaveRequest("getPosts");
    }
}
