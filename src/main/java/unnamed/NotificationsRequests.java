package unnamed;

/** Factory for notifications requests */
public final class NotificationsRequests
{
    /**
     * Public entry point, since the no-argument constructor is package-private.
     */
    public static NotificationsGetRequest createGetRequest() {
        return new NotificationsGetRequest();
    }
}
