/*
 * Message-list request built on the markAsRead base, so it inherits the mids and preview_length
 * handling. Its setters re-expose inherited and new parameters under this class's type, so chained
 * calls keep returning GetByIdRequest. The string constructor lets subclasses reuse these setters
 * under another method name.
 */
package unnamed;

/** messages.getById request */
public class GetByIdRequest extends MarkAsReadRequest
{
    GetByIdRequest(String methodName) {
        super(methodName);
    }

    GetByIdRequest() {
        super("getById");
    }

    public GetByIdRequest setOut(String out) {
        return (GetByIdRequest) putParam("out", out);
    }

    public GetByIdRequest withOffset(int offset) {
        return (GetByIdRequest) setOffset(offset);
    }

    public GetByIdRequest withCount(int count) {
        return (GetByIdRequest) setCount(count);
    }

    /**
     * Puts preview_length 0 whatever value is passed.
     */
    public GetByIdRequest withZeroPreviewLength(int unused) {
        return (GetByIdRequest) setPreviewLength(0);
    }

    public GetByIdRequest setFilters(String filters) {
        return (GetByIdRequest) putParam("filters", filters);
    }

    public final GetByIdRequest withPreviewLength(int previewLength) {
        return (GetByIdRequest) setPreviewLength(previewLength);
    }

    public final GetByIdRequest withMids(String mids) {
        return (GetByIdRequest) putParam("mids", mids);
    }
}
