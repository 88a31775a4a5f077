/*
 * markAsRead call whose public string constructor lets subclasses such as GetByIdRequest reuse its
 * parameters; the preview_length setter stays protected so only subclasses expose it.
 */
package unnamed;

/** messages.markAsRead request */
public class MarkAsReadRequest extends MessagesBaseRequest
{
    public MarkAsReadRequest(String methodName) {
        super(methodName);
    }

    MarkAsReadRequest() {
        super("markAsRead");
    }

    protected MarkAsReadRequest setPreviewLength(int previewLength) {
        return (MarkAsReadRequest) putParam("preview_length", previewLength);
    }

    public final MarkAsReadRequest setMids(String mids) {
        return (MarkAsReadRequest) putParam("mids", mids);
    }
}
