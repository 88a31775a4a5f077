package unnamed;

/** Request for likes.* methods; the callers pass the item first and its owner second */
public class LikeRequest extends ApiCall
{
    /**
     * The method name goes after "likes.", so "add" gives likes.add.
     */
    public LikeRequest(String methodName) {
        super("likes." + methodName);
    }

    public final LikeRequest setType(String type) {
        // putParam's result is cast back so calls can chain on this type.
        return (LikeRequest) putParam("type", type);
    }

    public final LikeRequest setItemId(int itemId) {
        return (LikeRequest) putParam("item_id", itemId);
    }

    public final LikeRequest setOwnerId(int ownerId) {
        return (LikeRequest) putParam("owner_id", ownerId);
    }
}
