package unnamed;

/** notifications.get request */
public class NotificationsGetRequest extends ApiRequest3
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

    public NotificationsGetRequest setOffset13( int offset ) {
        return (NotificationsGetRequest) setCount( offset );
    }

    public NotificationsGetRequest setStartTime( int startTime ) {
        return (NotificationsGetRequest) putParam( "start_time", startTime );
    }
}
