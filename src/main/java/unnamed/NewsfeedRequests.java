package unnamed;

/** Factory for newsfeed-related requests */
public final class NewsfeedRequests
{
    /**
     * Public entry point, since the no-argument constructor is package-private.
     */
    public static NewsfeedGetRequest createGetRequest() {
        return new NewsfeedGetRequest();
    }
}
