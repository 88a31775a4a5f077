/*
 * Notifications call that prefixes "notifications." to its name, so the default constructor
 * targets "notifications.get". The filters, count and start_time setters each return this type so
 * they chain.
 */
package unnamed;

/** notifications.get request */
public class NotificationsGetRequest extends ApiCall
{
    public NotificationsGetRequest(String name) {
        super("notifications." + name);
    }

    NotificationsGetRequest() {
        this("get");
    }

    public NotificationsGetRequest setFilters( String filters ) {
        return (NotificationsGetRequest) putParam( "filters", filters );
    }

    public NotificationsGetRequest withCount( int count ) {
        return (NotificationsGetRequest) setCount( count );
    }

    public NotificationsGetRequest setStartTime( int startTime ) {
        return (NotificationsGetRequest) putParam( "start_time", startTime );
    }
}
