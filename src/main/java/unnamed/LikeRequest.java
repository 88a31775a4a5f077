package unnamed;

/** Request for likes.* methods; the callers pass the item first and its owner second */
public class LikeRequest extends ApiRequest3
{
    public LikeRequest(String methodName) {
        super("likes." + methodName);
    }

    public final LikeRequest setType(String type) {
        return (LikeRequest) putParam("type", type);
    }

    public final LikeRequest setOwnerId(int itemId) {
        return (LikeRequest) putParam("item_id", itemId);
    }

    public final LikeRequest setItemId(int ownerId) {
        return (LikeRequest) putParam("owner_id", ownerId);
    }
}
