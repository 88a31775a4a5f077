/*
 * Static factories for docs requests; both methods build a new request for the "get" method.
 */
package unnamed;

/** Factory for documents requests */
public final class ActivityRequests
{
    public static DocsRequest newGet() {
        return new DocsRequest("get");
    }

    public static DocsRequest newGetPage() {
        return new DocsRequest("get");
    }
}
