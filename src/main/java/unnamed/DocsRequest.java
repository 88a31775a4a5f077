/*
 * Builds docs.* API calls; setOwnerId adds the owner as "oid" and returns it for chaining.
 */
package unnamed;

/** Request for docs.* methods */
public class DocsRequest extends ApiCall
{
    public DocsRequest(String methodName) {
        super("docs." + methodName);
    }

    public final DocsRequest setOwnerId(int ownerId) {
        return (DocsRequest) putParam("oid", ownerId);
    }
}
