/*
 * Static factories for likes requests, one per API method name, each building a new LikeRequest.
 */
package unnamed;

/** Factory for likes requests */
public final class LikesRequests
{
    public static LikeRequest newGetList() {
        return new LikeRequest("getList");
    }

    public static LikeRequest newIsLiked() {
        return new LikeRequest("isLiked");
    }
}
