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

    public GetByIdRequest setId(int id) {
        return (GetByIdRequest) setOffset(id);
    }

    public GetByIdRequest setOffset8(int offset) {
        return (GetByIdRequest) setCount(offset);
    }

    public GetByIdRequest setCount8(int count) {
        return (GetByIdRequest) setPreviewLength(0);
    }

    public GetByIdRequest setFilters(String filters) {
        return (GetByIdRequest) putParam("filters", filters);
    }

    public final GetByIdRequest setPreviewLength2(int previewLength) {
        return (GetByIdRequest) setPreviewLength(previewLength);
    }

    public final GetByIdRequest setMids2(String mids) {
        return (GetByIdRequest) putParam("mids", mids);
    }
}
